/*
 * Holds four strings and an int, img_id, and parcels them with the four strings first and img_id
 * last, matching declaration order.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareLiveBean implements Parcelable {

    public String title;
    public String img;
    public String descr;
    public String url;
    public int img_id;

    public ShareLiveBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.descr);
        dest.writeString(this.url);
        dest.writeInt(this.img_id);
    }

    /**
     * Reads in write order. img_id comes last, so a field added before it has to be inserted at
     * the same position in both methods.
     */
    public ShareLiveBean(Parcel in) {
        this.title = in.readString();
        this.img = in.readString();
        this.descr = in.readString();
        this.url = in.readString();
        this.img_id = in.readInt();
    }

    public static final Creator<ShareLiveBean> CREATOR = new Creator<ShareLiveBean>() {
        @Override
        public ShareLiveBean createFromParcel(Parcel source) {
            return new ShareLiveBean(source);
        }

        @Override
        public ShareLiveBean[] newArray(int size) {
            return new ShareLiveBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
