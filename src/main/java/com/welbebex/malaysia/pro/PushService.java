package com.welbebex.malaysia.pro;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welbebex.malaysia.pro.entity.NotifyInfo;
import com.welbebex.malaysia.pro.language.LanguageObserveable;

/**
 * Receives the pushes of the user's topic and hands each on to the open screens as a NotifyInfo
 * (type pay, cost, exit, transfer, advert or system, with its msg), on the main thread.
 */
public class PushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        final NotifyInfo info = new NotifyInfo();
        // A missing key leaves the type or msg null; observers must allow for that.
        info.setType(message.getData().get("msgtype"));
        info.setMsg(message.getData().get("msg"));
        // Firebase calls this off the main thread. Observers touch the UI, so delivery is posted
        // to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every push goes through this call whatever its type; observers tell events apart
                // by getType().
                LanguageObserveable.getInstance().notifyLanguageChanged(info);
            }
        });
    }
}
