/*
 * Drives the sign-in, sign-up, password-reset and Google-binding screens under Robolectric against
 * the test backend, then checks the backend's records, the stored preferences, toasts and the
 * started screens. Most tests begin with openLogin, which runs Splash so the country list is
 * stored; pCode and the code-sending screens depend on that list. Typing sets text directly, and
 * each click idles the main looper so later clicks are not ignored. The outbox feeds the one-time
 * codes back into the forms.
 */
package com.welbebex.malaysia.pro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.welbebex.backend.Db;
import com.welbebex.malaysia.AppTestBase;
import com.welbebex.malaysia.MainActivity;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.SplashActivity;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.login.view.impl.ForgetPwdActivity;
import com.welbebex.malaysia.pro.login.view.impl.LoginActivity;
import com.welbebex.malaysia.pro.login.view.impl.OpenLoginBindPhone;
import com.welbebex.malaysia.pro.login.view.impl.SignUpActivity;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Sign-in, registration, password reset, Google sign-in with phone binding, session expiry. */
public class LoginTest extends AppTestBase {

    /**
     * A national number without country code: the backend holds users under the pair (pCode(),
     * PHONE), as byPhone and addUser show.
     */
    private static final String PHONE = "123456789";

    /**
     * Looked up again on each call, so every read sees what the app stored most recently.
     */
    private static PreferenceManager prefs() {
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Start-up with no stored user: Splash stores the country list and opens sign-in. */
    private LoginActivity openLogin() {
        prefs().saveIsFirstInApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        launch(SplashActivity.class);
        // Waits until Splash has stored the country list, which pCode and the send-code buttons
        // need; without it those buttons only toast (see withNoCountryListYet…).
        waitFor(() -> prefs().getCountryInfo() != null);
        // Moves the clock 2000 ms on before expecting sign-in, since Splash does not open it
        // straight after storing the list.
        advance(2000);
        return next(LoginActivity.class);
    }

    /** The country code the screens send: the stored choice. */
    private static String pCode() {
        // getCode() is an index into the stored list: with 3 countries, saved index 1 gives the
        // code of the second entry. An index equal to the list size, as saved at 197, would make
        // this lookup fail, so call it only while the choice is in range.
        return prefs().getCountryInfo().getData().get(prefs().getCode()).getCode();
    }

    /** The code in the last text message the backend sent. */
    private String sentCode() {
        // Waits for at least one message and reads only the newest, so a code sent earlier in the
        // same test is not reused.
        waitFor(() -> !backend.db.outbox.isEmpty());
        // Keeps every digit of the text and drops the rest, so "code: 4829" gives "4829"; any
        // other digits in the message would be joined in as well.
        return backend.db.outbox.get(backend.db.outbox.size() - 1).text.replaceAll("\\D", "");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Idles after the click: ButterKnife ignores clicks until its re-enable task has run. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started this screen last (Main isn't launched here: its map needs more than these jobs). */
    private static void assertStarted(Class<?> cls) {
        // Takes the oldest started intent off Robolectric's queue, so each call consumes one; a
        // test that calls this when nothing was started fails on the null intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private static void waitForToast(String name) {
        // Matches the latest toast against the app's string looked up by resource name, so the
        // check holds in whatever language the resources give.
        waitFor(() -> App.resourcesManager.getStringByResName(name).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void signInWith(LoginActivity login, String password) {
        type(login, R.id.phoneNumber, PHONE);
        type(login, R.id.password, password);
        click(login, R.id.login);
    }

    @Test
    public void registerThenLandOnMain() {
        click(openLogin(), R.id.signUp);
        SignUpActivity s = next(SignUpActivity.class);
        type(s, R.id.mobile, PHONE);
        type(s, R.id.userName, "Ann");
        type(s, R.id.password, "secret1");
        type(s, R.id.confirmPwd, "secret1");
        click(s, R.id.sendOtp);
        type(s, R.id.otpCode, sentCode());
        click(s, R.id.next);
        // The success dialog is found by its info view, because the latest dialog may still be an
        // earlier one (for example a progress dialog).
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.info) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.dialog_succeee), ((TextView) done.findViewById(R.id.info)).getText().toString());
        Db.User u = backend.db.byPhone(pCode(), PHONE);
        // The backend keeps the MD5 of the password, so the app must send the hash and not the
        // plain text.
        assertEquals(ToolUtils.md5("secret1"), u.pwd);
        // The dismissal comes first; only after it are the saved session and the start of Main
        // expected.
        done.dismiss();
        waitFor(() -> prefs().getUserInfo() != null);
        assertEquals(u.token, prefs().getUserInfo().getData().getToken());
        assertStarted(MainActivity.class);
    }

    @Test
    public void signInWithTheWrongThenTheRightPassword() {
        LoginActivity login = openLogin();
        // Added after openLogin, because pCode reads the country list that Splash stores.
        Db.User u = backend.db.addUser(pCode(), PHONE, ToolUtils.md5("secret1"), "Ann");
        signInWith(login, "secret2");
        waitForToast("text_incorrect_password");
        // A wrong password must leave no stored user, so the second attempt is the one that saves
        // the session.
        assertNull(prefs().getUserInfo());
        signInWith(login, "secret1");
        waitFor(() -> prefs().getUserInfo() != null);
        assertEquals(u.uid, prefs().getUserInfo().getData().getUid());
        assertEquals(u.token, prefs().getUserInfo().getData().getToken());
        assertStarted(MainActivity.class);
    }

    /** Fills the reset screen, opened from sign-in, for the user's phone with the code sent to it. */
    private ForgetPwdActivity reset(LoginActivity login, String password, String confirm) {
        click(login, R.id.forgetPwd);
        ForgetPwdActivity f = next(ForgetPwdActivity.class);
        type(f, R.id.phoneNumber, PHONE);
        click(f, R.id.sendOtp);
        waitForToast("text_send_code_succ");
        type(f, R.id.otpCode, sentCode());
        type(f, R.id.password, password);
        type(f, R.id.confirmPwd, confirm);
        click(f, R.id.submit);
        return f;
    }

    @Test
    public void resetThePasswordThenSignInWithTheNewOne() {
        LoginActivity login = openLogin();
        backend.db.addUser(pCode(), PHONE, ToolUtils.md5("secret1"), "Ann");
        ForgetPwdActivity f = reset(login, "fresh22", "fresh22");
        // The reset screen closes on success; sign-in is still open underneath, so the same login
        // object is used again.
        waitFor(f::isFinishing);
        signInWith(login, "fresh22");
        waitFor(() -> prefs().getUserInfo() != null);
        assertStarted(MainActivity.class);
    }

    @Test
    public void resetRefusesAConfirmPasswordThatDiffers() {
        LoginActivity login = openLogin();
        Db.User u = backend.db.addUser(pCode(), PHONE, ToolUtils.md5("secret1"), "Ann");
        ForgetPwdActivity f = reset(login, "fresh22", "fresh23");
        waitForToast("text_not_equal");
        // The screen staying open shows the mismatch was caught before submitting.
        assertTrue(!f.isFinishing());
        // u is the same object addUser returned, so a password change by the backend would show up
        // here.
        assertEquals(ToolUtils.md5("secret1"), u.pwd);
    }

    @Test
    public void signUpRefusesAnExpiredCode() {
        click(openLogin(), R.id.signUp);
        SignUpActivity s = next(SignUpActivity.class);
        type(s, R.id.mobile, PHONE);
        type(s, R.id.userName, "Ann");
        type(s, R.id.password, "secret1");
        type(s, R.id.confirmPwd, "secret1");
        click(s, R.id.sendOtp);
        waitForToast("text_verification");
        type(s, R.id.otpCode, sentCode());
        // Expires every stored code 1 ms in the past, after it was sent and typed but before it is
        // submitted.
        backend.db.codes.values().forEach(c -> c.expires = System.currentTimeMillis() - 1);
        click(s, R.id.next);
        waitForToast("text_code_expiration");
        // The failed check must also prevent the account from being created.
        assertNull(backend.db.byPhone(pCode(), PHONE));
    }

    @Test
    public void withNoCountryListYetAskingForACodeIsRefusedWithAMessage() {
        // No openLogin here, so no country list is stored; each screen is launched directly.
        for (Class<? extends Activity> screen : Arrays.asList(SignUpActivity.class, ForgetPwdActivity.class, OpenLoginBindPhone.class)) {
            Activity a = launch(screen);
            // The reset screen names its phone field phoneNumber; the other two use mobile.
            type(a, screen == ForgetPwdActivity.class ? R.id.phoneNumber : R.id.mobile, PHONE);
            // Clears earlier toasts so a message left by the previous screen cannot satisfy the
            // assertion.
            ShadowToast.reset();
            click(a, R.id.sendOtp);
            assertNotNull(screen.getSimpleName(), ShadowToast.getTextOfLatestToast());
        }
        // None of the three screens may have made the backend send a message.
        assertTrue(backend.db.outbox.isEmpty());
    }

    @Test
    public void aStoredCountryChoiceOutsideTheListLeavesTheCodePickerWorking() {
        openLogin();
        // Saves an index one past the last entry: a list of n countries has valid indices 0 to
        // n-1.
        prefs().saveCode(prefs().getCountryInfo().getData().size());
        LoginActivity login = launch(LoginActivity.class);
        // Clicking the root layout must still open the code picker popup despite the out-of-range
        // choice.
        click(login, R.id.rootLayout);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Signs in with a Google account new to the backend: no phone yet, so the bind screen opens. */
    private OpenLoginBindPhone signInWithGoogle() {
        LoginActivity login = openLogin();
        click(login, R.id.google);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Answers the Google sign-in request as if it succeeded, with an account id and name the
        // backend does not know yet.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ACCOUNT_ID, "g-4711").putExtra(GoogleSignInApi.EXTRA_ACCOUNT_NAME, "Gia"));
        // The session is saved before binding, so the bind screen can send the signed-in uid and
        // token.
        waitFor(() -> prefs().getUserInfo() != null);
        return next(OpenLoginBindPhone.class);
    }

    @Test
    public void signInWithGoogleThenBindAPhone() {
        OpenLoginBindPhone b = signInWithGoogle();
        // Takes the first user the backend holds, expected to be the one created for the Google
        // account.
        Db.User u = backend.db.users.values().iterator().next();
        assertEquals("g-4711", u.google);
        assertEquals("Gia", u.name);
        type(b, R.id.mobile, PHONE);
        click(b, R.id.sendOtp);
        type(b, R.id.otpCode, sentCode());
        click(b, R.id.next);
        // Waits for the stored user to carry the bound phone, which happens only after the backend
        // accepts the code.
        waitFor(() -> PHONE.equals(prefs().getUserInfo().getData().getPhone()));
        assertEquals(PHONE, u.phone);
        assertEquals(pCode(), u.code);
        assertStarted(MainActivity.class);
    }

    /** The account signs in elsewhere before its phone is bound: binding is refused and sign-in opens. */
    @Test
    public void anExpiredSessionOpensSignIn() {
        OpenLoginBindPhone b = signInWithGoogle();
        // Signs the same user in again on the backend, so the token the app stored no longer
        // matches a session and its next request is answered with status 105.
        backend.db.signIn(backend.db.users.values().iterator().next());
        type(b, R.id.mobile, PHONE);
        // Any code will do: the test expects the session to fail, not the code check.
        type(b, R.id.otpCode, "123456");
        click(b, R.id.next);
        waitForToast("text_login_expried");
        next(LoginActivity.class);
    }
}
