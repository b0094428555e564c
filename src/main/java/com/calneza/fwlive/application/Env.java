package com.calneza.fwlive.application;

public class Env {
    public static final String BASE_URL = "http://api.example";
    public static final String BASE_URL_LIVE = "http://live.example";//直播课地址
    /**
     * Same address as BASE_URL.
     */
    public static final String BASE_URL_SCHOOL = "http://api.example";//同步课地址

}
