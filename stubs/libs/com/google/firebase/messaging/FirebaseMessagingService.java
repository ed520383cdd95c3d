// Stand-in for Firebase's FirebaseMessagingService: the app's subclass, found in its manifest, gets the messages PushServer delivers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    final void deliver(Context context, RemoteMessage message) {
        attachBaseContext(context);
        onCreate();
        onMessageReceived(message);
        onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
