/*
 * Holds a goods entry of four strings (id, title, points and img) and parcels them in declaration
 * order. points is kept as a String, so no number parsing happens here.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralBean implements Parcelable {

    public String id;
    public String title;
    public String points;
    public String img;


    public IntegralBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.points);
        dest.writeString(this.img);
    }

    public IntegralBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.points = in.readString();
        this.img = in.readString();
    }

    /**
     * IntroduceMall reads its pointgoodsList with this CREATOR, so changing this parcel format
     * also changes that one.
     */
    public static final Creator<IntegralBean> CREATOR = new Creator<IntegralBean>() {
        @Override
        public IntegralBean createFromParcel(Parcel source) {
            return new IntegralBean(source);
        }

        @Override
        public IntegralBean[] newArray(int size) {
            return new IntegralBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
