/*
 * Logs through android.util.Log under the tag "mylog" only while the static enabled flag is set,
 * and splits error messages longer than 3072 characters into several entries.
 */
package com.norsarel.ncrs.commonlib.utils;

import android.util.Log;

public class LogUtil {

    /**
     * As a static boolean it starts false, so nothing is logged until some code sets it true.
     */
    public static boolean enabled;

    public static int logDebug(String msg) {
        return enabled ? printDebug("mylog", msg) : 0;
    }

    public static int logError(String msg) {
        return enabled ? logLongError("mylog", msg) : 0;
    }

    public static int logLongError(String tag, String msg) {
        // 超长日志按3072个字符分段输出
        if (msg.length() <= 3072) {
            Log.e(tag, msg);
        } else {
            // Each pass logs the first 3072 characters as one entry and removes that text from
            // msg; the remainder of 3072 or fewer characters is logged last.
            while (msg.length() > 3072) {
                String text = msg.substring(0, 3072);
                msg = msg.replace(text, "");
                Log.e(tag, text);
            }
            Log.e(tag, msg);
        }
        return 0;
    }

    public static int logDebugWithTag(String tag, String msg) {
        return enabled ? printDebug(tag + " mylog", msg) : 0;
    }

    /**
     * Logs regardless of enabled, unlike the wrappers above, and always returns 0.
     */
    public static int printDebug(String tag, String msg) {
        Log.d(tag, msg);
        return 0;
    }

    public static int logWithClassName(Object o, String msg) {
        return enabled ? printDebug("mylog", o.getClass().getSimpleName() + ":" + msg) : 0;
    }
}
