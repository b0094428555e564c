package com.norsarel.ncrs.commonlib.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner  广告实体类
 */
public class BannerBean extends SimpleBannerInfo implements Serializable {
    public String img;
    public String id;
    public String href;

    public String getHref() {
        return href;
    }

    /**
     * The banner widget reads this value for each item. Here it is href, not img.
     */
    @Override
    public Object getXBannerUrl() {
        return getHref();
    }


    /**
     * Parses the banner array stored under the given key of a JSON object.
     * Returns an empty list if the JSON cannot be read.
     */
    public static List<BannerBean> arrayBannerListBeanFromData(String str, String key) {

        List<BannerBean> bannerBeanList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(str);
            // The anonymous subclass keeps ArrayList<BannerBean> at runtime, so Gson builds
            // BannerBean elements rather than generic maps.
            Type listType = new TypeToken<ArrayList<BannerBean>>() {
            }.getType();
            // Only JSONException is caught. A missing key gives the empty list, but a value Gson
            // cannot parse throws out of this method.
            bannerBeanList = new Gson().fromJson(object.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
            return bannerBeanList;
        }
        return bannerBeanList;
    }

    public static BannerBean objectFromData(String str) {

        return new Gson().fromJson(str, BannerBean.class);
    }

    /**
     * Parses the banner object stored under the given key of a JSON object.
     * Returns null if the JSON cannot be read.
     */
    public static BannerBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), BannerBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
