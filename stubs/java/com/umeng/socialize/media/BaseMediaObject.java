// Stand-in for Umeng share's com.umeng.socialize.media.BaseMediaObject (share-core 7.x, not
// served): the common type of the media the app hands to ShareAction.withMedia.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String title;
    protected String description;
    protected UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
