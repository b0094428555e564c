/*
 * Holds the app-wide host addresses, the socket port, page paths and payment settings as static
 * constants, read once when the class initializes.
 */
package com.calneza.fwlive.application;

/**
 * Hosts and page paths of the app. The hosts are settings: Java system properties
 * (fw.base.url, fw.live.url, fw.replay.url, fw.socket.host, fw.socket.port), the values here
 * being the defaults.
 */
public class Env {
    /**
     * The properties are read only during class initialization, so setting one afterwards leaves
     * these constants unchanged.
     */
    public static final String BASE_URL = System.getProperty("fw.base.url", "http://api.example");
    public static final String BASE_URL_LIVE = System.getProperty("fw.live.url", "http://live.example");//直播课地址
    public static final String BASE_URL_REPLAY = System.getProperty("fw.replay.url", "http://replay.example");//回放地址
    /**
     * Unlike the other hosts, this one is fixed and cannot be overridden by a system property.
     */
    public static final String BASE_URL_SCHOOL = "http://api.example";//同步课地址
    public static final String SOCKET_HOST = System.getProperty("fw.socket.host", "203.0.113.10");//聊天服务器
    /**
     * A non-numeric fw.socket.port makes parseInt throw NumberFormatException during class
     * initialization, so the first use of Env fails with ExceptionInInitializerError.
     */
    public static final int SOCKET_PORT = Integer.parseInt(System.getProperty("fw.socket.port", "37352"));

    //机构网站上的页面，接在机构域名后
    public static final String AGREEMENT_PATH = "/mobile/agreement.php";
    public static final String TOPIC_PATH = "/mobile/teacher.php";
    public static final String ADDRESS_PATH = "/mobile/address.php";
    public static final String classDetailsPath = "/mobile/classDetails.php";
    public static final String CLASSROOM_PATH = "/mobile/classroom.php";
    public static final String myMedalPath = "/mobile/medal.php";
    public static final String myCollectPath = "/mobile/collect.php";
    public static final String shareItPath = "/mobile/share.php";
    public static final String myFormPath = "/mobile/order.php";
    public static final String pointMarketPath = "/mobile/pointMarket.php";
    public static final String pageInfoPath = "/mobile/pageInfo.php";
    public static final String TEST_PATH = "/mobile/test.php";
    public static final String NOTE_PATH = "/mobile/note.php";
    public static final String NOTICE_PATH = "/mobile/notice.php";

    //微信支付：商户在微信开放平台申请的应用
    public static final String WX_APP_ID = "";
    public static final String WX_PARTNER_ID = "";
    public static final String WX_API_KEY = "";
}
