// Stand-in for Umeng share's com.umeng.socialize.media.UMWeb (share-core 7.x, not served).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
