/*
 * Holds one sale entry's prices, title, image, date, two long time values, an hour and stock
 * counts, and flattens it to a Parcel. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them: id, two doubles, three strings, two longs, three ints. A change of
 * order or type in either method would shift every later value, so a new field must be added at
 * the same position in both.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeSaleBean implements Parcelable {

    public String id;
    public String sid;
    public double price;
    public double origin_price;
    public String title;
    public String img;
    public String date;
    public long sdt;
    public long edt;
    public int hour;
    public int total_num;
    public int remain_num;

    public TimeSaleBean(Parcel in) {
        id = in.readString();
        price = in.readDouble();
        origin_price = in.readDouble();
        title = in.readString();
        img = in.readString();
        date = in.readString();
        sdt = in.readLong();
        edt = in.readLong();
        hour = in.readInt();
        total_num = in.readInt();
        remain_num = in.readInt();
    }

    public static final Creator<TimeSaleBean> CREATOR = new Creator<TimeSaleBean>() {
        @Override
        public TimeSaleBean createFromParcel(Parcel in) {
            return new TimeSaleBean(in);
        }

        @Override
        public TimeSaleBean[] newArray(int size) {
            return new TimeSaleBean[size];
        }
    };

    /**
     * No-argument constructor for filling an instance field by field; strings start as null and
     * numbers as zero.
     */
    public TimeSaleBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.price);
        dest.writeDouble(this.origin_price);
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.date);
        dest.writeLong(this.sdt);
        dest.writeLong(this.edt);
        dest.writeInt(this.hour);
        dest.writeInt(this.total_num);
        dest.writeInt(this.remain_num);
    }

}
