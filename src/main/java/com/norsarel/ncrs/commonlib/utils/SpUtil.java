/*
 * Wraps the app's "confs" SharedPreferences in one shared object whose reads and writes go through
 * static preferences and editor fields. getInstance(Context) must be called first: it stores the
 * application context and resets those fields, then returns the single LazyHolder instance. Each
 * put commits at once, and each get falls back to false, 0 or an empty string.
 */
package com.norsarel.ncrs.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static Context context;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static Context getContext() {
        return context;
    }

    private SpUtil(Context context) {
        this(context.getApplicationContext().getSharedPreferences(
                "confs", Context.MODE_PRIVATE));
    }

    public SpUtil(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
        editor = preferences.edit();
    }

    public static class LazyHolder {
        /**
         * Built on first access to LazyHolder from the static context; if getInstance(Context) has
         * not set it yet, the constructor calls getApplicationContext on null and throws a
         * NullPointerException.
         */
        public static final SpUtil instance = new SpUtil(getContext());

        public static SpUtil getInstance() {
            return LazyHolder.instance;
        }
    }

    public static SpUtil getInstance(Context mContext) {
        context = mContext.getApplicationContext();
        preferences = mContext.getSharedPreferences(
                "confs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();

        return LazyHolder.getInstance();
    }

    public void putBoolean(String key, boolean bol) {
        editor.putBoolean(key, bol);
        editor.commit();
    }

    public void putInt(String key, int i) {
        editor.putInt(key, i);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
