/*
 * Holds one page of list items together with paging counters and carries it between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, three ints and then the list, because a Parcel stores values without names.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class EvaluataBean implements Parcelable {

    public int total;
    public int pageSize;
    public int pageNum;
    public ArrayList<ListBean> list;

    public static class ListBean implements Serializable {

        public String id;
        public String name;
        public String img;
        public String fromCourse;
        public String time;
        public String comments;

    }

    public EvaluataBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNum);
        // The items are Serializable rather than Parcelable, so writeList stores each one in
        // serialized form.
        dest.writeList(this.list);
    }

    public EvaluataBean(Parcel in) {
        this.total = in.readInt();
        this.pageSize = in.readInt();
        this.pageNum = in.readInt();
        // The list is created before readList because readList appends into an existing list, so
        // the field is non-null after unparcelling.
        this.list = new ArrayList<ListBean>();
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    public static final Creator<EvaluataBean> CREATOR = new Creator<EvaluataBean>() {
        @Override
        public EvaluataBean createFromParcel(Parcel source) {
            return new EvaluataBean(source);
        }

        @Override
        public EvaluataBean[] newArray(int size) {
            return new EvaluataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
