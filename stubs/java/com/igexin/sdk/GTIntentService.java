// Stand-in for Getui push's com.igexin.sdk.GTIntentService (gtsdk, not served): the service the
// app's MyService extends. onStartCommand hands on what the starting Intent carries: extra
// "clientid" -> onReceiveClientId; extra "payload" (byte[], optional "appid", "taskid",
// "messageid", "payloadid") -> onReceiveMessageData.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the client-id and payload callbacks are ever called by this stub, whereas the Getui
        // SDK also reports the service pid, online state, command results and notification
        // arrivals and clicks.
        if (intent != null) {
            String cid = intent.getStringExtra(PushManager.EXTRA_CLIENT_ID);
            if (cid != null) {
                onReceiveClientId(this, cid);
            }
            byte[] payload = intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD);
            if (payload != null) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("appid"),
                        intent.getStringExtra("taskid"), intent.getStringExtra("messageid"),
                        intent.getStringExtra("payloadid"), payload, getPackageName(),
                        PushManager.clientId(this)));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
