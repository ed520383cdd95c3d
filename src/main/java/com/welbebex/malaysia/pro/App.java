/*
 * Application subclass that sets up toast, screen and preference helpers, logging and the sharing,
 * Firebase and Facebook SDKs once per process in onCreate. It also holds process-wide static state
 * (location, coordinates, a flag, the current order info and the language ResourcesManager), which
 * starts null or false and lasts as long as the process.
 */
package com.welbebex.malaysia.pro;

import android.location.Location;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.FirebaseApp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.welbebex.malaysia.pro.entity.PayOrderInfo;
import com.welbebex.malaysia.pro.language.ResourcesManager;
import com.welbebex.malaysia.pro.utils.PreferenceUtils;
import com.welbebex.malaysia.pro.utils.ScreenUtils;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.umeng.facebook.FacebookSdk;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

public class App extends MultiDexApplication {

    public static Location location = null;
    public static LatLng latLng = null;
    public static boolean showInfo = false;
    public static PayOrderInfo orderInfo;
    /**
     * Stays null until the first BaseActivity.onCreate runs loadPlugin; the layout factory and
     * getMultipleLanguageString there read it without a null check.
     */
    public static ResourcesManager resourcesManager = null;

    @Override
    public void onCreate() {
        // The helpers below take this Application as their context, so they are ready before any
        // activity starts.
        super.onCreate();
        ToastUtils.init(this);
        ScreenUtils.init(this);


        PreferenceUtils.init(this, "singapore");

        Logger.addLogAdapter(new AndroidLogAdapter());

        // Keeps the sharing SDK's debug mode off.
        Config.DEBUG = false;

        // 关闭线程池
        QueuedWork.isUseThreadPool = false;

        //初始化UmengSdk
          UMShareAPI.get(this);

       //初始化FCM
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
    }



}
