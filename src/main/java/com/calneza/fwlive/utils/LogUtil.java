/*
 * Thin wrappers over android.util.Log, each returning 0. dd and ee log unconditionally, while the
 * other methods skip logging unless the static isDebug flag is set and build a tag or message
 * prefix before calling them.
 */
package com.calneza.fwlive.utils;

import android.util.Log;

public class LogUtil {

	public static final String TAG = "mylog";
	public static boolean isDebug = true;

	/**
	 * 使用默认TAG输出调试log
	 */
	public static int d(String logMsg) {
		if (isDebug) {
			return dd(TAG, logMsg);
		} else {
			return 0;
		}
	}

	/**
	 * Android内置log方式
	 */
	public static int dd(String tag, String logMsg) {
		Log.d(tag, logMsg);
		return 0;
	}

	/**
	 * 使用默认TAG输出错误log
	 */
	public static int e(String logMsg) {
		if (isDebug) {
			return ee(TAG, logMsg);
		} else {
			return 0;
		}
	}

	/**
	 * Android内置log方式
	 */
	public static int ee(String tag, String logMsg) {
		Log.e(tag, logMsg);
		return 0;
	}

	/**
	 * 以类名生成TAG,输出调试log
	 * **/
	public static int d(Class cls, String logMsg) {
		if (isDebug) {
			return dd(cls.getSimpleName() + " " + TAG, logMsg);
		} else {
			return 0;
		}
	}

	/**
	 * 以传入的tag生成TAG,输出调试log
	 * **/
	public static int d(String tag, String logMsg) {
		if (isDebug) {
			// Example: d("Chat", "hi") logs under the tag "Chat mylog". A String first argument
			// picks this overload over d(Object, String).
			return dd(tag + " " + TAG, logMsg);
		} else {
			return 0;
		}
	}

	/**
	 * 以对象的类名作为消息前缀,输出调试log
	 * **/
	@SuppressWarnings("rawtypes")
	public static int d(Object object, String logMsg) {
		if (isDebug) {
			// The tag stays TAG and the class name goes into the message, e.g. "MainActivity:hi".
			return dd(TAG, object.getClass().getSimpleName() + ":" + logMsg);
		} else {
			return 0;
		}
	}
}
