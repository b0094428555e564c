package com.calneza.fwlive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.utils.NetworkUtils;

/**
 * 网络状态变化: a lost network is told to the user; when it is back the chat socket reconnects.
 */
public class MyBRReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            LiveManager.getInstance().connect();
        } else {
            Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT).show();
        }
    }
}
