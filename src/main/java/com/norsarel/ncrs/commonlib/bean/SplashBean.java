/*
 * Wraps a list of banner items, each with id, title, url and img. The list is parcelled as a typed
 * list, so each ListBean writes its own four strings. Each ListBean also extends SimpleBannerInfo,
 * so the same objects can be handed to XBanner, which gets each item's value from getXBannerUrl.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.List;

public class SplashBean implements Parcelable {

    public List<ListBean> list;

    public SplashBean() {
    }

    @Override
    public String toString() {
        // Prints the list under the label class_list, using each ListBean's own toString.
        return "SplashBean{" +
                "class_list=" + list +
                '}';
    }


    public static class ListBean extends SimpleBannerInfo implements Parcelable {


        public String id;
        public String title;
        public String url;
        public String img;

        public ListBean() {
        }

        @Override
        public Object getXBannerUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "teacher_id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", teacher_img='" + img + '\'' +
                    '}';
        }

        /**
         * Writes the four strings in declaration order, and the Parcel constructor below reads
         * them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.url);
            dest.writeString(this.img);
        }

        public ListBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.url = in.readString();
            this.img = in.readString();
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
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and read back as null by createTypedArrayList, unlike
        // the readList-based beans in this package.
        dest.writeTypedList(this.list);
    }

    public SplashBean(Parcel in) {
        // ListBean.CREATOR rebuilds each element by reading its four strings in the order they
        // were written.
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<SplashBean> CREATOR = new Creator<SplashBean>() {
        @Override
        public SplashBean createFromParcel(Parcel source) {
            return new SplashBean(source);
        }

        @Override
        public SplashBean[] newArray(int size) {
            return new SplashBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
