/*
 * Drives the profile screen: each edit opens a dialog whose save goes to the backend, and the
 * tests check both the screen text and the stored Db.User fields. A password change needs the old
 * one, the password-free amount is whole ringgit stored in cents, and account linking is answered
 * with a result intent carrying the account id. The photo test writes a real PNG, serves its path
 * through a registered media store provider and checks that the uploaded bytes decode to the same
 * width.
 */
package com.welbebex.malaysia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.umeng.socialize.UMShareAPI;
import com.welbebex.backend.Db;
import com.welbebex.malaysia.pro.mine.view.impl.ProfileActivity;
import com.welbebex.malaysia.pro.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

/** The profile screen: edits are stored by the backend, the password needs the old one, the photo is uploaded. */
public class ProfileTest extends AppTestBase {

    /**
     * The signed-in user whose fields the backend updates.
     */
    private Db.User user;
    /**
     * Opened fresh before each test.
     */
    private ProfileActivity profile;

    /**
     * Waiting for "Ann" means the profile has loaded before any edit starts.
     */
    @Before
    public void openProfile() {
        user = signIn();
        profile = launch(ProfileActivity.class);
        waitFor(() -> text(profile, R.id.username).equals("Ann"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each edit click opens a new dialog, so calling this after the click returns the current one.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void renameIsStored() {
        profile.findViewById(R.id.editUsername).performClick();
        // Spaces around the name are trimmed before it is stored.
        type(dialog(), R.id.username, " Bob ");
        dialog().findViewById(R.id.savechanges).performClick();
        waitFor(() -> text(profile, R.id.username).equals("Bob"));
        assertEquals("Bob", user.name);
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        profile.findViewById(R.id.editPassword).performClick();
        type(dialog(), R.id.password, "guess");
        type(dialog(), R.id.newPassword, "better");
        dialog().findViewById(R.id.submit).performClick();
        waitFor(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password leaves the stored hash as the MD5 of the signed-in password.
        assertEquals(ToolUtils.md5("secret1"), user.pwd);

        profile.findViewById(R.id.editPassword).performClick();
        type(dialog(), R.id.password, "secret1");
        type(dialog(), R.id.newPassword, "better");
        dialog().findViewById(R.id.submit).performClick();
        waitFor(() -> user.pwd.equals(ToolUtils.md5("better")));
    }

    @Test
    public void passwordFreeAmountIsStored() {
        click(profile.findViewById(R.id.editFree));
        // A fractional amount is refused; "5" below is stored as 500 cents and shown as RM 5.00.
        type(dialog(), R.id.free, "5.5");
        dialog().findViewById(R.id.savechanges).performClick();
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.editFree).performClick();
        type(dialog(), R.id.free, "5");
        dialog().findViewById(R.id.savechanges).performClick();
        waitFor(() -> text(profile, R.id.free).equals("RM 5.00"));
        assertEquals(500, user.amount);
    }

    @Test
    public void linkFacebookThenGoogle() {
        click(profile.findViewById(R.id.llWithFaceBook));
        Intent auth = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The sign-in result is handed back with the account uid, which the backend stores on the
        // user.
        shadowOf(profile).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra(UMShareAPI.EXTRA_UID, "fb-77"));
        waitFor(() -> text(profile, R.id.facebookText).equals("Facebook linked"));
        assertEquals("fb-77", user.facebook);

        click(profile.findViewById(R.id.llWithGoogle));
        auth = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT_ID, "g-88"));
        waitFor(() -> text(profile, R.id.googleText).equals("Google linked"));
        assertEquals("g-88", user.google);
        // A freshly launched profile still shows Facebook linked, so the link came from stored
        // data.
        assertEquals("Facebook linked", text(launch(ProfileActivity.class), R.id.facebookText));
    }

    @Test
    public void albumPhotoIsUploadedAsTheHead() throws Exception {
        String oldHead = user.head;
        File picked = new File(profile.getCacheDir(), "picked.png");
        // A 64 by 48 PNG is written to the cache so its width can be checked after upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        profile.findViewById(R.id.editHead).performClick();
        dialog().findViewById(R.id.btnOpenAlbum).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery hands back the picture's entry; the media store knows its file
        Uri entry = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // The provider answers the media store query for the picked entry with the file's path.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreFile(picked));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(entry));
        // The head value changes once the upload is stored.
        waitFor(() -> !user.head.equals(oldHead));
        // The head value begins with the backend's base, and the rest is the key of the stored
        // file.
        byte[] uploaded = backend.db.files.get(user.head.substring(backend.db.base.length()));
        assertEquals(64, ImageIO.read(new ByteArrayInputStream(uploaded)).getWidth());
    }

    /** The media store's answer for any picture: the file it is kept in. */
    private static class MediaStoreFile extends ContentProvider {
        /**
         * The one file every query points to.
         */
        private final File file;

        MediaStoreFile(File file) {
            this.file = file;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            row.addRow(new Object[]{file.getPath()});
            return row;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
