/*
 * Push payload holder whose public fields are named after its JSON keys; data carries title, body
 * text and time, all as strings.
 */
package com.calneza.fwclass.bean;

/**
 * 推送的异地登录通知（code 2）：{"code":2,"data":{"title","content","time"}}
 */
public class OutLoginBean {

    public int code;
    public DataBean data;

    public static class DataBean {
        public String title;
        public String content;
        public String time;
    }
}
