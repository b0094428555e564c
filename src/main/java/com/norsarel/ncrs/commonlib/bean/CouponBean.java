/*
 * Coupon list reply. Every row field is a string, including amount, state and the claim marker
 * user_coupon_id.
 */
package com.norsarel.ncrs.commonlib.bean;

import java.util.ArrayList;

/**
 * state "0" unused, "1" used, "2" expired; user_coupon_id "0" means not yet claimed.
 */
public class CouponBean {
    public ArrayList<ListBean> list;

    public static class ListBean {
        public String id;
        public String amount;
        public String title;
        public String descr;
        public String deadline;
        public String type;
        public String state;
        public String user_coupon_id;
    }
}
