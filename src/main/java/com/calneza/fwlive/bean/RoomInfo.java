/*
 * Describes a live room and has two ways of being filled. Gson reflection matches JSON keys to
 * field names, as in objectFromData and arrayRoomInfoFromData. The JSONObject constructor instead
 * reads a fixed set of keys and applies its own defaults. The nested ClassBean, SignBean and
 * Teacher types are filled only by the Gson path. Each of the static helpers named as taking a key
 * first opens an outer JSON object, then hands the text stored under that key to Gson.
 */
package com.calneza.fwlive.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfo {

        public String result;

        public String org_name;

        public String org_code;

        public String room_id;

        /**
         * class_info, sign, state, publisher, teachers and the other fields above the constructor
         * are never set by the JSONObject constructor, so they stay null or 0 on that path.
         */
        public ClassBean class_info;

        public SignBean sign;
        public int state;
        public String publish_os;//"1" 横屏推流
        public int start_time;
        public int show_student_num;//1 显示在线人数
        public String notice;

        public String desc;

        public Teacher publisher;

        public List<Teacher> teachers;

        public RoomInfo() {
        }

        /**
         * Malformed outer JSON or a missing key is caught as a JSONException, and the method then
         * returns an empty list. A malformed value under the key fails inside Gson, which is not
         * caught, so that error propagates to the caller.
         */
        public static List<RoomInfo> arrayRoomInfoFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<RoomInfo>>(){}.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        /**
         * Parses the whole string as one room. On this path missing keys leave fields at their
         * Java defaults, so documentDisplayMode and student_num are 0 here rather than the 1 the
         * constructor uses.
         */
        public static RoomInfo objectFromData(String str) {

            return new Gson().fromJson(str, RoomInfo.class);
        }

        public static class ClassBean {

            public String sdt;
            public String study_num;
            public String edt;
            public String classroom_name;
            public String sequence_name;

            public static List<ClassBean> arrayClassBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ClassBean>>(){}.getType();
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public static ClassBean objectFromData(String str) {

                return new Gson().fromJson(str, ClassBean.class);
            }

            /**
             * Unlike the list helper, which returns an empty list, this returns null when the
             * outer JSON or the key is bad, so callers must check for null.
             */
            public static ClassBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ClassBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }

        /**
         * Filled by Gson for publisher and for each element of teachers.
         */
        public static class Teacher {
            public String teacher_id;
            public String teacher_name;
            public String teacher_img;
        }

        public static class SignBean {
            public int sign_id;
            public String total;
            /**
             * A long, unlike the int start_time of the enclosing room.
             */
            public long start_time;
            public String time_length;

            public static List<SignBean> arraySignBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<SignBean>>(){}.getType();
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public static SignBean objectFromData(String str) {

                return new Gson().fromJson(str, SignBean.class);
            }

            public static SignBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), SignBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }

    /**
     * Backs getDelayTime and setDelayTime. Gson matches keys by field name, so it looks for
     * celayTime, whereas the constructor reads delayTime.
     */
    public int celayTime;
    public int multiQuality;
    public int student_num;
    public int dvr;
    public String barrage;
    public int documentDisplayMode;
    public int forbid;
    public String playPass;
    public String estimateStartTime;

    public int getForbid() {
        return forbid;
    }

    public void setForbid(int forbid) {
        this.forbid = forbid;
    }

    public void setDelayTime(int time) {
        this.celayTime = time;
    }

    public int getDvr() {
        return dvr;
    }
    public int getDelayTime() {
        return celayTime;
    }

    public void setDvr(int dvr) {
        this.dvr = dvr;
    }

    public String getBarrage() {
        return barrage;
    }

    public int getDocumentDisplayMode() {
        return documentDisplayMode;
    }

    public void setBarrage(String barrage) {
        this.barrage = barrage;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPlayPass() {
        return playPass;
    }

    public int getMultiQuality() {
        return multiQuality;
    }

    public int getStudent_num() {
        return student_num;
    }

    public String getEstimateStartTime() {
        return estimateStartTime;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    /**
     * Keys room_id, desc, barrage and playPass are read with getString, so a missing one throws
     * JSONException and no object is built. The remaining keys are optional. For example,
     * {"room_id":"r1","desc":"d","barrage":"b","playPass":"p"} gives multiQuality 0,
     * documentDisplayMode 1, forbid 0, student_num 1, estimateStartTime "", and dvr and celayTime
     * 0.
     */
    public RoomInfo(JSONObject jsonObject) throws JSONException {
        this.room_id       = jsonObject.getString("room_id");
        this.desc          = jsonObject.getString("desc");

        this.barrage       = jsonObject.getString("barrage");
        this.playPass      = jsonObject.getString("playPass");

        // dvr and delayTime have no else branch, so when absent they keep the Java default of 0.
        if(jsonObject.has("dvr"))
            this.dvr = jsonObject.getInt("dvr");

        if(jsonObject.has("delayTime"))
            this.celayTime = jsonObject.getInt("delayTime");

        if(jsonObject.has("multiQuality"))
            multiQuality = jsonObject.getInt("multiQuality");
        else
            multiQuality = 0;

        // Defaults to 1, not 0, when the key is absent.
        if(jsonObject.has("documentDisplayMode"))
            documentDisplayMode = jsonObject.getInt("documentDisplayMode");
        else
            documentDisplayMode = 1;

        if(jsonObject.has("forbid"))
            forbid = jsonObject.getInt("forbid");
        else
            forbid = 0;

        // Also defaults to 1 when absent.
        if(jsonObject.has("student_num"))
            student_num = jsonObject.getInt("student_num");
        else
            student_num = 1;

        // Taken from the liveStartTime key. When that key is missing the value becomes an empty
        // string rather than null.
        if(jsonObject.has("liveStartTime"))
            estimateStartTime = jsonObject.getString("liveStartTime");
        else
            estimateStartTime = "";
    }


    /**
     * Returns null instead of throwing when the outer JSON cannot be parsed or has no such key.
     * Gson parse errors on the inner value are not caught.
     */
    public static RoomInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), RoomInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
