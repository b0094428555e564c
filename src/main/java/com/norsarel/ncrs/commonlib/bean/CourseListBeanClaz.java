/*
 * Holds one page of course results, where each ListBean entry carries its own teacher list and a
 * list of TodayLiveBean units. Every level is Parcelable. Writing goes from the page counters down
 * into each entry and then each teacher or unit. Reading rebuilds the same tree through the nested
 * CREATOR objects, and each level's constructor must read in exactly its own writeToParcel order.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CourseListBeanClaz implements Parcelable {

    public int pageNo;
    public int pageSize;
    public int total;
    public ArrayList<ListBean> list;

    public CourseListBeanClaz() {
    }

    /**
     * One course entry, parcelled as classroomid, id, title, subject, label, then the teacher list
     * and the unit list.
     */
    public static class ListBean implements Parcelable {

        public String id;
        public String classroomid;
        public String title; //标题
        public String subject; //列表描述
        public List<TeacherListBean> teacher_list;
        /**
         * Starts as an empty list for objects built with the no-argument constructor. The Parcel
         * constructor replaces it with the list that was written, which is null if a null list was
         * written.
         */
        public ArrayList<TodayLiveBean> unitList = new ArrayList<>();

        public String label;

        public ListBean() {
        }

        /**
         * A separate type from ClassListBean.TeacherListBean even though the fields match. This
         * one parcels teacher_img before teacher_name, so the two parcel forms cannot be read with
         * each other's CREATOR.
         */
        public static class TeacherListBean implements Parcelable {

            public int teacher_id;
            public String teacher_name;
            public String teacher_img;

            public int type;

            public TeacherListBean() {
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.teacher_id);
                dest.writeString(this.teacher_img);
                dest.writeString(this.teacher_name);
                dest.writeInt(this.type);
            }

            public TeacherListBean(Parcel in) {
                this.teacher_id = in.readInt();
                this.teacher_img = in.readString();
                this.teacher_name = in.readString();
                this.type = in.readInt();
            }
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // classroomid is written before id, the reverse of their declaration order. Only the
            // pairing with ListBean(Parcel) matters, and that constructor reads them in this same
            // order.
            dest.writeString(this.classroomid);
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.subject);
            dest.writeString(this.label);
            dest.writeTypedList(teacher_list);
            dest.writeTypedList(unitList);
        }

        public ListBean(Parcel in) {
            this.classroomid = in.readString();
            this.id = in.readString();
            this.title = in.readString();
            this.subject = in.readString();
            this.label = in.readString();
            // Must use the TeacherListBean nested here rather than the one in ClassListBean,
            // because the string fields are laid out in a different order.
            this.teacher_list = in.createTypedArrayList(TeacherListBean.CREATOR);
            this.unitList = in.createTypedArrayList(TodayLiveBean.CREATOR);
        }
    }

    public static final Creator<CourseListBeanClaz> CREATOR = new Creator<CourseListBeanClaz>() {
        @Override
        public CourseListBeanClaz createFromParcel(Parcel source) {
            return new CourseListBeanClaz(source);
        }

        @Override
        public CourseListBeanClaz[] newArray(int size) {
            return new CourseListBeanClaz[size];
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
        dest.writeTypedList(list);
    }

    public CourseListBeanClaz(Parcel in) {
        this.pageNo = in.readInt();
        this.pageSize = in.readInt();
        this.total = in.readInt();
        // Each entry is rebuilt through ListBean.CREATOR, and each entry in turn reads its own
        // teacher and unit lists before the next entry starts.
        this.list = in.createTypedArrayList(ListBean.CREATOR);

    }
}
