/*
 * Runs the app from its splash as a one-shot program and prints what the first screen shows. It
 * prepares the chosen start state and sets the device position. Then it launches SplashActivity,
 * lets it route, and launches the routed screen with that same intent. After three seconds of wall
 * time for replies, it walks the view tree collecting visible texts; on Main it adds each map
 * marker's station with its rentable and free counts.
 */
package com.welbebex.malaysia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welbebex.backend.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (run by the README's start command, not by `mvn test`): the backend stand-in, then
 * SplashActivity under Robolectric as the host; prints the screen its routing opens with the texts it shows.
 * -Dstart=first (a fresh install, the default), guest (guide seen, no user) or user (a signed-in user);
 * -Dstart.location=lat,lng is the device position.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String mode = System.getProperty("start", "first");
        // Any mode other than user or guest runs as a first start.
        if (mode.equals("user")) {
            signIn();
        } else if (mode.equals("guest")) {
            com.welbebex.malaysia.pro.utils.PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveIsFirstInApp();
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Used when start.location is not given; the value splits on the comma into latitude and
        // longitude.
        String[] position = System.getProperty("start.location", "3.1478,101.6953").split(",");
        at(Double.parseDouble(position[0]), Double.parseDouble(position[1]));

        launch(SplashActivity.class);
        advance(2000);
        // getNextStartedActivity takes the intent the splash started, so the screen and its extras
        // come from the app's own routing.
        Intent intent = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = launch(screen, intent);
        // A wall-clock deadline, so backend replies get real time to arrive.
        long until = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > until);

        StringBuilder out = new StringBuilder("\n== " + screen.getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        if (activity instanceof MainActivity) {
            for (Marker m : map((MainActivity) activity).getMarkers()) {
                Db.Station s = stationAt(m.getPosition());
                out.append("  [station] ").append(s.name).append(": ").append(s.posit).append(" to rent, ")
                        .append(s.noposit).append(" free slots\n");
            }
        }
        System.out.println(out);
    }

    private Db.Station stationAt(LatLng p) {
        for (Db.Station s : backend.db.stations) {
            // A marker matches a station only on exact double equality of both coordinates; with
            // no match the result is null.
            if (s.lat == p.latitude && s.lng == p.longitude) return s;
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead; blank texts are left out.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.toString().trim().length() > 0) out.append("  ").append(shown.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
