// Stand-in for Umeng share's com.umeng.socialize.media.UMusic (share-core 7.x, not served): the app
// uses it as a type only.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
}
