/*
 * Passes a course's goods and its bundle price between Android components as a Parcelable. Gson
 * handles both directions, so the parcel holds one string, and fields round-trip by their JSON
 * names rather than by write order.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A course with the bundle it can be bought in (goods_list.size() > 1). Parcelled as its JSON.
 */
public class CombinationBean implements Parcelable {
    /**
     * Each entry is one purchasable item with its own price and discount strings.
     */
    public ArrayList<GoodsListBean> goods_list;
    public BindBean bind;

    public static class GoodsListBean {
        public String id;
        public String title;
        public String date;
        public String teacher;
        public String price;
        public String discount;
    }

    public static class BindBean {
        public String id;
        public String price;
        public String discount;
    }

    public static final Creator<CombinationBean> CREATOR = new Creator<CombinationBean>() {
        @Override
        public CombinationBean createFromParcel(Parcel source) {
            // Reads back the single string written by writeToParcel. Adding fields needs no change
            // here.
            return new Gson().fromJson(source.readString(), CombinationBean.class);
        }

        @Override
        public CombinationBean[] newArray(int size) {
            return new CombinationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialises the whole object, nested lists included, in one call. Transient fields are
        // left out, as Gson does by default.
        dest.writeString(new Gson().toJson(this));
    }
}
