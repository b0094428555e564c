/*
 * Formats epoch milliseconds as local date-time text and parses "yyyy-MM-dd" text to epoch seconds
 * at local midnight.
 */
package com.norsarel.ncrs.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String formatTimestamp(Long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }

    public static int parseToEpochSeconds(String text) {
        int seconds = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse("" + text);
            long timestamp = date.getTime();
            // Milliseconds are cut to whole seconds and cast to int; if parsing fails, including a
            // null text that becomes "null", the method returns 0.
            seconds = (int) (timestamp / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }


}
