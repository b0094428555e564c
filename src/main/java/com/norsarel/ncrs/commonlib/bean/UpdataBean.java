/*
 * Holds an int flag and one nested record of version details (an int mode and four strings), both
 * parcelable. The outer object writes the flag and then the nested record with writeParcelable,
 * which stores the record's class name before its fields. The constructor reads the flag first and
 * then rebuilds the record with readParcelable; a record written as null is read back as null.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdataBean implements Parcelable {

    public int isUpdate;
    public VersionListBean versionList;

    public UpdataBean(Parcel in) {
        isUpdate = in.readInt();
        // Passing the nested class's loader lets readParcelable resolve VersionListBean from the
        // class name that writeParcelable stored.
        versionList = in.readParcelable(VersionListBean.class.getClassLoader());
    }

    public static final Creator<UpdataBean> CREATOR = new Creator<UpdataBean>() {
        @Override
        public UpdataBean createFromParcel(Parcel in) {
            return new UpdataBean(in);
        }

        @Override
        public UpdataBean[] newArray(int size) {
            return new UpdataBean[size];
        }
    };

    public static class VersionListBean implements Parcelable {

        public int update_mode;
        public String url;
        public String note;
        public String revision;
        public String max_code;

        /**
         * Reads update_mode first, then url, note, revision and max_code as strings, matching
         * writeToParcel below.
         */
        public VersionListBean(Parcel in) {
            update_mode = in.readInt();
            url = in.readString();
            note = in.readString();
            revision = in.readString();
            max_code = in.readString();
        }

        public static final Creator<VersionListBean> CREATOR = new Creator<VersionListBean>() {
            @Override
            public VersionListBean createFromParcel(Parcel in) {
                return new VersionListBean(in);
            }

            @Override
            public VersionListBean[] newArray(int size) {
                return new VersionListBean[size];
            }
        };

        public VersionListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.update_mode);
            dest.writeString(this.url);
            dest.writeString(this.note);
            dest.writeString(this.revision);
            dest.writeString(this.max_code);
        }
    }

    public UpdataBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isUpdate);
        dest.writeParcelable(this.versionList, flags);
    }
}
