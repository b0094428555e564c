/*
 * Holds one page of class results: paging counters, a list of TimeSaleBean items and a list of
 * ClassListBean items. It is parcelled as the three ints followed by the two typed lists, and the
 * Parcel constructor must read them back in that same order. Each list is rebuilt through its
 * element type's CREATOR, and a list written as null comes back as null.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClassListBeanClaz implements Parcelable {

    public int pageNo;
    public int pageSize;
    public int total;
    public ArrayList<TimeSaleBean> time_sale;
    public ArrayList<ClassListBean> class_list;

    public ClassListBeanClaz() {
    }

    public static final Creator<ClassListBeanClaz> CREATOR = new Creator<ClassListBeanClaz>() {
        @Override
        public ClassListBeanClaz createFromParcel(Parcel source) {
            return new ClassListBeanClaz(source);
        }

        @Override
        public ClassListBeanClaz[] newArray(int size) {
            return new ClassListBeanClaz[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNo);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.total);
        // time_sale must stay before class_list, since the constructor reads the typed lists in
        // this order.
        dest.writeTypedList(time_sale);
        dest.writeTypedList(class_list);
    }

    public ClassListBeanClaz(Parcel in) {
        this.pageNo = in.readInt();
        this.pageSize = in.readInt();
        this.total = in.readInt();
        this.time_sale = in.createTypedArrayList(TimeSaleBean.CREATOR);
        this.class_list = in.createTypedArrayList(ClassListBean.CREATOR);

    }
}
