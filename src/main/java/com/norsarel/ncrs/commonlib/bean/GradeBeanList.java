/*
 * Carries a title and a list of id/name grade entries across a Parcel, writing the title first and
 * the list second; the Parcel constructor reads them back in that same order.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GradeBeanList implements Parcelable{

    public String title;
    public List<GradeBean> grade;

    public static class GradeBean implements Serializable {

        public int id;
        public String name;

    }

    public GradeBeanList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // GradeBean is Serializable, not Parcelable, so writeList stores each entry in serialized
        // form.
        dest.writeList(this.grade);
    }

    public GradeBeanList(Parcel in) {
        this.title = in.readString();
        // readList fills the list it is given, so a fresh list is made here and grade is never
        // null after reading.
        this.grade = new ArrayList<GradeBean>();
        in.readList(this.grade, GradeBean.class.getClassLoader());
    }

    public static final Creator<GradeBeanList> CREATOR = new Creator<GradeBeanList>() {
        @Override
        public GradeBeanList createFromParcel(Parcel source) {
            return new GradeBeanList(source);
        }

        @Override
        public GradeBeanList[] newArray(int size) {
            return new GradeBeanList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
