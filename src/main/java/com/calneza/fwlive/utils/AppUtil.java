/*
 * Small static helpers: Base64 decoding and encoding of a string's UTF-8 bytes, taking a string's
 * first character, and sizing a voice-message bar from its length in seconds.
 */
package com.calneza.fwlive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class AppUtil {
    public static byte[] base64Decoder(String data) {
        // Stays empty only if the UTF-8 lookup fails, and in that case the empty array is what
        // gets returned.
        byte[] bytes = new byte[0];
        try {
            bytes = data.getBytes("UTF-8");
            return Base64.decode(bytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static byte[] base64Encoder(String data) {
        byte[] bytes = new byte[0];
        try {
            bytes = data.getBytes("UTF-8");
            return Base64.encode(bytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static String getFirstChar(String text) {
        // Null and empty text both return an empty string rather than throwing.
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text.substring(0, 1);
        }
    }

    /**
     * 据语音秒数来控制语音长度
     */
    public static synchronized int getVoiceLineWight(Context context, int length) {
        int lenthWight = 0;
        // Widths in dp: up to 2 s gives 90; 3 to 10 s grows by 8 per second (5 s gives 130);
        // beyond 10 s it steps by whole tens from 170 (25 s gives 20 + 170 = 190).
        if (length <= 2) {
            lenthWight = ScreenUtils.dip2px(context, 90.0F);
        } else if (length <= 10) {
            lenthWight = ScreenUtils.dip2px(context, length * 8 + 90);
        } else {
            lenthWight = ScreenUtils
                    .dip2px(context, length / 10 * 10 + 170);
        }
        return lenthWight;
    }
}
