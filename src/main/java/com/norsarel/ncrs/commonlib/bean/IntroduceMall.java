/*
 * Bundles four parts into one Parcelable: a timed-sale item, an image group, a banner list and a
 * list of IntegralBean goods. Each part uses a different Parcel mechanism. The two nested beans
 * use writeParcelable, the banners use writeList and the goods use writeTypedList. The constructor
 * must read the parts back in that order and by the matching mechanism. GoodsimgListBean in turn
 * carries a list of Serializable ImgBean entries.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntroduceMall implements Parcelable {

    public TimesaleListBean timesaleList;
    public GoodsimgListBean goodsimgList;
    public List<BannerBean> bannerList;
    public ArrayList<IntegralBean> pointgoodsList;

    /**
     * Six strings, both prices included, kept as text and parcelled in declaration order.
     */
    public static class TimesaleListBean implements Parcelable {

        public String id;
        public String img;
        public String time;
        public String title;
        public String act_price;
        public String origin_price;


        public TimesaleListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.img);
            dest.writeString(this.time);
            dest.writeString(this.title);
            dest.writeString(this.act_price);
            dest.writeString(this.origin_price);
        }

        public TimesaleListBean(Parcel in) {
            this.id = in.readString();
            this.img = in.readString();
            this.time = in.readString();
            this.title = in.readString();
            this.act_price = in.readString();
            this.origin_price = in.readString();
        }

        public static final Creator<TimesaleListBean> CREATOR = new Creator<TimesaleListBean>() {
            @Override
            public TimesaleListBean createFromParcel(Parcel source) {
                return new TimesaleListBean(source);
            }

            @Override
            public TimesaleListBean[] newArray(int size) {
                return new TimesaleListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Parcels id and title as strings, followed by its image list through writeList.
     */
    public static class GoodsimgListBean implements Parcelable {

        public String id;
        public String title;
        public List<ImgBean> img;

        /**
         * Not Parcelable, so it travels through writeList as a serialized object inside
         * GoodsimgListBean's parcel.
         */
        public static class ImgBean implements Serializable {

            public String id;
            public String img;
        }

        public GoodsimgListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeList(this.img);
        }

        public GoodsimgListBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            // Created before readList because readList only appends, so img is non-null after
            // reading.
            this.img = new ArrayList<ImgBean>();
            in.readList(this.img, ImgBean.class.getClassLoader());
        }

        public static final Creator<GoodsimgListBean> CREATOR = new Creator<GoodsimgListBean>() {
            @Override
            public GoodsimgListBean createFromParcel(Parcel source) {
                return new GoodsimgListBean(source);
            }

            @Override
            public GoodsimgListBean[] newArray(int size) {
                return new GoodsimgListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }


    public IntroduceMall() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its fields, which is why the
        // reader needs a class loader. A null value is written as null and read back as null.
        dest.writeParcelable(this.timesaleList, flags);
        dest.writeParcelable(this.goodsimgList, flags);
        dest.writeList(this.bannerList);
        dest.writeTypedList(this.pointgoodsList);
    }

    public IntroduceMall(Parcel in) {
        // The class loader passed here must be able to load TimesaleListBean, whose name
        // writeParcelable stored.
        this.timesaleList = in.readParcelable(TimesaleListBean.class.getClassLoader());
        this.goodsimgList = in.readParcelable(GoodsimgListBean.class.getClassLoader());
        // bannerList is always a non-null list after reading, because readList appends into this
        // new list.
        this.bannerList = new ArrayList<BannerBean>();
        in.readList(this.bannerList, BannerBean.class.getClassLoader());
        // Uses IntegralBean.CREATOR, so this list's format is whatever IntegralBean writes. A null
        // list written by writeTypedList comes back null.
        this.pointgoodsList = in.createTypedArrayList(IntegralBean.CREATOR);
    }

    public static final Creator<IntroduceMall> CREATOR = new Creator<IntroduceMall>() {
        @Override
        public IntroduceMall createFromParcel(Parcel source) {
            return new IntroduceMall(source);
        }

        @Override
        public IntroduceMall[] newArray(int size) {
            return new IntroduceMall[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
