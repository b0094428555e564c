/*
 * Network state checks built on ConnectivityManager's active network. getNetWorkStates classifies
 * the connection, while both availability methods only ask whether it is connected, and
 * isConnected supplies LiveEngine's context.
 */
package com.calneza.fwlive.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    /**
     * 当前网络类型: NETWORK_NONE, NETWORK_MOBILE or NETWORK_WIFI (other connected types count as
     * mobile).
     */
    public static int getNetWorkStates(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            // A network that exists but is still connecting or already disconnected counts as
            // none.
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * Uses the context of LiveEngine.
     */
    public static boolean isConnected() {
        return isNetworkAvailable(LiveEngine.getInstance().getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the device is treated as having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
