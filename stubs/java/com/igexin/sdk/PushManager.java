// Stand-in for Getui push's com.igexin.sdk.PushManager (gtsdk, not served). No push server is
// reached. registerPushIntentService gives the app a client id: a UUID kept in the "getui"
// preferences, delivered by starting the registered GTIntentService with it as an extra.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    static final String PREFS = "getui";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_PAYLOAD = "payload";

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> userServiceClass) {
        context.startService(new Intent(context, userServiceClass));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        context.startService(new Intent(context, userIntentService)
                .putExtra(EXTRA_CLIENT_ID, clientId(context)));
    }

    /** The receipt has no server to go to; it is accepted and dropped. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }

    static String clientId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = sp.getString(EXTRA_CLIENT_ID, null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(EXTRA_CLIENT_ID, cid).apply();
        }
        return cid;
    }
}
