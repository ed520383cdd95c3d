/*
 * Runs the home screen of a rental app: a Google Map with station markers, a slide-out drawer with
 * the user's profile, wallet and menu, and a card that tracks the user's active order. Device
 * location comes from both the platform LocationManager and the fused Play services API and is
 * kept in App.location and App.latLng; a camera stop, the refresh button or a search result asks
 * the presenter for nearby stations, and refreshList draws them. The three attached presenters
 * report back through one shared onSuccess, which dispatches on the response type. An order with
 * status 1 starts a one-second duration timer and a ten-second status poll on handler. When the
 * order ends, onSuccess routes to payment or records and resets the card. currentOrder and
 * userInfo are the shared state most branches test, and the handler callbacks are removed in
 * onPause and onDestroy.
 */
package com.welbebex.malaysia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.logger.Logger;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.BannerInfo;
import com.welbebex.malaysia.pro.entity.CurrentOrderInfo;
import com.welbebex.malaysia.pro.entity.HomeListInfo;
import com.welbebex.malaysia.pro.entity.NewsReadStatusInfo;
import com.welbebex.malaysia.pro.entity.NotifyInfo;
import com.welbebex.malaysia.pro.entity.PayOrderInfo;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.entity.QueryBorrowOneInfo;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.home.SearchActivity;
import com.welbebex.malaysia.pro.home.presenter.MainPresenter;
import com.welbebex.malaysia.pro.home.presenter.WalletPresenter;
import com.welbebex.malaysia.pro.home.view.MainView;
import com.welbebex.malaysia.pro.home.view.RichScanActivity;
import com.welbebex.malaysia.pro.home.view.WalletView;
import com.welbebex.malaysia.pro.home.view.impl.FamilyCircleActivity;
import com.welbebex.malaysia.pro.home.view.impl.H5Activity;
import com.welbebex.malaysia.pro.home.view.impl.HelpActivity;
import com.welbebex.malaysia.pro.home.view.impl.NewsActivity;
import com.welbebex.malaysia.pro.home.view.impl.OffersActivity;
import com.welbebex.malaysia.pro.home.view.impl.PaymentActivity;
import com.welbebex.malaysia.pro.home.view.impl.RecordsActivity;
import com.welbebex.malaysia.pro.home.view.impl.RewardActivity;
import com.welbebex.malaysia.pro.home.view.impl.TopUpActivity;
import com.welbebex.malaysia.pro.home.view.impl.WalletActivity;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.language.LanguageObserveable;
import com.welbebex.malaysia.pro.listener.RequestPermisListener;
import com.welbebex.malaysia.pro.login.view.impl.LoginActivity;
import com.welbebex.malaysia.pro.mine.presenter.UserInfoPresenter;
import com.welbebex.malaysia.pro.mine.view.impl.FeedbackActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ProfileActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ProfileView;
import com.welbebex.malaysia.pro.mine.view.impl.ReportBeforActivity;
import com.welbebex.malaysia.pro.mine.view.impl.SettingActivity;
import com.welbebex.malaysia.pro.nearbyBranch.view.impl.MerchantListActivity;
import com.welbebex.malaysia.pro.nearbyBranch.view.impl.OutletActivity;
import com.welbebex.malaysia.pro.utils.AnimationUtil;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.MapDistance;
import com.welbebex.malaysia.pro.utils.MapJumpUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.BounceAnimation;
import com.welbebex.malaysia.pro.widget.MyLinearLayout;
import com.welbebex.malaysia.pro.widget.SlideMenu;
import com.welbebex.malaysia.pro.widget.ToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.apache.commons.io.IOUtils;

/**
 * Acts as the view for MainPresenter, WalletPresenter and UserInfoPresenter at once, so every
 * response from any of them lands in the same onSuccess, onError and onFieldIsEmpty. It also
 * serves as the map-ready callback and as the Play services connection callback.
 */
public class MainActivity extends BaseActivity implements NavigationView
        .OnNavigationItemSelectedListener, View.OnClickListener, MainView<BaseResponse>, OnMapReadyCallback, WalletView<BaseResponse>, ProfileView<BaseResponse>, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MainActivity";
    @BindView(R.id.minBanner)
    ImageView minBanner;
    @BindView(R.id.maxBanner)
    ImageView maxBanner;
    @BindView(R.id.minLayout)
    LinearLayout minLayout;
    /**
     * Created in initData, not through bindPresenter. Every presenter call below assumes initData
     * has already run.
     */
    private MainPresenter presenter;
    @BindView(R.id.scan)
    LinearLayout scan;
    @BindView(R.id.downArrow)
    ImageView downArrow;
    @BindView(R.id.rentLayout)
    LinearLayout rentLayout;
    @BindView(R.id.parentLayout)
    MyLinearLayout parentLayout;
    @BindView(R.id.upArrow)
    ImageView upArrow;
    @BindView(R.id.reportLost)
    ImageView reportLost;
    @BindView(R.id.reportLostLayout)
    RelativeLayout reportLostLayout;
    @BindView(R.id.deviceHelpLayout)
    RelativeLayout deviceHelpLayout;
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.deviceHelp)
    ImageView deviceHelp;
    @BindView(R.id.promoImage)
    ImageView promoImage;
    @BindView(R.id.promoText)
    TextView promoText;
    @BindView(R.id.snoText)
    TextView snoText;
    @BindView(R.id.local)
    TextView localView;
    @BindView(R.id.rent)
    TextView rentView;
    @BindView(R.id.returnn)
    TextView returnnView;
    @BindView(R.id.distance)
    TextView distanceView;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.dingwei)
    ImageView dingwei;
    @BindView(R.id.infoLayout)
    LinearLayout infoLayout;
    @BindView(R.id.durationText)
    TextView durationText;
    @BindView(R.id.priceText)
    TextView priceText;
    @BindView(R.id.timeText)
    TextView timeText;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.newsIndecator)
    View newsIndecator;
    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.go)
    LinearLayout goLayout;
    @BindView(R.id.list)
    ImageView list;
    @BindView(R.id.home)
    ImageView home;
    /**
     * Drawer container looked up in initView; its drag state decides whether the order card texts
     * are updated and what the back button does.
     */
    private SlideMenu slideMenu;
    /**
     * Text dialog for a "call" notification, created once and shown again on later notifications
     * of that type.
     */
    Dialog dialog;
    /**
     * Progress dialog created on first use by showRefreshDialog and reused after that;
     * dismissDialog closes it on every success, error or empty-field callback.
     */
    private Dialog refreshDialog;

    /**
     * The bounce animation currently running on mHandler; refreshList removes it before posting a
     * new one so only one runs at a time.
     */
    private BounceAnimation mAnimation;

    /**
     * Time of the last back press that showed the exit toast, used for the two-second double-press
     * exit.
     */
    private long exitTime;
    /**
     * Stations from the last refreshList; marker clicks look stations up here by exact
     * coordinates, so this list must match the markers on the map.
     */
    List<HomeListInfo.DataBean> dataBeans = new ArrayList<>();
    /**
     * Order number of the active rental. Empty or null means there is no open order: the scan
     * button only opens the scanner while it is empty, and the poll and the report screens pass it
     * along.
     */
    private String currentOrder;
    /**
     * Milliseconds since the active order was created; set from the server time in onSuccess and
     * then advanced by 1000 on each UpdateTimeRunnable tick.
     */
    private long durationTime;
    /**
     * Runs only the marker bounce animation, kept apart from handler, which carries the order
     * timer and the poll.
     */
    Handler mHandler = new Handler();
    /**
     * Promo code entry dialog; the catch-all branch of onSuccess closes it once a response of an
     * unmatched type arrives.
     */
    private Dialog promoCodeDialog;
    private UpdateTimeRunnable runnable;
    /**
     * Carries both UpdateTimeRunnable (every second) and QueryOrderRunnable (ten seconds after
     * each active-order response).
     */
    private Handler handler = new Handler();
    /**
     * Created in initData ahead of the possible early return there, so later removeCallbacks and
     * postDelayed calls always have an instance.
     */
    private QueryOrderRunnable queryOrderRunnable;
    private GoogleMap mMap;
    /**
     * Logged-in user read from preferences in initData and again on every onResume; null means not
     * logged in and makes most buttons show a login toast.
     */
    private UserInfo userInfo;
    /**
     * Whether the user collapsed the order card to its small form; each status refresh keeps this
     * choice instead of reopening the large card.
     */
    private boolean showMin;
    /**
     * Camera position at the last time the map stopped moving; the refresh button reloads stations
     * around its target instead of the device position.
     */
    private CameraPosition cameraPosition;
    /**
     * Fused location client built in initData; it stays null when initData returns early for a
     * forced update, so onDestroy checks it.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Kept so onDestroy can unregister the platform GPS listener.
     */
    private LocationListener locationListener;
    /**
     * Kept so onDestroy can unregister the fused listener.
     */
    private com.google.android.gms.location.LocationListener fusedLocationListener;
    private WalletPresenter walletPresenter;
    private UserInfoPresenter userInfoPresenter;

    private TextView walletText;
    private RelativeLayout walletLayout;
    private RelativeLayout userLayout;
    private TextView usernameView;
    private CircleImageView headView;
    private TextView memberView;
    private TextView pointView;
    private LinearLayout familycircleLayout;
    private LinearLayout recordLayout;
    private LinearLayout offersLayout;
    private LinearLayout rewardLayout;
    private LinearLayout helpLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout settingLayout;
    private ImageView closeDrawer;
    private TextView merchantBtn;
    ImageView vipImage;
    /**
     * Normal marker icons indexed by station type minus one. Types 1 to 12 map to indexes 0 to 11,
     * and all three arrays keep the same order. For example, type 3 picks the third drawable in
     * each array.
     */
    private int[] resources = {R.drawable.ic_resturant, R.drawable.ic_bar, R.drawable.ic_hotel, R.drawable.ic_cinema, R.drawable.ic_cafe, R.drawable.ic_transport, R.drawable.ic_gym, R.drawable.ic_place, R.drawable.ic_shopping, R.drawable.ic_retail, R.drawable.ic_office, R.drawable.ic_other};
    /**
     * Red variant used when a powered station has zero in either count shown on the info card.
     */
    private int[] resourcesRed = {R.drawable.ic_resturant_red, R.drawable.ic_bar_red, R.drawable.ic_hotel_red, R.drawable.ic_cinema_red, R.drawable.ic_cafe_red, R.drawable.ic_transport_red, R.drawable.ic_gym_red, R.drawable.ic_place_red, R.drawable.ic_shopping_red, R.drawable.ic_retail_red, R.drawable.ic_office_red, R.drawable.ic_other_red};
    /**
     * Gray variant used for stations whose status is 0.
     */
    private int[] resourcesGray = {R.drawable.ic_resturant_gray, R.drawable.ic_bar_gray, R.drawable.ic_hotel_gray, R.drawable.ic_cinema_gray, R.drawable.ic_cafe_gray, R.drawable.ic_transport_gray, R.drawable.ic_gym_gray, R.drawable.ic_place_gray, R.drawable.ic_shopping_gray, R.drawable.ic_retail_gray, R.drawable.ic_office_gray, R.drawable.ic_other_gray};

    /**
     * Finishes the calling activity after starting this one, so back from here does not return to
     * the caller.
     */
    public static void startAction(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Returns no presenter to the base class; initData builds and attaches the three presenters
     * itself.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    /**
     * ButterKnife click handler for the map buttons and order card controls. Apart from the arrows
     * and the promo icon, every action first checks that a user is logged in.
     */
    @OnClick({R.id.reportLostLayout, R.id.promoImage, R.id.scan, R.id.list, R.id.home, R.id.dingwei, R.id.deviceHelp, R.id.refresh,
            R.id.reportLost, R.id.downArrow, R.id.upArrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    NewsActivity.startAction(this);
                }
                break;
            case R.id.reportLost:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    // On confirmation the scanner is opened with the current order number passed
                    // along.
                    DialogUtil.showReportLost(this, new DialogUtil.OnOptionalSubmitListener() {
                        @Override
                        public void submit(String... data) {
                            RichScanActivity.startAction(MainActivity.this, currentOrder);
                        }
                    });
                }
                break;
            case R.id.downArrow:
                // Expands the card; remembering false makes later status refreshes keep the large
                // card visible.
                showMin = false;
                minLayout.setVisibility(View.GONE);
                rentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.list:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    startActivity(new Intent(this, MerchantListActivity.class));
                }
                break;
            case R.id.dingwei:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    // Recentering needs Play services; without them a "not supported" toast is
                    // shown even when a location is known.
                    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                    int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
                    if (resultCode != ConnectionResult.SUCCESS) {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_notsupport));
                    } else if (App.latLng != null && mMap != null) {
                        // Reloads around the device fix in App.latLng, not the current camera
                        // target, then jumps the camera there at zoom 16.
                        getHomeList(App.latLng.longitude, App.latLng.latitude);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(App.latLng).zoom(16).build());
                        mMap.moveCamera(cameraUpdate);
                    } else {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_location_failure));
                    }
                }
                break;
            case R.id.deviceHelp:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    ReportBeforActivity.startAction(this, currentOrder);
                }
                break;
            case R.id.scan:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                    //需登录才能进行
                    LoginActivity.startAction(this);
                    finish();
                } else if (!TextUtils.isEmpty(currentOrder)) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_completed_order));
                } else {
                    startActivity(new Intent(this, RichScanActivity.class));
                }
                break;
            case R.id.refresh:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {

                    // Before the first camera stop there is no stored position, so the list is
                    // loaded around App.location instead. Only the stored-position path shows the
                    // progress dialog.
                    if (cameraPosition == null) {
                        getHomeList();
                    } else {
                        showRefreshDialog();
                        presenter.getHomeList(cameraPosition.target.longitude, cameraPosition.target.latitude);
                    }
                }
                break;
            case R.id.promoImage:
                // The entered code arrives as data[0] and is applied to the current order. The
                // dialog is closed later by the catch-all branch of onSuccess, not here.
                promoCodeDialog = DialogUtil.showPromoDialog(this, new DialogUtil.OnOptionalSubmitListener() {
                    @Override
                    public void submit(String... data) {
                        showRefreshDialog();
                        presenter.usePromoCode(currentOrder, data[0]);
                    }
                });
                break;
            case R.id.upArrow:
                // Collapses the card to its small form and remembers the choice for later
                // refreshes.
                showMin = true;
                rentLayout.setVisibility(View.GONE);
                minLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Takes longitude before latitude, matching presenter.getHomeList. It checks the stored user
     * in preferences rather than the userInfo field.
     */
    private void getHomeList(double longitude, double latitude) {
        UserInfo info = PreferenceManager.getInstance(this).getUserInfo();
        if (info != null && info.getData() != null) {
            presenter.getHomeList(longitude, latitude);
        } else {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
        }
    }

    /**
     * Uses App.location, which the camera-idle listener overwrites with the camera target. Once
     * the map has moved, this loads stations around that target rather than the last GPS fix.
     */
    private void getHomeList() {
        UserInfo info = PreferenceManager.getInstance(this).getUserInfo();
        if (info != null && info.getData() != null) {
            if (App.location != null) {
                presenter.getHomeList(App.location.getLongitude(), App.location.getLatitude());
            } else {
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_location_failure));
            }
        } else {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
        }
    }

    /**
     * The first call builds the dialog through DialogUtil; later calls show the same instance
     * again.
     */
    private void showRefreshDialog() {
        if (refreshDialog != null) {
            refreshDialog.show();
        } else {
            refreshDialog = DialogUtil.showProgressDialog(this);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }

    /**
     * Only closes the progress dialog; no message is shown.
     */
    @Override
    public void onFieldIsEmpty() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (refreshDialog != null && refreshDialog.isShowing()) {
            refreshDialog.dismiss();
        }
    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast(e);
        dismissDialog();
    }

    /**
     * Shared success callback for all three presenters. It dispatches on the runtime type of the
     * response, and any type not matched below reaches the final else. The progress dialog is
     * dismissed first, whatever the type.
     */
    @Override
    public void onSuccess(BaseResponse data) {
        dismissDialog();
        if (data instanceof CurrentOrderInfo) {
            CurrentOrderInfo currentOrderInfo = (CurrentOrderInfo) data;
            // Status 1 means the user has an open order: its number is stored and its details are
            // requested, and they come back here as QueryBorrowOneInfo. Any other status, or no
            // data, puts the screen back into its scan-only state.
            if (currentOrderInfo.getData() != null && currentOrderInfo.getData().getStatusX() == 1) {
                currentOrder = currentOrderInfo.getData().getOrderno();
                presenter.quryBorrowOne(currentOrder);
            } else {
                currentOrder = "";
                reportLost.setVisibility(View.GONE);
                reportLostLayout.setVisibility(View.GONE);
                deviceHelpLayout.setVisibility(View.GONE);
                scan.setVisibility(View.VISIBLE);
                rentLayout.setVisibility(View.GONE);
            }
        } else if (data instanceof QueryBorrowOneInfo) {
            QueryBorrowOneInfo queryBorrowOneInfo = (QueryBorrowOneInfo) data;
            if (queryBorrowOneInfo.getData() != null) {
                // Status 1 means the rental is still running; any other status means it has ended
                // and the else branch settles it.
                if (queryBorrowOneInfo.getData().getStatusX() == 1) {
                    if (showMin) {
                        rentLayout.setVisibility(View.GONE);
                        minLayout.setVisibility(View.VISIBLE);
                    } else {
                        rentLayout.setVisibility(View.VISIBLE);
                        minLayout.setVisibility(View.GONE);
                    }
                    String sno = queryBorrowOneInfo.getData().getSno();
                    int promoId = queryBorrowOneInfo.getData().getPromoId();
                    // A promoId of 0 means no code is applied yet, so the icon stays tappable with
                    // its hint. Any other id shows the applied icon and disables the tap.
                    if (promoId == 0) {
                        promoImage.setImageResource(R.drawable.ic_code_def);
                        promoImage.setClickable(true);
                        promoText.setVisibility(View.VISIBLE);
                    } else {
                        promoImage.setImageResource(R.drawable.ic_code_sele);
                        promoImage.setClickable(false);
                        promoText.setVisibility(View.GONE);
                    }
                    final String createTime = ToolUtils.getTimeOfEnglish(queryBorrowOneInfo.getData().getCreate_time());
                    // Elapsed time is the device clock minus the server creation time in
                    // milliseconds. For example, an order created 90,000 ms ago gives 90 seconds
                    // to formatTime, and the timer then adds a second per tick.
                    durationTime = System.currentTimeMillis() - queryBorrowOneInfo.getData().getCreate_time();
                    if (runnable == null) {
                        runnable = new UpdateTimeRunnable();
                    }
                    // Removing both callbacks before posting keeps repeated responses from
                    // stacking extra timers. The poll is a one-shot runnable, so each status-1
                    // response posts the next query ten seconds later, and polling goes on only as
                    // long as these responses keep arriving.
                    handler.removeCallbacks(runnable);
                    handler.removeCallbacks(queryOrderRunnable);
                    handler.postDelayed(runnable, 1000);
                    handler.postDelayed(queryOrderRunnable, 1000 * 10);
                    reportLost.setVisibility(View.VISIBLE);
                    reportLostLayout.setVisibility(View.VISIBLE);
                    deviceHelpLayout.setVisibility(View.VISIBLE);
                    scan.setVisibility(View.GONE);
                    // Card texts are written only while the drawer is closed; with the drawer open
                    // this refresh leaves them unchanged.
                    if (slideMenu.getCurrentState() == SlideMenu.DragState.Close) {
                        snoText.setText(getMultipleLanguageString(R.string.text_powerbank) + sno);
                        durationText.setText(ToolUtils.formatTime(durationTime / 1000));
                        timeText.setText(createTime + " - NOW");
                        // Cost is in hundredths of a ringgit. For example, 250 becomes "RM 2.50";
                        // String.format uses the default locale for the decimal mark.
                        priceText.setText("RM " + String.format("%.2f", queryBorrowOneInfo.getData().getCost() * 1.0f / 100));
                    }
                } else {

                    // rmStatus 0 opens the top-up screen in order mode with the cost, the wallet
                    // balance in hundredths from setWallet and the cached bank info. Any other
                    // value opens the records list.
                    if (queryBorrowOneInfo.getData().getRmStatus() == 0) {
                        BankInfo bankInfo = PreferenceManager.getInstance(this).getBankInfo();
                        PayOrderInfo payOrderInfo = new PayOrderInfo();
                        payOrderInfo.powerBankId = queryBorrowOneInfo.getData().getSno();
                        payOrderInfo.orderNo = queryBorrowOneInfo.getData().getOrderno();
                        payOrderInfo.startTime = ToolUtils.getTimeOfEnglish(queryBorrowOneInfo.getData().getCreate_time());
                        payOrderInfo.duration = ToolUtils.formatUsedTime(queryBorrowOneInfo.getData().getUsed());
                        // used is in minutes. For example, used 45 adds 45 × 60 × 1000 = 2,700,000
                        // ms to the creation time to give the end time.
                        payOrderInfo.endTime = ToolUtils.getTimeOfEnglish(queryBorrowOneInfo.getData().getCreate_time() + queryBorrowOneInfo.getData().getUsed() * 60 * 1000);
                        App.orderInfo = payOrderInfo;
                        TopUpActivity.startAction(this, TopUpActivity.TYPE_ORDER, queryBorrowOneInfo.getData().getCost(), walletBalance, getMultipleLanguageString(R.string.text_pay), bankInfo, currentOrder);
                    } else {
                        RecordsActivity.startAction(this);
                    }
                    // The order number is handed to PaymentActivity before it is cleared; swapping
                    // these two steps would pass an empty string. The poll stops here because the
                    // order has ended.
                    handler.removeCallbacks(queryOrderRunnable);
                    PaymentActivity.setOrderno(currentOrder);
                    currentOrder = "";
                    reportLost.setVisibility(View.GONE);
                    minLayout.setVisibility(View.GONE);
                    rentLayout.setVisibility(View.GONE);
                    reportLostLayout.setVisibility(View.GONE);
                    deviceHelpLayout.setVisibility(View.GONE);
                    scan.setVisibility(View.VISIBLE);

                }
            }
        } else if (data instanceof BankInfo) {
            BankInfo bankInfo = (BankInfo) data;
            // Cached so the payment branch above can pass bank details without another request.
            PreferenceManager.getInstance(this).saveBankInfo(bankInfo);
        } else if (data instanceof ProfileInfo) {
            ProfileInfo profile = (ProfileInfo) data;

            // vipType 1, 2 and 3 each pick a badge image and a title; any other value hides the
            // badge. onResume applies the same mapping to the cached profile.
            if (profile.getData().getVipType() == 1) {
                vipImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(R.drawable.ic_profile_king_blue)
                        .into(vipImage);
                memberView.setText(getMultipleLanguageString(R.string.text_title_annual));
            } else if (profile.getData().getVipType() == 2) {
                vipImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(R.drawable.ic_left_king)
                        .into(vipImage);
                memberView.setText(getMultipleLanguageString(R.string.left_title));
            } else if (profile.getData().getVipType() == 3) {
                vipImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(R.drawable.ic_month)
                        .into(vipImage);
                memberView.setText(getMultipleLanguageString(R.string.text_help_pass));
            } else {
                vipImage.setVisibility(View.GONE);
                memberView.setText("");
            }
            // The profile is cached, and its points are copied into the stored user, so the next
            // onResume can show them from preferences.
            PreferenceManager.getInstance(this).saveProfileInfo(profile);
            if (userInfo != null) {
                userInfo.getData().setPoint(profile.getData().getPoint());
                PreferenceManager.getInstance(this).saveUserInfo(userInfo);
            }
            pointView.setText(getMultipleLanguageString(R.string.left_money) + profile.getData().getPoint());

        } else if (data instanceof BannerInfo) {
            BannerInfo bannerInfo = (BannerInfo) data;
            // Only the first banner is shown, in both the small and the large card.
            if (bannerInfo.getData() != null && bannerInfo.getData().size() > 0) {
                Glide.with(this)
                        .load(bannerInfo.getData().get(0).getImage())
                        .into(minBanner);
                Glide.with(this)
                        .load(bannerInfo.getData().get(0).getImage())
                        .into(maxBanner);
            }
        } else if (data instanceof NewsReadStatusInfo) {
            NewsReadStatusInfo newsReadStatusInfo = (NewsReadStatusInfo) data;
            if (newsReadStatusInfo != null && newsReadStatusInfo.getData() != null) {
                // The news dot is hidden only when all three unread statuses are 0; any nonzero
                // status shows it.
                if (newsReadStatusInfo.getData().getPromeMsgStatus() == 0 && newsReadStatusInfo.getData().getRecordMoneyStatus() == 0 && newsReadStatusInfo.getData().getSysMsgStatus() == 0) {
                    newsIndecator.setVisibility(View.GONE);
                } else {
                    newsIndecator.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Any other response type, such as the reply to a promo code, triggers a fresh status
            // query for the open order so the card reflects the change, then closes the promo
            // dialog.
            if (!TextUtils.isEmpty(currentOrder)) {
                presenter.quryBorrowOne(currentOrder);
            }

            if (promoCodeDialog != null && promoCodeDialog.isShowing()) {
                promoCodeDialog.dismiss();
            }
        }
    }

    /**
     * Replaces the stored stations with the new list and redraws all markers; the map is cleared
     * first, so old markers never remain.
     */
    @Override
    public void refreshList(List<HomeListInfo.DataBean> datas) {
        dataBeans.clear();
        dismissDialog();
        dataBeans.addAll(datas);

        List<Marker> markers = new ArrayList<>();
        // before the map is ready there is nothing to draw on: its camera-idle listener loads the list again
        if (mMap != null) {
            mMap.clear();
            for (HomeListInfo.DataBean dataBean : dataBeans) {
                LatLng stationPosition = new LatLng(dataBean.getLat(), dataBean.getLng());
                MarkerOptions markerOptions = null;
                // Types outside 1 to 12 get no marker. Within range, status 0 is gray, and status
                // 1 is red when either count is zero and normal otherwise. Any other status also
                // gets no marker.
                if (dataBean.getType() <= 12 && dataBean.getType() > 0) {
                    if (dataBean.getStatus() == 0) {
                        markerOptions = new MarkerOptions().position(stationPosition).icon(BitmapDescriptorFactory.fromResource(resourcesGray[dataBean.getType() - 1]));
                    } else if (dataBean.getStatus() == 1) {
                        if (dataBean.getPosit() == 0 || dataBean.getNoposit() == 0) {
                            markerOptions = new MarkerOptions().position(stationPosition).icon(BitmapDescriptorFactory.fromResource(resourcesRed[dataBean.getType() - 1]));
                        } else {
                            markerOptions = new MarkerOptions().position(stationPosition).icon(BitmapDescriptorFactory.fromResource(resources[dataBean.getType() - 1]));
                        }
                    }
                    if (markerOptions != null) {
                        Marker marker = mMap.addMarker(markerOptions);
                        markers.add(marker);
                    }
                }
            }
            // Any running bounce is cancelled before a new one starts on the markers just added.
            long start = SystemClock.uptimeMillis();
            mHandler.removeCallbacks(mAnimation);
            mAnimation = new BounceAnimation(start, 10, markers, mHandler);
            mHandler.post(mAnimation);
        }
    }

    /**
     * Applies the JSON style from map_style.json, read through the class loader under "assets/",
     * and then installs the camera-idle, map-click and marker-click listeners. It centres on
     * App.location if a fix already exists.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap != null) {

            getAssets();
            //设置地图页面样式
            ClassLoader classLoader = getClass().getClassLoader();
            // try-with-resources closes the stream after it is read; if the read throws
            // IOException, the map keeps its default style.
            try (InputStream style = classLoader.getResourceAsStream("assets/" + "map_style.json")) {
                String result = IOUtils.toString(style, "UTF-8");
                Log.i("result", "onMapReady: " + result);
                MapStyleOptions options = new MapStyleOptions(result);
                mMap.setMapStyle(options);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mMap != null) {
            // setMyLocationEnabled requires a location permission, hence the check; the call turns
            // the map's built-in location layer off.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission
                    .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(false);
            }
            // Runs whenever the camera stops moving, including after the programmatic moves in
            // this class, so each pan or jump reloads the stations around the new centre.
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    cameraPosition = mMap.getCameraPosition();
                    if (userInfo == null) {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                    } else {

                        // Nothing loads until some fix has set App.location. The camera target is
                        // then written into App.location, so later code reading it sees the map
                        // centre, not the device position.
                        if (cameraPosition != null && App.location != null) {
                            App.location.setLongitude(cameraPosition.target.longitude);
                            App.location.setLatitude(cameraPosition.target.latitude);
                            Logger.d("位置更新=================================");
                            presenter.getHomeList(cameraPosition.target.longitude, cameraPosition.target.latitude);
                        }
                    }
                }
            });
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Tapping empty map hides the station card.
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                }
            });
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Markers are built from the same doubles as the stations, so exact equality
                    // finds the match. If several stations share a position, the last one in the
                    // list fills the card.
                    for (final HomeListInfo.DataBean dataBean : dataBeans) {
                        if (dataBean.getLat() == marker.getPosition().latitude && dataBean.getLng() == marker.getPosition().longitude) {
                            nameView.setText(dataBean.getName());
                            if (dataBean.getStatus() == 0) {
                                localView.setText(getMultipleLanguageString(R.string.text_device_off));
                            } else {
                                localView.setText(dataBean.getAddress());
                            }
                            rentView.setText(dataBean.getPosit() + "");
                            returnnView.setText(dataBean.getNoposit() + "");
                            // Without a device fix, returning false leaves the click to the map's
                            // default marker handling, and the card stays hidden.
                            if (App.latLng == null) return false;
                            // Distance runs from the device fix in App.latLng, not from the camera
                            // target.
                            String distance = MapDistance.getInstance().getLongDistance(App.latLng.longitude, App.latLng.latitude, dataBean.getLng(),
                                    dataBean.getLat());
                            distanceView.setText(distance);
                            RequestOptions option = new RequestOptions()
                                    .error(R.drawable.ic_holder_min)
                                    .placeholder(R.drawable.ic_holder_min);
                            // Loads with the application context, and uses the same placeholder
                            // for loading and for errors.
                            RequestManager glide = Glide.with(getApplication()).setDefaultRequestOptions(option);
                            glide.load(dataBean.getImg()).into(imageView);
                            infoLayout.setVisibility(View.VISIBLE);
                            // Both listeners are replaced on each marker click so they refer to
                            // the station now on the card.
                            infoLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OutletActivity.startAction(MainActivity.this, dataBean.getId());
                                }
                            });
                            goLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MapJumpUtil.jumpToGoogleMap(MainActivity.this, dataBean.getLat(), dataBean.getLng());
                                }
                            });
                        }
                    }
                    // Returning true marks the click as handled, so the map skips its default
                    // camera move and info window.
                    return true;
                }
            });
            if (App.location != null) {
                LatLng myPosition = new LatLng(App.location.getLatitude(), App.location.getLongitude());
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 16));
            }
        }
    }

    /**
     * Stops the timer and the poll, unregisters both location listeners and disconnects the fused
     * client. Each step is guarded because initData may have returned before the client was built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            if (queryOrderRunnable != null) {
                handler.removeCallbacks(queryOrderRunnable);
            }
        }
        if (locationListener != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        if (fusedLocationListener != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, fusedLocationListener);
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Advances durationTime by a fixed 1000 ms per tick rather than recomputing it from the clock.
     * For example, 90,000 becomes 91,000 and shows 91 seconds. It re-posts itself, so it runs
     * until removeCallbacks stops it.
     */
    class UpdateTimeRunnable implements Runnable {

        @Override
        public void run() {
            durationTime += 1000;
            if (slideMenu.getCurrentState() == SlideMenu.DragState.Close) {
                durationText.setText(ToolUtils.formatTime(durationTime / 1000));
            }
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setToolBarStyle(ToolBar.Style.STYLE_BLUE);
        toolBar.setOnMenuClick(new ToolBar.OnMenuClick() {
            @Override
            public void onClick() {
                slideMenu.open();
            }
        });
        toolBar.setOnSearchClick(new ToolBar.OnSearchClick() {
            @Override
            public void onClick() {
                SearchActivity.startActionForResult(MainActivity.this);
            }
        });
        toolBar.showHomeLogoView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeDrawer:
                slideMenu.close();
                break;
            case R.id.feedback:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    startActivity(new Intent(this, FeedbackActivity.class));
                }
                break;
            case R.id.user:
                // A guest tapping the profile header goes to login and this activity finishes.
                if (userInfo == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, ProfileActivity.class));
                }
                break;
            case R.id.wallet:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    startActivity(new Intent(this, WalletActivity.class));
                }
                break;
            case R.id.familycircle:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    startActivity(new Intent(this, FamilyCircleActivity.class));
                }
                break;
            case R.id.record:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    startActivity(new Intent(this, RecordsActivity.class));
                }
                break;
            case R.id.offers:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    startActivity(new Intent(this, OffersActivity.class));
                }
                break;
            case R.id.reward:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    startActivity(new Intent(this, RewardActivity.class));
                }
                break;
            case R.id.help:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    startActivity(new Intent(this, HelpActivity.class));
                }
                break;
            case R.id.setting:
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    startActivity(new Intent(this, SettingActivity.class));
                }
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        headView = findViewById(R.id.head);
        usernameView = findViewById(R.id.username);
        slideMenu = findViewById(R.id.drawer_layout);
        userLayout = findViewById(R.id.user);
        userLayout.setOnClickListener(this);
        memberView = findViewById(R.id.member);
        pointView = findViewById(R.id.point);
        walletText = findViewById(R.id.walletText);
        walletLayout = findViewById(R.id.wallet);
        walletLayout.setOnClickListener(this);
        familycircleLayout = findViewById(R.id.familycircle);
        familycircleLayout.setOnClickListener(this);
        recordLayout = findViewById(R.id.record);
        recordLayout.setOnClickListener(this);
        offersLayout = findViewById(R.id.offers);
        offersLayout.setOnClickListener(this);
        rewardLayout = findViewById(R.id.reward);
        rewardLayout.setOnClickListener(this);
        helpLayout = findViewById(R.id.help);
        helpLayout.setOnClickListener(this);
        feedbackLayout = findViewById(R.id.feedback);
        feedbackLayout.setOnClickListener(this);
        settingLayout = findViewById(R.id.setting);
        settingLayout.setOnClickListener(this);
        closeDrawer = findViewById(R.id.closeDrawer);
        closeDrawer.setOnClickListener(this);
        vipImage = findViewById(R.id.vipImage);
        LinearLayout leftLayout = findViewById(R.id.leftLayout);
        merchantBtn = findViewById(R.id.merchantBtn);
        ToolUtils.addLine(merchantBtn);
        merchantBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
                } else {
                    H5Activity.startActivity(MainActivity.this, getMultipleLanguageString(R.string.text_partner), "https://jinshuju.net/f/3Bb5ns");
                }
            }
        });
        // Consumes every touch on the drawer panel so it is not handled by the views beneath it.
        leftLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Gives the custom root layout the drawer it works with.
        parentLayout.setSlideMenu(slideMenu);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers for LanguageObserveable changes, which arrive in update.
        LanguageObserveable.getInstance().addObserver(this);
        userInfo = PreferenceManager.getInstance(this).getUserInfo();
        presenter = new MainPresenter(this);
        // Each presenter is attached to this activity before any request is made.
        presenter.attachView(this);
        walletPresenter = new WalletPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        walletPresenter.attachView(this);
        userInfoPresenter.attachView(this);
        presenter.getBanner();
        getMyLocation();

        if (queryOrderRunnable == null) {
            queryOrderRunnable = new QueryOrderRunnable();
        }
        //弹窗提示更新
        SystemConfig systemConfig = PreferenceManager.getInstance(this).getSystemConfig();
        // A forced update dialog appears only when a download address exists, the installed
        // version name differs from the configured one, isDebug is 0 and isForce is 1.
        if (systemConfig != null) {
            // Reads the configuration from preferences a second time rather than reusing
            // systemConfig.
            SystemConfig.DataBean.VersionBean versionBean = PreferenceManager.getInstance(this).getSystemConfig().getData().getVersion();
            String version = ToolUtils.getAppVersionName(this);
            //没填写下载地址或已经是新版本则不提示更新
            if (versionBean != null && !TextUtils.isEmpty(versionBean.getDownload()) && !version.equals(versionBean.getVersion()) && versionBean.getIsDebug() == 0) {
                //强制更新
                if (versionBean.getIsForce() == 1) {
                    DialogUtil.showUpdateDialog(this, versionBean.getDownload());
                    return;
                }
            }
        }

        AnimationUtil.ScaleAnimation(list);
        AnimationUtil.ScaleAnimation(reportLost);
        AnimationUtil.ScaleAnimation(refresh);
        AnimationUtil.ScaleAnimation(dingwei);
        AnimationUtil.ScaleAnimation(deviceHelp);
        AnimationUtil.ScaleAnimation(home);

        // The push token is only written to the log.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.d(refreshedToken);
        if (userInfo != null && userInfo.getData() != null) {
            // The push topic combines the user id and the login token, so each login session
            // subscribes to its own topic.
            FirebaseMessaging.getInstance().subscribeToTopic("id_" + userInfo.getData().getUid() + "_" + userInfo.getData().getToken());
        }

        checkNotifition(getIntent());

        // The order card layouts consume their touches so the map behind them does not get them.
        minLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // The client is always built but connects only when Play services report SUCCESS;
        // onConnected then does the fused location setup.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        switch (errorCode) {
            case ConnectionResult.SUCCESS:
                googleApiClient.connect();
                break;
        }


    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void update(Observable observable, Object o) {
        super.update(observable, o);
        if (o instanceof NotifyInfo) {
            NotifyInfo info = (NotifyInfo) o;
            if (info != null && "pay".equals(info.getType())) {
                String msg = info.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    presenter.quryBorrowOne(msg);
                }
            } else if (info != null && "cost".equals(info.getType())) {
                String msg = info.getMsg();
                try {
                    // msg holds the cost in hundredths. For example, "250" shows "RM 2.50", and
                    // text that is not a number is ignored.
                    int cost = Integer.parseInt(msg);
                    priceText.setText("RM " + String.format("%.2f", cost * 1.0f / 100));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (info != null && "exit".equals(info.getType())) {
                // Clears the order and stops both the timer and the poll, so no further queries
                // run for it.
                currentOrder = null;
                handler.removeCallbacks(runnable);
                handler.removeCallbacks(queryOrderRunnable);
                rentLayout.setVisibility(View.GONE);
                minLayout.setVisibility(View.GONE);
            } else if (info != null && "transfer".equals(info.getType())) {
                String msg = info.getMsg();
                try {
                    DialogUtil.showWithTextDialog(this, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (info != null && "advert".equals(info.getType())) {
                String msg = info.getMsg();
                try {
                    DialogUtil.showWithTextDialog(this, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (info != null && "system".equals(info.getType())) {
                String msg = info.getMsg();
                try {
                    DialogUtil.showWithTextDialog(this, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Asks for fine and coarse location. Once granted, it takes the best provider's last known fix
     * and registers GPS updates, and only that listener feeds App.location afterwards. A last
     * known fix also sets App.latLng and, for a logged-in user, loads stations and centres the
     * map.
     */
    public void getMyLocation() {
        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
                //设置定位条件
                Criteria criteria = new Criteria();
                // The default Criteria with enabledOnly false may return a provider that is
                // currently disabled.
                String provider = service.getBestProvider(criteria, false);
                Location location = service.getLastKnownLocation(provider);
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Updates come at most every 20,000 ms and after at least 1 metre of movement;
                    // they replace only App.location and never App.latLng.
                    service.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 1, locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (location != null) {
                                App.location = location;
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {

                        }

                        @Override
                        public void onProviderEnabled(String provider) {

                        }

                        @Override
                        public void onProviderDisabled(String provider) {

                        }
                    });

                    if (location != null) {
                        App.location = location;
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        App.latLng = latLng;
                        if (userInfo != null) {
                            presenter.getHomeList(location.getLongitude(), location.getLatitude());

                            LatLng myPosition = new LatLng(location.getLatitude(), location.getLongitude());
                            if (mMap != null) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 16));
                            }
                        }

                    }
                }
            }

            @Override
            public void onDenide(List<String> permissions) {
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_pls_on_location_service));
            }
        });
    }

    /**
     * Wallet balance in hundredths of a ringgit set by setWallet and passed to the top-up screen;
     * it stays 0 until the wallet reply arrives.
     */
    int walletBalance;

    /**
     * A single status query for the current order that does not re-post itself; the next one is
     * scheduled from onSuccess.
     */
    class QueryOrderRunnable implements Runnable {

        @Override
        public void run() {
            presenter.quryBorrowOne(currentOrder);
            Log.i(TAG, "run: query============================");
        }
    }

    @Override
    public void setWallet(String wallet) {
        // The balance string is shown as it is and also kept in hundredths. For example, "5.50"
        // becomes 550 after the cast drops any fraction.
        walletText.setText("RM" + wallet);
        walletBalance = (int) (Double.parseDouble(wallet) * 100.0);
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_pls_on_location_service));
            return;
        }else {

            if (App.location == null) {
                App.location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (App.location != null) {
                    LatLng latLng = new LatLng(App.location.getLatitude(), App.location.getLongitude());
                    App.latLng = latLng;
                } else {
                    Toast.makeText(this, "sorry,location is null", Toast.LENGTH_LONG).show();
                }
            }
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(3000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


            // the map may not be ready yet when the client connects
            if (App.latLng != null && mMap != null) {
                LatLng myPosition = new LatLng(App.latLng.latitude, App.latLng.longitude);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 16));
            }

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, fusedLocationListener = new com.google.android.gms.location
                    .LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Later fused fixes set App.latLng and move the camera only while it is unset
                    // or still at 0,0, so the map jumps to the device once and then stays where
                    // the user moves it. App.location is not touched here.
                    if (App.latLng == null || (App.latLng.latitude == 0 && App.latLng.longitude == 0)) {
                        if (location != null) {
                            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            App.latLng = latLng;
                            LatLng myPosition = new LatLng(location.getLatitude(), location.getLongitude());
                            if (mMap != null) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 16));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i(TAG, "onConnectionFailed: ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == SearchActivity.CODE_REQUEST) {
                if (resultCode == SearchActivity.CODE_RESPONSE) {
                    double longitude = data.getDoubleExtra("longitude", 0);
                    double latitude = data.getDoubleExtra("latitude", 0);

                    getHomeList(longitude, latitude);
                    LatLng nowLatLng = new LatLng(latitude, longitude);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(nowLatLng).zoom(16).build());
                    mMap.moveCamera(cameraUpdate);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (slideMenu.getCurrentState() != SlideMenu.DragState.Close) {
            slideMenu.close();
        } else {
            if ((System.currentTimeMillis() - exitTime) < 2000) {
                finish();
            } else {
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_exit));
                exitTime = System.currentTimeMillis();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(queryOrderRunnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkNotifition(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        slideMenu.getCurrentState();
        userInfo = PreferenceManager.getInstance(this).getUserInfo();

        ProfileInfo profileInfo = PreferenceManager.getInstance(this).getProfileInfo();

        if (userInfo != null && userInfo.getData() != null) {
            // An avatar path that starts with "http" is loaded as given; any other path is
            // appended to the fixed server base address.
            if (userInfo.getData().getHead().startsWith("http")) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_profile_head)
                        .error(R.drawable.ic_profile_head);
                Glide.with(this.getApplication())
                        .setDefaultRequestOptions(options)
                        .load(userInfo.getData().getHead())
                        .into(headView);
            } else {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_profile_head)
                        .error(R.drawable.ic_profile_head);
                Glide.with(this.getApplication())
                        .setDefaultRequestOptions(options)
                        .load("http://api.rental.example" + "/" + userInfo.getData().getHead())
                        .into(headView);
            }
            usernameView.setText(userInfo.getData().getName());
            pointView.setText(getMultipleLanguageString(R.string.left_money) + userInfo.getData().getPoint());
        } else {
            // A guest gets the scan-only layout, a default avatar, a login prompt and zero points.
            reportLost.setVisibility(View.GONE);
            reportLostLayout.setVisibility(View.GONE);
            deviceHelpLayout.setVisibility(View.GONE);
            scan.setVisibility(View.VISIBLE);
            rentLayout.setVisibility(View.GONE);

            vipImage.setVisibility(View.GONE);
            memberView.setText("");
            Glide.with(this.getApplication()).load(R.drawable.ic_profile_head)
                    .into(headView);
            usernameView.setText(getMultipleLanguageString(R.string.text_click_login));
            memberView.setText("");
            pointView.setText(getMultipleLanguageString(R.string.left_money) + "0");
        }

        // A cached profile sets the badge at once; without one, a profile is requested for a
        // logged-in user.
        if (profileInfo != null) {

            if (profileInfo.getData().getVipType() == 1) {
                vipImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(R.drawable.ic_profile_king_blue)
                        .into(vipImage);
                memberView.setText(getMultipleLanguageString(R.string.text_title_annual));
            } else if (profileInfo.getData().getVipType() == 2) {
                vipImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(R.drawable.ic_left_king)
                        .into(vipImage);
                memberView.setText(getMultipleLanguageString(R.string.left_title));
            } else if (profileInfo.getData().getVipType() == 3) {
                vipImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(R.drawable.ic_month)
                        .into(vipImage);
                memberView.setText(getMultipleLanguageString(R.string.text_help_pass));
            } else {
                vipImage.setVisibility(View.GONE);
                memberView.setText("");
            }
        } else {
            if (userInfo != null) {
                userInfoPresenter.getProfile();
            }
        }
        UserInfo info = PreferenceManager.getInstance(this).getUserInfo();
        if (info != null && info.getData() != null) {
            walletPresenter.getWallet();
            Logger.d(String.valueOf(info.getData().getUid()));
            userInfoPresenter.getProfile();
            presenter.queryTime();
            presenter.getReadStatus();
            walletPresenter.queryBank();
        } else {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_please_login_first));
        }
        String body = getIntent().getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            DialogUtil.showWithTextDialog(this, body);
            // The extra is removed after showing, so later resumes of the same intent do not show
            // the dialog again.
            getIntent().removeExtra("body");
        }

        if (App.showInfo) {
            // The flag is cleared before the dialog, so the scan hint appears once.
            App.showInfo = false;
            DialogUtil.showWithTextDialog(this, getMultipleLanguageString(R.string.text_info_scan));
        }


    }

    /**
     * Routes push extras by msgtype. "call" shows the reused dialog, and "pay" with a message sets
     * currentOrder and requests the order time. "transfer", "system" and "advert" show the
     * message. "coupon" opens the message as a web page. A null intent or unknown type does
     * nothing.
     */
    private void checkNotifition(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra("msgtype");
            String msg = intent.getStringExtra("msg");
            if ("call".equals(type)) {
                if (dialog != null) {
                    dialog.show();
                } else
                    dialog = DialogUtil.showWithTextDialog(this, App.resourcesManager.getStringByResName("text_complimentary_rental"));
            } else if ("pay".equals(type)) {
                if (!TextUtils.isEmpty(msg)) {
                    currentOrder = msg;
                    presenter.queryTime();
                }
            } else if ("transfer".equals(type) || "system".equals(type) || "advert".equals(type)) {
                DialogUtil.showWithTextDialog(this, msg);
            } else if ("coupon".equals(type)) {//优惠券活动
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.text_msg_advertising), msg);
            }
        }
    }


}
