// Stand-in for the GeTui push SDK (com.igexin.sdk), which is not served: initialize registers this device
// under a local client id; nothing is delivered by itself (a test can call a GTIntentService directly).
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's long-running service; here it does no work and is not bindable. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
