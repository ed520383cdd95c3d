/*
 * Covers the main activity end to end: station markers from the backend, the marker info card and
 * its outlet, late location permission, a camera placed from a cached position, the rental panel
 * and its cost pushes, push notifications and the side menu. It also covers the address search
 * that hands a position back to the map, the distance-sorted station list and an outlet's coupon
 * redeeming. Tests place the device with at or App.latLng, launch screens, click views and wait
 * for the asynchronous loads before asserting. Screens started by a click are read either with
 * next or straight from the application's started-activity queue.
 */
package com.welbebex.malaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welbebex.backend.Db;
import com.welbebex.backend.Push;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.home.SearchActivity;
import com.welbebex.malaysia.pro.home.view.impl.H5Activity;
import com.welbebex.malaysia.pro.home.view.impl.WalletActivity;
import com.welbebex.malaysia.pro.login.view.impl.LoginActivity;
import com.welbebex.malaysia.pro.nearbyBranch.view.impl.MerchantListActivity;
import com.welbebex.malaysia.pro.nearbyBranch.view.impl.OutletActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The main screen's station map, push messages and side menu; the address search, the station list and an outlet. */
public class MainScreenTest extends AppTestBase {

    /** Mid Valley, Kuala Lumpur: the stand-in's Valley Gym station stands here. */
    private static final double LAT = 3.1181, LNG = 101.6770;

    /**
     * Shared by nextScreen and the permission and notification lookups, because the
     * started-activity queue and the system services are read from the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads text through the window's decor view so that views outside the content layout are
     * found too.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Waits until the list has more than index children, then returns the laid-out child at that
     * index.
     */
    private static View row(Activity screen, int id, int index) {
        RecyclerView list = screen.findViewById(id);
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /**
     * Consumes the next started intent from the application's queue, so a second call returns the
     * one after it.
     */
    private String nextScreen() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mapShowsTheStationsAroundTheDeviceAndAMarkerOpensItsOutlet() {
        signIn();
        at(LAT, LNG);
        MainActivity main = launch(MainActivity.class);
        GoogleMap map = map(main);
        // Waiting for one marker per station means every station has been drawn before a marker is
        // looked for.
        waitFor(() -> map.getMarkers().size() == backend.db.stations.size());
        Db.Station gym = backend.db.station("S1005");
        Marker marker = null;
        for (Marker m : map.getMarkers()) {
            // An exact double compare works because the marker positions come from the same
            // station record's lat and lng.
            if (m.getPosition().latitude == gym.lat && m.getPosition().longitude == gym.lng) marker = m;
        }
        map.tapMarker(marker);
        View card = main.findViewById(R.id.infoLayout);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Valley Gym", text(main, R.id.name));
        assertEquals(gym.address, text(main, R.id.local));
        assertEquals("3", text(main, R.id.rent));

        card.performClick();
        // Row 0 of the outlet list is its header; its name fills in after the outlet's data
        // arrives.
        View header = row(next(OutletActivity.class), R.id.recyclerView, 0);
        waitFor(() -> "Valley Gym".equals(text(header, R.id.name)));
    }

    @Test
    public void locationAllowedOnlyOnceTheMapIsUpStillLetsAMarkerOpenItsStation() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        GoogleMap map = map(main);
        at(LAT, LNG);
        // The permission answer is delivered by calling the callback directly with request code 1,
        // after the map is already up.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> map.getMarkers().size() == backend.db.stations.size());
        map.tapMarker(map.getMarkers().get(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.infoLayout).getVisibility());

        // Destroying main must unregister every location listener, which the emptiness check on
        // the location manager confirms.
        destroy(main);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aPositionKnownWithoutAFixStillCentresTheMap() {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The position is set before launch with no location fix, and the camera target must still
        // land on it.
        App.latLng = new LatLng(LAT, LNG);
        MainActivity main = launch(MainActivity.class);
        GoogleMap map = map(main);
        waitFor(() -> map.getCameraPosition() != null);
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void aStoredUserWithoutItsDataIsTreatedAsSignedOut() {
        // A stored UserInfo with no fields set counts as signed out, so the menu shows the log-in
        // prompt.
        PreferenceManager.getInstance(app).saveUserInfo(new UserInfo());
        MainActivity main = launch(MainActivity.class);
        assertEquals("Tap to log in", text(main, R.id.username));
    }

    @Test
    public void theRentalPanelShowsTheBannerAndACostPushChangesItsPrice() {
        Db.User u = signIn();
        Db.Order o = new Db.Order();
        o.orderno = "O9001";
        o.uid = u.uid;
        o.sno = "S1005";
        // The order was created ten minutes ago with a cost of 200 cents, which the panel shows as
        // RM 2.00.
        o.create_time = System.currentTimeMillis() - 600000;
        o.cost = 200;
        backend.db.orders.put(o.orderno, o);
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.rentLayout).getVisibility() == View.VISIBLE);
        assertEquals("RM 2.00", text(main, R.id.priceText));
        waitFor(() -> ((ImageView) main.findViewById(R.id.maxBanner)).getDrawable() != null);

        // A cost push of 350 cents changes the price text to RM 3.50 without reopening the screen.
        Push.send(u, "cost", "350");
        waitFor(() -> "RM 3.50".equals(text(main, R.id.priceText)));
    }

    @Test
    public void aPushWithNoScreenInFrontIsANotificationWhoseTapOpensMain() {
        Db.User u = signIn();
        // The topic is built from uid and token, so the push sent afterwards reaches this device.
        FirebaseMessaging.getInstance().subscribeToTopic("id_" + u.uid + "_" + u.token);
        Push.send(u, "system", "Stations close at midnight");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 1);
        // The notification's content intent must resolve to MainActivity, and launching with it
        // opens a dialog with the pushed text.
        Intent tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        launch(MainActivity.class, tap);
        assertEquals("Stations close at midnight", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.info));
    }

    @Test
    public void aSideMenuItemOpensItsScreen() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        // The drawer is opened first so its wallet item can be clicked.
        main.findViewById(R.id.ivTopBarMenu).performClick();
        main.findViewById(R.id.wallet).performClick();
        assertEquals(WalletActivity.class.getName(), nextScreen());
    }

    @Test
    public void theSideMenusPartnerLinkOpensTheForm() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.ivTopBarMenu).performClick();
        // The partner item opens H5Activity, which loads the form page and sets its own title.
        main.findViewById(R.id.merchantBtn).performClick();
        H5Activity form = next(H5Activity.class);
        assertEquals("https://jinshuju.net/f/3Bb5ns", shadowOf((WebView) form.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Become a partner", text(form, R.id.tvTopBarTitle));
    }

    @Test
    public void withoutAUserScanAsksToSignIn() {
        MainActivity main = launch(MainActivity.class);
        // With no user signed in, scan starts the login screen and finishes main.
        main.findViewById(R.id.scan).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchingAnAddressMovesTheMapThere() {
        signIn();
        at(LAT, LNG);
        MainActivity main = launch(MainActivity.class);
        GoogleMap map = map(main);
        main.findViewById(R.id.ivTopBarSearch).performClick();
        // The request is peeked, not taken, so next can still open the search screen; the peeked
        // intent is the one receiveResult needs later.
        Intent request = shadowOf(app).peekNextStartedActivity();
        SearchActivity search = next(SearchActivity.class);
        ((EditText) search.findViewById(R.id.txtTopBarSearch)).setText("batu caves");
        View found = row(search, R.id.recyclerView, 0);
        assertEquals("Batu Caves, 68100 Batu Caves, Selangor, Malaysia", text(found, R.id.name));

        found.performClick();
        // The search screen's result is handed back by hand, and main moves the camera to the
        // picked address.
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        LatLng target = map.getCameraPosition().target;
        assertEquals(3.2379, target.latitude, 1e-9);
        assertEquals(101.6840, target.longitude, 1e-9);
    }

    @Test
    public void anUnknownAddressShowsNothing() {
        SearchActivity search = launch(SearchActivity.class);
        EditText box = search.findViewById(R.id.txtTopBarSearch);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        box.setText("petaling");
        // Waiting for a row first proves the search answers; otherwise the empty list after the
        // next query would match the starting state.
        row(search, R.id.recyclerView, 0);
        box.setText("petaling zzqx");
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void theStationListShowsTheNearestFirst() {
        signIn();
        at(LAT, LNG);
        MainActivity main = launch(MainActivity.class);
        // The list is sorted from App.latLng, so the device position must be known before the list
        // opens.
        waitFor(() -> App.latLng != null);
        main.findViewById(R.id.list).performClick();
        MerchantListActivity list = next(MerchantListActivity.class);
        // Waiting for the second row means the first is also laid out, so getChildAt(0) needs no
        // wait of its own.
        View second = row(list, R.id.recyclerView, 1);
        View first = ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Valley Gym", text(first, R.id.name));
        assertEquals("Lingkaran Syed Putra, 59200 Kuala Lumpur", text(first, R.id.address));
        assertEquals("KL Sentral", text(second, R.id.name));
    }

    @Test
    public void anOutletShowsItsDetailsAndRedeemsAnOffer() {
        Db.User u = signIn();
        Db.Station cafe = backend.db.station("S1001");
        // The coupon is issued for offers entry 1, the one the outlet's card at row 1 must show.
        Db.Coupon offer = backend.db.coupon(u, backend.db.offers.get(1));
        // The outlet is chosen by the station's id passed as the "id" extra.
        OutletActivity outlet = launch(OutletActivity.class, new Intent(app, OutletActivity.class).putExtra("id", cafe.id));
        View header = row(outlet, R.id.recyclerView, 0);
        waitFor(() -> "Kopi Corner".equals(text(header, R.id.name)));
        assertEquals(cafe.address, text(header, R.id.address));
        assertEquals(cafe.contacts, text(header, R.id.phone));
        assertEquals(cafe.openTime, text(header, R.id.hour));

        View card = row(outlet, R.id.recyclerView, 1);
        assertEquals(offer.brief, text(card, R.id.desc));
        card.findViewById(R.id.redeem).performClick();
        // Redeeming takes the card's button and then the dialog's confirm; status 1 marks the
        // coupon used.
        ShadowDialog.getLatestDialog().findViewById(R.id.redeemed).performClick();
        waitFor(() -> offer.status == 1);
    }
}
