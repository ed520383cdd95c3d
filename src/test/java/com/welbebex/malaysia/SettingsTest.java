/*
 * Exercises the settings screen against the backend: log out, the notification switch, language
 * packs and the update offer. Each test launches SettingActivity and clicks a row or a dialog
 * button. It then waits for the resulting preference, toast or label change. row reads a settings
 * row's label, and choose picks an entry from the language popup once its list has loaded.
 */
package com.welbebex.malaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbebex.backend.Db;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.language.LanguageActivity;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;
import com.welbebex.malaysia.pro.mine.view.impl.SettingActivity;
import com.welbebex.malaysia.pro.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Settings: log out, switch the language to a downloaded pack and back, the update offer. */
public class SettingsTest extends AppTestBase {

    /** The label of one of the settings rows. */
    private static TextView row(SettingActivity settings, int id) {
        // Each settings row must be a ViewGroup whose first child is the TextView label.
        return (TextView) ((ViewGroup) settings.findViewById(id)).getChildAt(0);
    }

    @Test
    public void logoutEndsTheSession() {
        Db.User user = signIn();
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.logout).performClick();
        // The client's stored user is cleared only after the logout reply, hence the wait; the
        // backend's token for the user is then null.
        waitFor(() -> PreferenceManager.getInstance(settings).getUserInfo() == null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(user.token);

        // the client still holds the old token: the next call with it is refused as expired
        boolean[] refused = {false};
        // Calls the profile endpoint with the token the client still holds, to see the backend
        // refuse it.
        DataDependence.getInstance(settings).getProfile(new OnLoadDataListener<ProfileInfo>() {
            @Override
            public void onSuccess(ProfileInfo data) {
            }

            @Override
            public void onError(String e) {
                refused[0] = true;
            }

            @Override
            public void onIsEmpty() {
            }
        });
        waitFor(() -> refused[0]);
        assertEquals("Login expired, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLogoutRefusedClosesItsProgress() {
        Db.User user = signIn();
        SettingActivity settings = launch(SettingActivity.class);
        // After the backend signs the user in once more, the logout request is answered with the
        // expired-login toast, and the progress dialog must still close.
        backend.db.signIn(user);
        settings.findViewById(R.id.logout).performClick();
        waitFor(() -> "Login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationsGoOffAfterAWarningAndOnAtOnce() {
        SettingActivity settings = launch(SettingActivity.class);
        PreferenceManager prefs = PreferenceManager.getInstance(settings);
        click(settings.findViewById(R.id.notify));
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.off)).setChecked(true);
        // Saving "off" only raises a warning dialog; the preference stays true until yesText
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertTrue(prefs.getNotify());
        ShadowDialog.getLatestDialog().findViewById(R.id.yesText).performClick();
        assertFalse(prefs.getNotify());
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());

        click(settings.findViewById(R.id.notify));
        RadioButton on = ShadowDialog.getLatestDialog().findViewById(R.id.on);
        // The dialog opens on the stored value, so "on" must be unchecked after notifications were
        // turned off.
        assertFalse(on.isChecked());
        on.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // Turning notifications on applies on save, with no confirmation.
        assertTrue(prefs.getNotify());
    }

    @Test
    public void languagePackChangesOpenAndLaterScreens() {
        // Set before the launch, so the screen finds external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = launch(SettingActivity.class);
        TextView logout = row(settings, R.id.logout);
        assertEquals("Log out", logout.getText().toString());
        settings.findViewById(R.id.changeLan).performClick();
        LanguageActivity language = next(LanguageActivity.class);

        choose(language, 1);
        // The open settings screen relabels its rows in place, and a freshly launched one shows
        // the chosen pack too.
        waitFor(() -> logout.getText().toString().equals("Log keluar"));
        assertEquals("Bahasa Melayu", ((TextView) language.findViewById(R.id.languageText)).getText().toString());
        assertEquals("Semak kemas kini", row(launch(SettingActivity.class), R.id.upgrade).getText().toString());

        // Index 0 switches back to English.
        choose(language, 0);
        waitFor(() -> logout.getText().toString().equals("Log out"));
        assertEquals("Check for updates", row(launch(SettingActivity.class), R.id.upgrade).getText().toString());
    }

    /** Picks a row of the language list once it has loaded. */
    private static void choose(LanguageActivity language, int index) {
        // Waits for the list's loading dialog to close before opening the popup.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        language.findViewById(R.id.itemLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        // The list holds exactly two languages, and index picks between them.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(index).performClick();
    }

    @Test
    public void newerVersionIsOffered() {
        // A LinkedHashMap keeps the reply's keys in insertion order.
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("version", "9.9");
        // The download points at a path that db.files serves.
        version.put("download", backend.db.url("/app/update.apk"));
        version.put("isDebug", 0);
        version.put("isForce", 1);
        backend.db.version = version;
        backend.db.files.put("/app/update.apk", new byte[]{'P', 'K', 3, 4});
        // The splash runs first, so the system config carrying this version is cached before
        // settings reads it.
        launch(SplashActivity.class);
        waitFor(() -> PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig() != null);

        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.upgrade).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        // Storage reads as mounted only from here, just before the download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        offer.findViewById(R.id.updateText).performClick();
        // it arrives whole, but it is not this app signed as it is: it is not installed
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // The title still reads 100%, so the whole file came down before installing failed.
        assertEquals("Downloading:100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }
}
