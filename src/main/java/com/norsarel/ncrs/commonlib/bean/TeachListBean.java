/*
 * Holds a list of teacher entries, each with an id, name and image string, and lets the whole list
 * be written to and rebuilt from a Parcel. The outer holder hands each entry to the nested type,
 * so the list is restored entry by entry through TeacherListBean.CREATOR.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TeachListBean  implements Parcelable {
    public ArrayList<TeacherListBean> teacherList;

    /**
     * Each field is one string in the parcel, and reading must follow writeToParcel's order (id,
     * name, image), so a new field has to be added at the same position in both methods.
     */
    public static class TeacherListBean implements Parcelable{
        public String teacher_id;
        public String teacher_name;
        public String teacher_img;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.teacher_id);
            dest.writeString(this.teacher_name);
            dest.writeString(this.teacher_img);
        }

        public TeacherListBean() {
        }

        public TeacherListBean(Parcel in) {
            this.teacher_id = in.readString();
            this.teacher_name = in.readString();
            this.teacher_img = in.readString();
        }

        public static final Creator<TeacherListBean> CREATOR = new Creator<TeacherListBean>() {
            @Override
            public TeacherListBean createFromParcel(Parcel source) {
                return new TeacherListBean(source);
            }

            @Override
            public TeacherListBean[] newArray(int size) {
                return new TeacherListBean[size];
            }
        };
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the count and then each entry through its own writeToParcel; a
        // null list is stored as a -1 count and createTypedArrayList turns that back into null.
        dest.writeTypedList(this.teacherList);
    }

    public TeachListBean() {
    }

    public TeachListBean(Parcel in) {
        this.teacherList = in.createTypedArrayList(TeacherListBean.CREATOR);
    }

    public static final Creator<TeachListBean> CREATOR = new Creator<TeachListBean>() {
        @Override
        public TeachListBean createFromParcel(Parcel source) {
            return new TeachListBean(source);
        }

        @Override
        public TeachListBean[] newArray(int size) {
            return new TeachListBean[size];
        }
    };
}
