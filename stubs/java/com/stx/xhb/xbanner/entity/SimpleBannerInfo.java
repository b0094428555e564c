// Stand-in for XBanner's com.stx.xhb.xbanner.entity.SimpleBannerInfo (XBanner 1.6.x, not served):
// the base class of the app's banner beans. It holds no state, so Gson and Parcelable subclasses
// see only their own fields.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
