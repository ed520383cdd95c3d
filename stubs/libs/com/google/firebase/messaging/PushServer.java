// Stand-in for Firebase's push server: a message sent to a topic reaches this install's messaging service, on the main thread, while the install is subscribed to it.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.Map;

public final class PushServer {
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private PushServer() {
    }

    public static void send(final String topic, Map<String, String> data) {
        final RemoteMessage message = new RemoteMessage(data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic)) {
                    return;
                }
                Context context = FirebaseApp.getInstance().getApplicationContext();
                Intent intent = new Intent(MESSAGING_EVENT).setPackage(context.getPackageName());
                for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
                    try {
                        ((FirebaseMessagingService) Class.forName(info.serviceInfo.name).newInstance()).deliver(context, message);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }
}
