// Stand-in for Getui push's com.igexin.sdk.PushService (gtsdk, not served): the service the app's
// GPushService extends. There is no push connection on this phone, so it does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
