/*
 * Order-confirmation reply parsed from JSON. It holds totals and fees as strings, an optional
 * coupon, fee breakdown lines and the goods grouped for display.
 */
package com.norsarel.ncrs.commonlib.bean;

import java.util.ArrayList;

public class ConfirmOrderBean {
    public String total_fee;
    public String pay_fee;
    public String discount_fee;
    /**
     * Unlike the fee fields, this count is held as an int.
     */
    public int goods_num;
    /**
     * Null when the reply carries no coupon object.
     */
    public CouponBean coupon;
    public ArrayList<FeeDetailBean> fee_detail;
    public ArrayList<GroupsBean> groups;

    public static class CouponBean {
        public String fee;
        public String title;
        public String msg;
    }

    public static class FeeDetailBean {
        public String amount;
    }

    /**
     * A group with a non-empty title is a bundle of two goods.
     */
    public static class GroupsBean {
        public String title;
        public ArrayList<GoodsBean> goods;

        public static class GoodsBean {
            public String title;
            public String subject;
            public String date;
            public String teacher;
            public String price;
            public String chapter_num;
        }
    }
}
