/*
 * Describes a live session entry that can also be shown as a banner item: it extends
 * SimpleBannerInfo and gives getXBannerUrl a drawable resource id. The entry and its nested
 * teacher entries travel through a Parcel, with the teacher list written by writeTypedList and
 * rebuilt through the nested CREATOR. Read and write order must match field for field, with
 * bannerRes coming last after the list.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.List;

public class TodayLiveBean extends SimpleBannerInfo implements Parcelable {

    public String title;
    public String sequenceid;
    public String roomid;
    public String sdt;
    public String num;
    public String recordid;
    public String subject;
    public String time_str;
    public int classtype;
    public int status;
    public String videourl;
    public String button;
    @DrawableRes
    public int bannerRes;
    public List<TeacherListBean> teacher_list;

    public int getBannerRes() {
        return bannerRes;
    }

    public void setBannerRes(int bannerRes) {
        this.bannerRes = bannerRes;
    }

    /**
     * A separate type from TeachListBean.TeacherListBean: it adds an int type and parcels id,
     * image, name, type in that order, which its constructor must mirror.
     */
    public static class TeacherListBean implements Parcelable {

        public String teacher_id;
        public String teacher_img;
        public String teacher_name;
        public int type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.teacher_id);
            dest.writeString(this.teacher_img);
            dest.writeString(this.teacher_name);
            dest.writeInt(this.type);
        }

        public TeacherListBean() {
        }

        public TeacherListBean(Parcel in) {
            this.teacher_id = in.readString();
            this.teacher_img = in.readString();
            this.teacher_name = in.readString();
            this.type = in.readInt();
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
        dest.writeString(this.title);
        dest.writeString(this.sequenceid);
        dest.writeString(this.roomid);
        dest.writeString(this.sdt);
        dest.writeString(this.num);
        dest.writeString(this.recordid);
        dest.writeString(this.subject);
        dest.writeString(this.time_str);
        dest.writeInt(this.classtype);
        dest.writeString(this.videourl);
        dest.writeString(this.button);
        // The list is written before bannerRes, so the reader must call createTypedArrayList
        // before readInt; a null list is stored as a -1 count and comes back as null.
        dest.writeTypedList(this.teacher_list);
        dest.writeInt(this.bannerRes);
    }

    public TodayLiveBean() {
    }

    public TodayLiveBean(Parcel in) {
        this.title = in.readString();
        this.sequenceid = in.readString();
        this.roomid = in.readString();
        this.sdt = in.readString();
        this.num = in.readString();
        this.recordid = in.readString();
        this.subject = in.readString();
        this.time_str = in.readString();
        // classtype is the single int between the eight leading strings and the last two;
        // replacing it with a readString would misalign every value that follows.
        this.classtype = in.readInt();
        this.videourl = in.readString();
        this.button = in.readString();
        this.teacher_list = in.createTypedArrayList(TeacherListBean.CREATOR);
        this.bannerRes = in.readInt();
    }

    public static final Creator<TodayLiveBean> CREATOR = new Creator<TodayLiveBean>() {
        @Override
        public TodayLiveBean createFromParcel(Parcel source) {
            return new TodayLiveBean(source);
        }

        @Override
        public TodayLiveBean[] newArray(int size) {
            return new TodayLiveBean[size];
        }
    };

    @Override
    public Integer getXBannerUrl() {
        // The banner image is the drawable resource id.
        return this.bannerRes;
    }
}
