/*
 * Holds seven values, three ints placed among four strings, and parcels them in declaration order:
 * type, value, title, content, terrace, typeid, img_url.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareBean implements  Parcelable {

    public int type;
    public int value;
    public String title;
    public String content;
    public int terrace;
    public String typeid;
    public String img_url;

    public ShareBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.value);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.terrace);
        dest.writeString(this.typeid);
        dest.writeString(this.img_url);
    }

    /**
     * The reads interleave readInt and readString exactly as writeToParcel writes them. Reading
     * terrace as a string, or moving it, would misalign typeid and img_url.
     */
    public ShareBean(Parcel in) {
        this.type = in.readInt();
        this.value = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.terrace = in.readInt();
        this.typeid = in.readString();
        this.img_url = in.readString();
    }

    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
