package com.norsarel.ncrs.commonlib.bean;

import java.util.ArrayList;

/**
 * Cart rows. A row with a non-empty title is a bundle of two goods; state "0" buyable, "1" bought,
 * "2" off the shelf.
 */
public class CarListBean {
    public ArrayList<ListBean> list;

    public static class ListBean {
        public String id;
        public String title;
        public String state;
        public ArrayList<GoodsBean> goods;

        public static class GoodsBean {
            public String title;
            public String subject;
            public String date;
            public String teacher;
            public String price;
        }
    }
}
