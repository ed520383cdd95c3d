// Stand-in for Firebase's push server: a message sent to a topic reaches this install while it is subscribed to it, on the main thread.
// With a screen of the app in front, the app's messaging service gets it; otherwise it is posted as a notification, as the
// library does, whose tap opens the activity that handles the message's click action, with the data as extras.
package com.google.firebase.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.Map;

public final class PushServer {
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String CHANNEL = "push";
    private static int posted;

    private PushServer() {
    }

    /** body: the notification's text; clickAction: the action its tap starts. */
    public static void send(final String topic, final String body, final String clickAction, Map<String, String> data) {
        final RemoteMessage message = new RemoteMessage(data);
        // The service gets the message on the main thread here, while Firebase calls
        // onMessageReceived on a background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic)) {
                    return;
                }
                Context context = FirebaseApp.getInstance().getApplicationContext();
                // In the background every message becomes a notification here, while Firebase
                // still hands data-only messages to onMessageReceived.
                if (!FirebaseApp.getInstance().isInForeground()) {
                    post(context, body, clickAction, message);
                    return;
                }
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

    private static void post(Context context, String body, String clickAction, RemoteMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Intent tap = new Intent(clickAction).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> pair : message.getData().entrySet()) {
            tap.putExtra(pair.getKey(), pair.getValue());
        }
        int id = ++posted;
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, tap, PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
    }
}
