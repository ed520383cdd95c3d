package com.welbebex.malaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.welbebex.backend.Backend;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.language.LanguageObserveable;
import com.welbebex.malaysia.pro.utils.ActivityManager;
import com.welbebex.backend.Db;
import com.welbebex.backend.UserController;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToolUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the app under Robolectric against the backend stand-in, from a fresh store each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = Backend.start();
        // Reset after start, so each test sees only the data it adds itself.
        backend.reset();
        // the app keeps process-wide state in statics, which outlive a test's application
        while (ActivityManager.getTopActivitys() != null) ActivityManager.removeActivity(ActivityManager.getTopActivitys());
        LanguageObserveable.getInstance().deleteObservers();
        App.resourcesManager = null;
        App.location = null;
        App.latLng = null;
        App.orderInfo = null;
        try {
            // ButterKnife ignores clicks until a posted task re-enables them; a test that ended right after a click
            // leaves them off for the next test
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // A null target, as enabled is a static field.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void closeActivities() {
        // Newest first, the reverse of launch order, as a back stack closes.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    /** Runs the main looper until the condition holds: network replies arrive on it. */
    protected static void waitFor(Callable<Boolean> condition) {
        // A 30 s limit, so a condition that never holds fails the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) fail("timed out waiting");
                // Runs every task due now; the sleep gives other threads time to post their
                // replies.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Only exceptions from the condition or the sleep are wrapped; fail's AssertionError
            // is an Error and passes through unchanged.
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's clock run, e.g. through a screen's delayed routing. */
    protected static void advance(long millis) {
        // Moves the looper's clock forward, running each task that falls due within millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap; ButterKnife takes the next one only once the main looper has run. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Location allowed, and the device's GPS fix at the point. */
    protected static void at(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions, whichever of them a screen checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Only the last known location is set; no location updates are delivered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The main screen's map, once it is ready. */
    protected static GoogleMap map(MainActivity main) {
        // A one-element array so the lambda can store the map.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Recorded so closeActivities destroys it after the test.
        controllers.add(controller);
        // setup runs create, start, postCreate, resume and visible.
        return controller.setup().get();
    }

    /** Brings a screen back to the front, as when the one over it closes. */
    protected void resume(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            // Matched by identity; an activity not launched here is ignored.
            if (controller.get() == activity) controller.pause().resume();
        }
    }

    /** Brings a screen back after the user left it for another app. */
    protected void restart(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) controller.pause().stop().restart().resume();
        }
    }

    /** The screen as the system makes it again after dropping it, e.g. while the camera is open. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : controllers) {
            // The controller then holds the new instance, so later lookups find the recreated
            // activity.
            if (controller.get() == activity) return (T) controller.recreate().get();
        }
        throw new AssertionError("not launched here");
    }

    /** Closes a screen for good, as when the user leaves it. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) controller.pause().stop().destroy();
        }
        // Dropped so closeActivities doesn't destroy it a second time.
        controllers.removeIf(controller -> controller.get() == activity);
    }

    /** Opens the screen the app started last, as the system would. */
    protected <T extends Activity> T next(Class<T> expected) {
        // The intent is consumed, so calling next twice won't return the same start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Only the class name is compared; the intent and its extras go unchanged to the launched
        // screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /**
     * A user signed in as the app leaves one after login (phone 60 123456789, password "secret1"): its
     * session started and the login reply's UserInfo stored; the guide counts as seen.
     */
    protected Db.User signIn() {
        // The stored password is the MD5 hex of the plain one, as ToolUtils.md5 makes it.
        Db.User u = backend.db.addUser("60", "123456789", ToolUtils.md5("secret1"), "Ann");
        backend.db.signIn(u);
        Gson gson = new Gson();
        // Wrapped under a "data" key and passed through JSON, so the UserInfo is built just as
        // from a login reply.
        UserInfo info = gson.fromJson(gson.toJson(Collections.singletonMap("data", UserController.userData(u))), UserInfo.class);
        PreferenceManager prefs = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveUserInfo(info);
        prefs.saveIsFirstInApp();
        return u;
    }
}
