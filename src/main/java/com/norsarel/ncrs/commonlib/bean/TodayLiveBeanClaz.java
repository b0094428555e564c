/*
 * Wraps a list of TodayLiveBean so the whole list can cross a Parcel as one object. writeTypedList
 * stores the count and each item, and the constructor rebuilds them with TodayLiveBean.CREATOR,
 * returning null if the list was null when written.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TodayLiveBeanClaz implements Parcelable {

    public ArrayList<TodayLiveBean> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public TodayLiveBeanClaz() {
    }

    public TodayLiveBeanClaz(Parcel in) {
        this.list = in.createTypedArrayList(TodayLiveBean.CREATOR);
    }

    public static final Creator<TodayLiveBeanClaz> CREATOR = new Creator<TodayLiveBeanClaz>() {
        @Override
        public TodayLiveBeanClaz createFromParcel(Parcel source) {
            return new TodayLiveBeanClaz(source);
        }

        @Override
        public TodayLiveBeanClaz[] newArray(int size) {
            return new TodayLiveBeanClaz[size];
        }
    };
}
