/*
 * Carries one page of messages together with paging values. The parcel order is pageSize as a
 * String, then pageNum and total as ints, then the list. Because pageSize is a String while the
 * other two are ints, the read calls must match the writes in type as well as in order.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageBean implements Parcelable {

    public String pageSize;
    public int pageNum;
    public int total;
    public List<MessageListBean> messageList;

    /**
     * Message entries are Serializable and go through writeList, so each one is serialized as a
     * whole rather than field by field.
     */
    public static class MessageListBean implements Serializable {

        public String id;
        public String title;
        public String content;
        public String date;

    }

    public MessageBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageSize);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.total);
        dest.writeList(this.messageList);
    }

    public MessageBean(Parcel in) {
        this.pageSize = in.readString();
        this.pageNum = in.readInt();
        this.total = in.readInt();
        // readList appends into this new list, so messageList is non-null after reading.
        this.messageList = new ArrayList<MessageListBean>();
        in.readList(this.messageList, MessageListBean.class.getClassLoader());
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
