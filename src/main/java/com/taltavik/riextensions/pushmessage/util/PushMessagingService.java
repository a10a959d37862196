package com.taltavik.riextensions.pushmessage.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that push messages arrive at while the app is in the background; getInstance is the
 * running service (null while none runs).
 */
public class PushMessagingService extends Service {

    static PushMessagingService instance;

    public static PushMessagingService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
