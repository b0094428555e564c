/*
 * Sets the window's status bar colour from a colour resource on API 21 and up. Older devices are
 * left unchanged.
 */
package com.norsarel.ncrs.commonlib.utils;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
