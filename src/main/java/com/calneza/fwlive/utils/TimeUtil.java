/*
 * Formats times as text: the current wall-clock time, and millisecond durations as zero-padded
 * minutes and seconds.
 */
package com.calneza.fwlive.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public static String getCurrentTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		return simpleDateFormat.format(new Date());
	}

	public static String getFillZero(long value) {
		if (value < 10) {
			return "0" + value;
		} else {
			return String.valueOf(value);
		}
	}

	public static String getFormatTime(long maxplayTime) {
		// Example: 125000 ms is 125 s, giving "02:05". Minutes are not wrapped at 60, so 3723000
		// ms gives "62:03", and leftover milliseconds are dropped.
		maxplayTime /= 1000;
		long seconds = maxplayTime % 60;
		long min = maxplayTime / 60;
		return getFillZero(min) + ":" + getFillZero(seconds);
	}
}
