/*
 * Holds one user's account and profile values and passes them through a Parcel. writeToParcel and
 * the Parcel constructor share one fixed sequence that differs from the field declaration order:
 * for example grade follows sign_num, and gender and orgcode come last. Both methods therefore
 * have to change together, and the sequence has to be read from the methods, not from the field
 * list.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable{

    public String userid;
    public String password;
    public String nickname;
    public String username;
    public String img;
    public String tel;
    public int sign_num;
    public int gender;
    public String gender_str;
    public int message_num;
    public String orgcode;
    public String grade;
    public int studylength;
    public int point;
    public String ccuserid;
    public String domain;
    public String token;
    public String viewername;
    public String viewertoken;
    public String popurl;

    /**
     * Empty constructor for building a User field by field; unset strings stay null and ints stay
     * 0.
     */
    public User() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userid);
        dest.writeString(this.password);
        dest.writeString(this.nickname);
        dest.writeString(this.username);
        dest.writeString(this.img);
        dest.writeString(this.tel);
        dest.writeInt(this.sign_num);
        dest.writeString(this.grade);
        dest.writeInt(this.studylength);
        dest.writeInt(this.point);
        dest.writeString(this.token);
        dest.writeString(this.viewername);
        dest.writeString(this.viewertoken);
        dest.writeString(this.ccuserid);
        dest.writeString(this.popurl);
        dest.writeString(this.domain);
        dest.writeInt(this.gender);
        dest.writeString(this.orgcode);
    }

    /**
     * Reads the eighteen values in the order writeToParcel wrote them. sign_num, studylength,
     * point and gender are ints and the rest are strings. Null strings stay null.
     */
    public User(Parcel in) {
        this.userid = in.readString();
        this.password = in.readString();
        this.nickname = in.readString();
        this.username = in.readString();
        this.img = in.readString();
        this.tel = in.readString();
        this.sign_num = in.readInt();
        this.grade = in.readString();
        this.studylength = in.readInt();
        this.point = in.readInt();
        this.token = in.readString();
        this.viewername = in.readString();
        this.viewertoken = in.readString();
        this.ccuserid = in.readString();
        this.popurl = in.readString();
        this.domain = in.readString();
        this.gender = in.readInt();
        this.orgcode = in.readString();
    }

    /**
     * CREATOR is the static field the Parcelable machinery looks up to rebuild a User; newArray
     * only allocates an array whose slots are all null.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
