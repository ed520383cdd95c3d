// Stand-in for Firebase's FirebaseApp: no push server here; it keeps the application context for the other stand-ins and whether a screen of the app is in front.
package com.google.firebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;
    private int resumed;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        final FirebaseApp app = new FirebaseApp(context.getApplicationContext());
        ((Application) app.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                app.resumed++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                app.resumed--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        instance = app;
        return instance;
    }

    /** The app set up by initializeApp; throws IllegalStateException before it. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** Whether an activity of the app is resumed. */
    public boolean isInForeground() {
        return resumed > 0;
    }
}
