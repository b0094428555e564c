// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (share-core 7.x, not served):
// the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
