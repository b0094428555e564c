/*
 * Holds three strings (orgcode, domain and orgname) and parcels them in that order, and the Parcel
 * constructor reads them back in the same order. Any of the three may be null, since writeString
 * and readString carry null through.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgListBean implements Parcelable {

    public String orgcode;
    public String domain;
    public String orgname;


    public OrgListBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgcode);
        dest.writeString(this.domain);
        dest.writeString(this.orgname);
    }

    public OrgListBean(Parcel in) {
        this.orgcode = in.readString();
        this.domain = in.readString();
        this.orgname = in.readString();
    }

    /**
     * The framework uses this hook to rebuild the object; adding a field means updating both
     * writeToParcel and the Parcel constructor at the same position.
     */
    public static final Creator<OrgListBean> CREATOR = new Creator<OrgListBean>() {
        @Override
        public OrgListBean createFromParcel(Parcel source) {
            return new OrgListBean(source);
        }

        @Override
        public OrgListBean[] newArray(int size) {
            return new OrgListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
