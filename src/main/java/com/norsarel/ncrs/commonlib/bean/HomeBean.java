/*
 * Groups three lists (banner entries, class cards, and image/text items) and parcels them as one
 * object. writeToParcel hands each list to a Parcel method that suits its element type. The banner
 * items go through writeList as Serializable values. The other two lists use writeTypedList, which
 * calls each element's own writeToParcel. The Parcel constructor reads the three lists back in the
 * same order and by the same method, so a change on one side must be matched on the other.
 */
package com.norsarel.ncrs.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBean implements Parcelable {
    public List<MidAdvBean> mid_adv;
    public List<FreeClassBean> free_class;
    public List<WhyChooseBean> why_choose;

    public HomeBean() {
    }

    @Override
    public String toString() {
        // Prints the three lists through List.toString, so FreeClassBean entries appear in the
        // form produced by their own toString.
        return "HomeBean{" +
                "mid_adv=" + mid_adv +
                ", free_class=" + free_class +
                ", why_choose=" + why_choose +
                '}';
    }

    /**
     * One banner entry. As a SimpleBannerInfo subclass it can be handed to XBanner, and because it
     * is Serializable it can travel inside HomeBean's parcel through writeList. Its fields are
     * serialized as a whole, not written one by one, so no field-order rule applies to it.
     */
    public static class MidAdvBean extends SimpleBannerInfo implements Serializable {

        public String title;
        public String url;
        public int id;
        public String img;

        @Override
        public Object getXBannerUrl() {
            // Supplies the value XBanner reads for this item; that value is the url field, not
            // img.
            return url;
        }

    }


    /**
     * One class card. The field order in writeToParcel and the Parcel constructor is the wire
     * format: eleven strings, four ints, videourl, then the two typed lists. Reordering only one
     * side shifts every later value.
     */
    public static class FreeClassBean implements Parcelable{
        public String id;
        public String roomid;
        public String sequence_id;
        public String sequence_roomid;
        public String sequence_state;
        public String title;
        public String subject;
        public String grade;
        public String edt;
        public int study_num;
        /**
         * Declaration order differs from parcel order: sdt and sequence_recordid are declared
         * after study_num but are written sixth and seventh, among the strings.
         */
        public String sdt;
        public String sequence_recordid;

        public String videourl;
        public int sale_price;
        public int origin;
        public int classtype;
        public List<TeacherListBean> teacher_list;
        /**
         * Holds more FreeClassBean objects, so parcelling recurses. Each child is written by this
         * same writeToParcel together with its own nested list, and the recursion goes as deep as
         * the data does.
         */
        public List<FreeClassBean> freeClassBeans;

        public FreeClassBean() {
        }

        @Override
        public String toString() {
            // Builds a one-line dump of selected fields and appends both nested lists through
            // their own toString, so a deep freeClassBeans tree produces a correspondingly long
            // string.
            return "FreeClassBean{" +
                    "roomid='" + roomid + '\'' +
                    ", sequence_id=" + sequence_id +
                    ", teacher_id=" + sequence_roomid +
                    ", sdt=" + sdt +
                    ", sequence_recordid='" + sequence_recordid + '\'' +
                    ", title='" + title + '\'' +
                    ", describe='" + subject + '\'' +
                    ", study_num=" + study_num +
                    ", sale_price=" + sale_price +
                    ", origin=" + origin +
                    ", teacherList=" + teacher_list +
                    ", freeClassBeans=" + freeClassBeans +
                    '}';
        }

        /**
         * One teacher entry, parcelled as int, string, string, int. FreeClassBean writes a list of
         * these with writeTypedList and rebuilds them through this CREATOR, so this order also
         * forms part of FreeClassBean's parcel.
         */
        public static class TeacherListBean implements Parcelable {

            public int id;
            public String teacher_name;
            public String teacher_img;
            public int type;

            public TeacherListBean() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.teacher_name);
                dest.writeString(this.teacher_img);
                dest.writeInt(this.type);
            }

            public TeacherListBean(Parcel in) {
                this.id = in.readInt();
                this.teacher_name = in.readString();
                this.teacher_img = in.readString();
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

            @Override
            public int describeContents() {
                return 0;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.roomid);
            dest.writeString(this.sequence_id);
            dest.writeString(this.sequence_roomid);
            dest.writeString(this.sequence_state);
            dest.writeString(this.sdt);
            dest.writeString(this.sequence_recordid);
            dest.writeString(this.title);
            dest.writeString(this.subject);
            dest.writeString(this.grade);
            dest.writeString(this.edt);
            dest.writeInt(this.study_num);
            dest.writeInt(this.sale_price);
            dest.writeInt(this.origin);
            dest.writeInt(this.classtype);
            dest.writeString(this.videourl);
            // writeTypedList writes the count and then each element. A null list is written as a
            // marker, so createTypedArrayList on the read side returns null again rather than an
            // empty list.
            dest.writeTypedList(this.teacher_list);
            dest.writeTypedList(this.freeClassBeans);
        }

        public FreeClassBean(Parcel in) {
            this.id = in.readString();
            this.roomid = in.readString();
            this.sequence_id = in.readString();
            this.sequence_roomid = in.readString();
            this.sequence_state = in.readString();
            this.sdt = in.readString();
            this.sequence_recordid = in.readString();
            this.title = in.readString();
            this.subject = in.readString();
            this.grade = in.readString();
            this.edt = in.readString();
            this.study_num = in.readInt();
            this.sale_price = in.readInt();
            this.origin = in.readInt();
            this.classtype = in.readInt();
            this.videourl = in.readString();
            this.teacher_list = in.createTypedArrayList(TeacherListBean.CREATOR);
            // Reading the nested list calls back into this constructor once for each child,
            // mirroring the recursion in writeToParcel.
            this.freeClassBeans = in.createTypedArrayList(FreeClassBean.CREATOR);
        }

        public static final Creator<FreeClassBean> CREATOR = new Creator<FreeClassBean>() {
            @Override
            public FreeClassBean createFromParcel(Parcel source) {
                return new FreeClassBean(source);
            }

            @Override
            public FreeClassBean[] newArray(int size) {
                return new FreeClassBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * An image/text entry with an int id and five strings. It is parcelled with id first, then
     * url, title, img, content and regtime, which is its declaration order.
     */
    public static class WhyChooseBean implements Parcelable {

        public int id;
        public String url;
        public String title;
        public String img;
        public String content;
        public String regtime;

        public WhyChooseBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.url);
            dest.writeString(this.title);
            dest.writeString(this.img);
            dest.writeString(this.content);
            dest.writeString(this.regtime);
        }

        public WhyChooseBean(Parcel in) {
            this.id = in.readInt();
            this.url = in.readString();
            this.title = in.readString();
            this.img = in.readString();
            this.content = in.readString();
            this.regtime = in.readString();
        }

        public static final Creator<WhyChooseBean> CREATOR = new Creator<WhyChooseBean>() {
            @Override
            public WhyChooseBean createFromParcel(Parcel source) {
                return new WhyChooseBean(source);
            }

            @Override
            public WhyChooseBean[] newArray(int size) {
                return new WhyChooseBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mid_adv elements are Serializable, not Parcelable, so they go through writeList;
        // writeTypedList only accepts Parcelable element types.
        dest.writeList(this.mid_adv);
        dest.writeTypedList(this.free_class);
        dest.writeTypedList(this.why_choose);
    }

    public HomeBean(Parcel in) {
        // readList appends into the list built here, so mid_adv is never null after reading,
        // whereas free_class and why_choose come back null if they were null when written.
        this.mid_adv = new ArrayList<MidAdvBean>();
        in.readList(this.mid_adv, MidAdvBean.class.getClassLoader());
        this.free_class = in.createTypedArrayList(FreeClassBean.CREATOR);
        this.why_choose = in.createTypedArrayList(WhyChooseBean.CREATOR);
    }

    /**
     * The framework uses this hook to rebuild a HomeBean from a Parcel; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<HomeBean> CREATOR = new Parcelable.Creator<HomeBean>() {
        @Override
        public HomeBean createFromParcel(Parcel source) {
            return new HomeBean(source);
        }

        @Override
        public HomeBean[] newArray(int size) {
            return new HomeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
