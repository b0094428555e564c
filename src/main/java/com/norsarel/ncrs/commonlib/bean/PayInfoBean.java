/*
 * Holds seven values, six strings and one int, and passes them through a Parcel in declaration
 * order.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayInfoBean implements Parcelable {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    /**
     * An int, so it holds values only up to 2147483647; it is written with writeInt between
     * noncestr and packages.
     */
    public int timestamp;
    public String packages;
    public String sign;

    public PayInfoBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appid);
        dest.writeString(this.partnerid);
        dest.writeString(this.prepayid);
        dest.writeString(this.noncestr);
        dest.writeInt(this.timestamp);
        dest.writeString(this.packages);
        dest.writeString(this.sign);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. The int must be read with readInt
     * in fifth position, or every later string is read from the wrong place.
     */
    public PayInfoBean(Parcel in) {
        this.appid = in.readString();
        this.partnerid = in.readString();
        this.prepayid = in.readString();
        this.noncestr = in.readString();
        this.timestamp = in.readInt();
        this.packages = in.readString();
        this.sign = in.readString();
    }

    public static final Creator<PayInfoBean> CREATOR = new Creator<PayInfoBean>() {
        @Override
        public PayInfoBean createFromParcel(Parcel source) {
            return new PayInfoBean(source);
        }

        @Override
        public PayInfoBean[] newArray(int size) {
            return new PayInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
