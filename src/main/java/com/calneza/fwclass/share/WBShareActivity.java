/*
 * Subclasses Umeng's WBShareCallBackActivity and adds no members of its own.
 */
package com.calneza.fwclass.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
