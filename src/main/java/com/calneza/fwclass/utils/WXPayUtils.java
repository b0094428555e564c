/*
 * Builds a WeChat Pay PayReq and sends it to the WeChat app through IWXAPI. pay() copies
 * already-signed fields from PayInfoBean and sends them as they are. Handling message 0 takes the
 * other path: it builds the request locally from resultMap with a fresh nonce and timestamp, signs
 * it, then registers and sends. payReq is shared mutable state, so it must be filled completely
 * before registerAndSend runs.
 */
package com.calneza.fwclass.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.norsarel.ncrs.commonlib.bean.PayInfoBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calneza.fwlive.application.Env;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayUtils {
    //微信api
    public IWXAPI wxApi;
    /**
     * Reused by every send; each fill method overwrites its fields in place.
     */
    public PayReq payReq;
    public Context context;
    /**
     * Must hold "prepay_id" before message 0 is handled; if it is null, a toast is shown and
     * prepayId keeps its previous value.
     */
    public Map<String, String> resultMap;
    public PayInfoBean payInfo;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    buildPayRequest();
                    registerAndSend();
                    break;
            }
        }
    };

    public WXPayUtils(Context context, PayInfoBean infoBean) {
        this.context = context;
        this.payInfo = infoBean;
        payReq = new PayReq();
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * Integer division drops the milliseconds, e.g. 12,345 ms gives 12.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Parameters are added in alphabetical key order because createSign joins them in list order
     * and does not sort them itself.
     */
    public final void buildPayRequest() {
        payReq.appId = Env.WX_APP_ID;
        //微信支付商户号
        payReq.partnerId = Env.WX_PARTNER_ID;
        if (resultMap != null) {
            payReq.prepayId = resultMap.get("prepay_id");
        } else {
            Toast.makeText(context, "预支付交易单生成失败", Toast.LENGTH_SHORT).show();
        }
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = randomNonce();
        payReq.timeStamp = String.valueOf(currentTimeSeconds());
        LinkedList<NameValuePair> signParams  = new LinkedList<>();
        signParams .add(new BasicNameValuePair("appid", payReq.appId));
        signParams .add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams .add(new BasicNameValuePair("package", payReq.packageValue));
        signParams .add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams .add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams .add(new BasicNameValuePair("timestamp", payReq.timeStamp));
        payReq.sign = createSign(signParams );
    }

    public final void registerAndSend() {
        wxApi.registerApp(Env.WX_APP_ID);
        wxApi.sendReq(payReq);
    }
    public void pay() {
        fillPayRequestFromInfo();
        registerAndSend();
    }
    /**
     * Hashes 16 SecureRandom bytes, so the nonce is always 32 lowercase hex characters unless
     * md5Hex returns null.
     */
    public final String randomNonce() {
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        return md5Hex(seed);
    }

    /**
     * Unlike buildPayRequest, the sign comes straight from payInfo, so these values must match
     * exactly what was signed elsewhere.
     */
    public final void fillPayRequestFromInfo() {
        this.payReq.appId = Env.WX_APP_ID;
        this.payReq.partnerId = payInfo.partnerid;
        this.payReq.prepayId = payInfo.prepayid;
        this.payReq.packageValue = payInfo.packages;
        this.payReq.nonceStr = payInfo.noncestr;
        this.payReq.timeStamp = String.valueOf(payInfo.timestamp);
        LinkedList<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", this.payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr",this.payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", this.payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", this.payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", this.payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", this.payReq.timeStamp));
        this.payReq.sign = payInfo.sign;
    }

    /**
     * Joins the pairs as name=value& and appends key=<API key>, e.g.
     * "appid=A&noncestr=N&...&timestamp=T&key=K", then takes the MD5 of the result as lowercase
     * hex.
     */
    public final String createSign(List<NameValuePair> signParams) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < signParams.size(); i++) {
            str.append(signParams.get(i).getName());
            str.append('=');
            str.append(signParams.get(i).getValue());
            str.append('&');
        }
        str.append("key=");
        //此处填写支付申请得到的key
        str.append(Env.WX_API_KEY);

        // getBytes() uses the platform default charset.
        String appSign = md5Hex(str.toString().getBytes());
        Log.e("Dana", "----" + appSign);
        return appSign;
    }

    public static String md5Hex(byte[] bytes) {
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] md5Data = md.digest();
            int j = md5Data.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md5Data) {
                // The shift binds tighter than the mask, and the mask removes the sign bits from
                // the promoted byte; e.g. byte 0xA3 gives 'a' then '3'.
                str[k++] = hex[byte0 >>> 4 & 0xf];
                str[k++] = hex[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Returns null if the MD5 digest is unavailable, so callers can receive null.
            return null;
        }
    }
}
