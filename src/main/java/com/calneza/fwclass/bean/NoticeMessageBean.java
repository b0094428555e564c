/*
 * Push payload holder whose public fields are named after its JSON keys; data carries the link,
 * title and body text.
 */
package com.calneza.fwclass.bean;

/**
 * 推送的普通通知（code 0）：{"code":0,"data":{"url","title","content"}}
 */
public class NoticeMessageBean {

    public int code;
    public DataBean data;

    public static class DataBean {
        public String url;
        public String title;
        public String content;
    }
}
