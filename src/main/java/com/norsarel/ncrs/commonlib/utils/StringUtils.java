/*
 * Static text helpers: null-tolerant emptiness checks, whole-string regex checks for a phone
 * number and a password, and setting a TextView's text behind up to two inline images drawn as
 * ImageSpans over placeholder spaces.
 */
package com.norsarel.ncrs.commonlib.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String str) {
        // A null string counts as empty, but a string of spaces does not.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 手机号: 11 digits starting with 13-19.
     */
    public static boolean isPhoneNumber(String phone) {
        // Pattern.matches needs the whole string to match, so trailing text fails, and null
        // returns false.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 密码: 6-16 letters or digits.
     */
    public static boolean isValidPassword(String password) {
        return password != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", password);
    }

    /**
     * Shows the drawable (bounds already set by the caller) in front of the text.
     */
    public static void setTextWithDrawable(String text, Drawable drawable, TextView textView) {
        setTextWithDrawables(text, drawable, null, textView);
    }

    public static void setTextWithDrawables(String text, Drawable drawable, Drawable drawable2, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Drawable d : new Drawable[]{drawable, drawable2}) {
            if (d == null) continue;
            builder.append(" ");
            // The span covers only the space just appended, so the image replaces it, and the next
            // space keeps it apart from what follows. A null drawable is skipped, so with none
            // only the text is set.
            builder.setSpan(new ImageSpan(d), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        textView.setText(builder.append(text == null ? "" : text));
    }
}
