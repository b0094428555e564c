// Stand-in for Umeng share's com.umeng.socialize.media.WBShareCallBackActivity (share-sina, not
// served): the Activity the app's WBShareActivity extends. No Weibo client calls back here.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
