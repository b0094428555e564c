/*
 * Holds one class listing (ids, image, prices, text fields, buypower and nested teacher and tag
 * lists) and converts it to and from an Android Parcel. writeToParcel and the Parcel constructor
 * form a pair: the constructor reads fields back in exactly the order they were written, and
 * CREATOR passes each incoming Parcel to that constructor. The nested TeacherListBean follows the
 * same pattern and travels inside the outer parcel as a typed list.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassListBean implements Parcelable {

    public int id;
    public String img;
    public String label;
    public String title;
    public int studynum;

    public String subject;
    public String type_str;
    public List<TeacherListBean> teacherList;
    public List<String> tag_list;
    public int buypower;
    public int classroomid;
    public int classunitid;
    public float price;
    public String origin_price;

    /**
     * Leaves every field at its Java default (0, 0f or null); only the Parcel constructor fills
     * fields from data.
     */
    public ClassListBean() {
    }

    @Override
    public String toString() {
        return "ClassListBean{" +
                "teacher_id=" + id +
                ", teacher_id=" + classroomid +
                ", classunitid=" + classunitid +
                ", teacher_img='" + img + '\'' +
                ", sale_price=" + price +
                ", origin_price='" + origin_price + '\'' +
                ", title='" + label + '\'' +
                ", title='" + title + '\'' +
                ", study_num=" + studynum +
                ", describe='" + subject + '\'' +
                ", type_str='" + type_str + '\'' +
                ", buypower=" + buypower +
                ", teacherList=" + teacherList +
                ", tag_list=" + tag_list +
                '}';
    }
    /**
     * Rebuilds instances through the ClassListBean(Parcel) constructor; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<ClassListBean> CREATOR = new Creator<ClassListBean>() {
        @Override
        public ClassListBean createFromParcel(Parcel source) {
            return new ClassListBean(source);
        }

        @Override
        public ClassListBean[] newArray(int size) {
            return new ClassListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    /**
     * The field order here is the parcel layout: the three int ids, then img, price, origin_price,
     * label, title, studynum, subject, type_str, buypower, and the two lists last. Any insertion
     * or swap must be mirrored in ClassListBean(Parcel), or every later value is read into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.classroomid);
        dest.writeInt(this.classunitid);
        dest.writeString(this.img);
        dest.writeFloat(this.price);
        dest.writeString(this.origin_price);
        dest.writeString(this.label);
        dest.writeString(this.title);
        dest.writeInt(this.studynum);
        dest.writeString(this.subject);
        dest.writeString(this.type_str);
        dest.writeInt(this.buypower);
        // A null teacherList or tag_list is written as a -1 length, so it is read back as null
        // rather than as an empty list.
        dest.writeTypedList(teacherList);
        dest.writeStringList(tag_list);
    }

    public ClassListBean(Parcel in) {
        this.id = in.readInt();
        this.classroomid = in.readInt();
        this.classunitid = in.readInt();
        this.img = in.readString();
        this.price = in.readFloat();
        this.origin_price = in.readString();
        this.label = in.readString();
        this.title = in.readString();
        this.studynum = in.readInt();
        this.subject = in.readString();
        this.type_str = in.readString();
        this.buypower = in.readInt();
        // Uses the CREATOR of the TeacherListBean nested in this class, whose read order matches
        // the one used when writing.
        this.teacherList = in.createTypedArrayList(TeacherListBean.CREATOR);
        this.tag_list= in.createStringArrayList();

    }

    /**
     * Teacher entry inside a class listing, parcelled as teacher_id, teacher_name, teacher_img,
     * type; its Parcel constructor reads the same four values in that order.
     */
    public static class TeacherListBean implements Parcelable {

        public int teacher_id;
        public int type;

        public String teacher_name;
        public String teacher_img;

        public TeacherListBean() {
        }

        public static final Parcelable.Creator<TeacherListBean> CREATOR = new Parcelable.Creator<TeacherListBean>() {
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
            dest.writeString(this.teacher_name);
            dest.writeString(this.teacher_img);
            dest.writeInt(this.type);
        }

        public TeacherListBean(Parcel in) {
            this.teacher_id = in.readInt();
            this.teacher_name = in.readString();
            this.teacher_img = in.readString();
            this.type = in.readInt();
        }
    }

}
