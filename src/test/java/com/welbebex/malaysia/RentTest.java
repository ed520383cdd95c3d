/*
 * Drives the app's rent flows end to end under Robolectric, against a backend whose Db the tests
 * seed and inspect directly. Each test signs a user in and launches a screen. It then acts on the
 * screen's views or dialogs and checks two things: what the screen shows, and what the backend
 * recorded as orders, reports and wallet balance. The helpers share the signed-in user and the
 * application; rent() seeds a running order on S1001, and renting() waits until Main shows it.
 * Asynchronous replies are awaited with waitFor polls, so each check runs only after the step that
 * triggers it.
 */
package com.welbebex.malaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alletro.camera.CameraManager;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welbebex.backend.Db;
import com.welbebex.backend.Station;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.home.view.RichScanActivity;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;
import com.welbebex.malaysia.pro.home.view.ScanPowerbankActivity;
import com.welbebex.malaysia.pro.home.view.impl.TopUpActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ReportBeforActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ReportEndActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ReportHelpActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ReportLostActivity;
import com.welbebex.malaysia.pro.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Renting at a station by its QR code or serial, the running rental on Main, the return and the reports. */
public class RentTest extends AppTestBase {

    /**
     * Prefix of the text a station's QR code carries; the scanner test appends a serial such as
     * S1002 to it.
     */
    private static final String QR = "http://www.powerbank-station.example/app/device.html?sno=";
    private final Application app = RuntimeEnvironment.getApplication();
    private Db.User user;

    /**
     * Runs before each test; the values set here are the defaults that single tests override.
     */
    @Before
    public void setUp() {
        user = signIn();
        // The renting tests run with 0; the card test sets -1 to reach the scanner's
        // ask-for-a-card branch.
        user.fatherId = 0;
        // Balances are whole cents, as the lost-powerbank test shows with 6407 for RM 64.07, so
        // this is RM 10.00.
        user.money = 1000;
        // Granted up front, so the screens find the camera, storage and location permissions
        // already given.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Main, once it has cached the profile the scan gate reads. */
    private MainActivity main() {
        MainActivity main = launch(MainActivity.class);
        // The profile is read back from preferences, so the helper returns only after Main has
        // stored its profile reply.
        waitFor(() -> PreferenceManager.getInstance(main).getProfileInfo() != null);
        return main;
    }

    /** The screen the app opens, once it has. */
    private <T extends Activity> T opened(Class<T> cls) {
        // peekNextStartedActivity looks at the queued intent without taking it, which leaves it
        // for next(cls); the poll ends only once that intent targets cls.
        waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName());
        });
        return next(cls);
    }

    private RichScanActivity scan(View button) {
        click(button);
        return next(RichScanActivity.class);
    }

    private static void type(Activity scan, String sno) {
        ((EditText) scan.findViewById(R.id.txtInput)).setText(sno);
        click(scan.findViewById(R.id.btnAffirm));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog and no info view both give "", so a poll for non-empty text keeps waiting
        // until the message dialog is up.
        TextView info = dialog == null ? null : dialog.findViewById(R.id.info);
        return info == null ? "" : info.getText().toString();
    }

    private Db.Order rental() {
        // Returns the user's first order in the map's iteration order, or null if there is none;
        // each test here makes at most one order for the user, so this is the rental under test.
        for (Db.Order o : backend.db.orders.values()) {
            if (o.uid == user.uid) return o;
        }
        return null;
    }

    private Db.Order rent() {
        // Only number, owner, station and start time are set; every other field keeps what a new
        // Db.Order starts with.
        Db.Order o = new Db.Order();
        o.orderno = "O500";
        o.uid = user.uid;
        o.sno = "S1001";
        // Wall-clock milliseconds; the return test moves this back by 90 * 60000 to make the
        // rental 90 minutes old.
        o.create_time = System.currentTimeMillis();
        backend.db.orders.put(o.orderno, o);
        return o;
    }

    /** Main, showing the rental it found running. */
    private MainActivity renting() {
        rent();
        MainActivity main = main();
        // Main puts the serial at the end of snoText, so a suffix match shows that the running
        // order has been fetched.
        waitFor(() -> text(main, R.id.snoText).endsWith("S1001"));
        return main;
    }

    /** A landscape camera frame (NV21) showing the QR code in the part the scanner reads once it turns the frame upright. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // Worked example for a 640x480 preview: data gets 640*480*3/2 = 460800 bytes, and the
        // 200x200 code lands in columns 20 to 219 and rows 260 to 459, that is the lower-left
        // corner, 20 pixels in from both edges.
        int w = size.width, h = size.height, side = 200, margin = 20;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[w * h * 3 / 2];
        // Only the first w*h bytes, the luma plane, are painted white; the chroma bytes after them
        // stay zero.
        Arrays.fill(data, 0, w * h, (byte) 255);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                // A dark module becomes luma 0 at column margin + x and row h - margin - side + y
                // of the row-major plane, which is w bytes wide.
                if (qr.get(x, y)) data[(margin + x) + (h - margin - side + y) * w] = 0;
            }
        }
        return data;
    }

    @Test
    public void scanningAStationsQrCodeRentsAPowerbankThatMainShowsRunning() throws Exception {
        MainActivity main = main();
        RichScanActivity scan = scan(main.findViewById(R.id.scan));
        SurfaceView preview = scan.findViewById(R.id.svCapturePreview);
        // The fake holder creates no surface on its own, so each registered callback is called by
        // hand; only after that does the scanner's manager hold a camera.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // The manager is read from a private field by reflection, so renaming mCameraManager
        // breaks this test and camera(scan) below.
        Camera camera = ((CameraManager) ReflectionHelpers.getField(scan, "mCameraManager")).getCamera();
        assertNotNull(camera);
        // The frame is sized from the camera's own preview size, so the index arithmetic in frame
        // matches the buffer the callback is given.
        shadowOf(camera).invokePreviewCallback(frame(QR + "S1002", camera.getParameters().getPreviewSize()));

        opened(ScanPowerbankActivity.class);
        assertEquals("S1002", rental().sno);
        assertEquals(5, backend.db.station("S1002").posit);
        // Main shows the new rental only after it resumes and fetches again.
        resume(main);
        waitFor(() -> text(main, R.id.snoText).endsWith("S1002"));
    }

    private static Camera camera(RichScanActivity scan) {
        return ((CameraManager) ReflectionHelpers.getField(scan, "mCameraManager")).getCamera();
    }

    @Test
    public void theScannerTakesUpAgainAfterAPauseAndItsTorchAfterTheUserComesBack() {
        RichScanActivity scan = scan(main().findViewById(R.id.scan));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.svCapturePreview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        resume(scan);
        assertNotNull(camera(scan));

        // The torch is switched on, the scanner is stopped and restarted, and the torch is
        // switched again; the assertion needs torch mode on the camera after that second click.
        click(scan.findViewById(R.id.light));
        restart(scan);
        click(scan.findViewById(R.id.light));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(scan).getParameters().getFlashMode());
    }

    @Test
    public void aTypedSerialRentsAPowerbank() {
        RichScanActivity scan = scan(main().findViewById(R.id.scan));
        type(scan, "S1001");
        opened(ScanPowerbankActivity.class);
        assertEquals("S1001", rental().sno);
    }

    @Test
    public void anUnknownSerialShowsTheClientsMessage() {
        RichScanActivity scan = scan(main().findViewById(R.id.scan));
        type(scan, "S9999");
        // The not-found message comes in a dialog after the backend's reply, so the test waits for
        // it and then compares it with the localized resource string.
        waitFor(() -> !dialogText().isEmpty());
        assertEquals(App.resourcesManager.getStringByResName("text_device_not"), dialogText());
        assertTrue(backend.db.orders.isEmpty());
    }

    @Test
    public void withNoCardAndNoFamilyCircleTheScannerAsksForACard() {
        user.fatherId = -1;
        RichScanActivity scan = scan(main().findViewById(R.id.scan));
        type(scan, "S1001");
        // The card prompt appears instead of a rental, and no order may be created.
        assertEquals(App.resourcesManager.getStringByResName("text_bind_card"), dialogText());
        assertTrue(backend.db.orders.isEmpty());
    }

    @Test
    public void aReturnEndsTheRentalAndMainOpensThePaymentForItsCost() {
        MainActivity main = renting();
        Db.Order o = rental();
        click(main.findViewById(R.id.promoImage));
        Dialog promo = ShadowDialog.getLatestDialog();
        ((EditText) promo.findViewById(R.id.promoCodeEdit)).setText("FREE60");
        click(promo.findViewById(R.id.yesText));
        // Once the code is accepted, the promo image stops being clickable; the return is
        // simulated only after that.
        waitFor(() -> !main.findViewById(R.id.promoImage).isClickable());

        // Moving the start 90 minutes back makes the backend record used = 90 when the powerbank
        // comes back.
        o.create_time -= 90 * 60000;
        // The return happens on the backend side at S1002, and Main must notice it and open the
        // payment screen.
        Station.returnPowerbank(backend.db, "S1002", o.orderno);
        TopUpActivity pay = opened(TopUpActivity.class);
        assertEquals("RM 2.00", text(pay, R.id.money));
        assertEquals(2, o.status);
        assertEquals(90, o.used);
    }

    @Test
    public void aFaultyPowerbankIsReportedAtTheStationItGoesBackTo() {
        MainActivity main = renting();
        click(main.findViewById(R.id.reportLost));
        Dialog choice = ShadowDialog.getLatestDialog();
        ((RadioButton) choice.findViewById(R.id.faulty)).setChecked(true);
        RichScanActivity scan = scan(choice.findViewById(R.id.scan));
        type(scan, "S1002");
        next(ScanPowerbankActivity.class);
        // The report is read only after the text_plase_return message shows.
        waitFor(() -> dialogText().equals(App.resourcesManager.getStringByResName("text_plase_return")));
        Db.Report r = backend.db.reports.get(0);
        assertEquals("faulty", r.type);
        assertEquals("O500", r.orderNo);
        assertEquals("S1002", r.sno);
    }

    @Test
    public void aLostPowerbankIsReportedByItsOrder() {
        Db.Order o = rent();
        // A one-slot array lets the anonymous listener hand the reply back, since captured locals
        // must be effectively final.
        BaseResponse[] reply = new BaseResponse[1];
        DataDependence.getInstance(app).reportLost(o.orderno, new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                reply[0] = data;
            }

            @Override
            public void onError(String e) {
                // Any error reply turns into an assertion failure instead of being ignored.
                throw new AssertionError(e);
            }

            @Override
            public void onIsEmpty() {
            }
        });
        waitFor(() -> reply[0] != null);
        assertEquals("lost", backend.db.reports.get(0).type);
        assertEquals("O500", backend.db.reports.get(0).orderNo);
    }

    @Test
    public void aFailedRentIsReportedWithAPhoto() throws Exception {
        click(renting().findViewById(R.id.deviceHelp));
        RichScanActivity scan = scan(next(ReportBeforActivity.class).findViewById(R.id.rentBtn));
        type(scan, "S1001");
        ReportHelpActivity shown = next(ReportHelpActivity.class);
        click(shown.findViewById(R.id.takePhotoLayout));
        // the system drops the screen while the camera is open
        ReportHelpActivity help = recreate(shown);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The photo is written to photo.jpg in the recreated screen's cache directory before the
        // result arrives; the result carries no data, so the screen has to find the picture at
        // that file.
        try (FileOutputStream out = new FileOutputStream(new File(help.getCacheDir(), "photo.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(help).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        waitFor(() -> help.findViewById(R.id.previewImage).isShown());
        // The rentFaildText option is what yields report type "0", asserted below.
        click(help.findViewById(R.id.rentFaildText));
        click(help.findViewById(R.id.submit));
        opened(ReportEndActivity.class);
        Db.Report r = backend.db.reports.get(0);
        assertEquals("0", r.type);
        assertEquals("S1001", r.sno);
        // r.image starts with db.base; removing that prefix gives the key under which the upload
        // is stored in db.files.
        assertTrue(backend.db.files.containsKey(r.image.substring(backend.db.base.length())));
    }

    @Test
    public void aLostPowerbankIsPaidForFromTheWallet() {
        Db.Order o = rent();
        // Paying the RM 50.00 shown leaves 6407 - 5000 = 1407 cents, the final balance checked
        // below.
        user.money = 6407;
        // The config is wrapped as {"data":{"config":...}} so it parses into SystemConfig the way
        // a server reply would; it is stored before the screen starts.
        PreferenceManager.getInstance(app).saveSystemConfig(new Gson().fromJson(
                "{\"data\":{\"config\":" + new Gson().toJson(backend.db.config) + "}}", SystemConfig.class));
        Intent lost = new Intent(app, ReportLostActivity.class).putExtra("orderNo", o.orderno);
        ReportLostActivity report = launch(ReportLostActivity.class, lost);
        // The loading dialog closes once the screen's first reply has come.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(report.findViewById(R.id.reportLost));
        TopUpActivity pay = opened(TopUpActivity.class);
        assertEquals("RM 50.00", text(pay, R.id.money));
        // RM 64.07 as a double times 100 is just under 6407
        assertEquals(6407, pay.getIntent().getIntExtra("wallet", 0));
        click(pay.findViewById(R.id.selectCardLayout));
        RecyclerView methods = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitFor(() -> methods.getChildCount() > 0);
        click(methods.getChildAt(0).findViewById(R.id.layoutBg));
        waitFor(() -> text(pay, R.id.selectCardText).equals("Wallet"));
        click(pay.findViewById(R.id.pay));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordView)).setText("123456");
        waitFor(pay::isFinishing);
        // After this payment the order's status is 3, not the 2 that a normal return sets above.
        assertEquals(3, o.status);
        assertEquals(1407, user.money);
    }
}
