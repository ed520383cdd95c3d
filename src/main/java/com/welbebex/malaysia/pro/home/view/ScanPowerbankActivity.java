/*
 * Shows a moving scan line and a percentage bar while waiting on the server, in one of two modes
 * chosen by the orderNo extra. Without an order number it calls BorrowPresenter.queryTime every 5
 * seconds through ProgressRunable, and each query raises the progress target. A CurrentOrderInfo
 * carrying an order number finishes the screen, and running out of queries shows a failure dialog.
 * With an order number it reports the device through MainPresenter.errorDevice, sets the target to
 * 100 at once and waits for refreshList. The handler loop and the runnable share currentCount and
 * currentProgress, and both run until onDestroy removes them.
 */
package com.welbebex.malaysia.pro.home.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CurrentOrderInfo;
import com.welbebex.malaysia.pro.home.presenter.BorrowPresenter;
import com.welbebex.malaysia.pro.home.presenter.MainPresenter;
import com.welbebex.malaysia.pro.utils.ActivityManager;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ScreenUtils;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.List;

public class ScanPowerbankActivity extends BaseActivity implements CommonView, MainView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.ivScanLine)
    View ivScanLine;
    @BindView(R.id.progressTv)
    TextView progressTv;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    private ObjectAnimator mObjectAnimator;
    BorrowPresenter borrowPresenter;
    /**
     * currentProgress is the percentage on screen; currentCount of maxCount queries sets the
     * target at currentCount*100/maxCount.
     */
    int currentProgress;
    int maxCount = 7;
    int currentCount = 1;
    ProgressRunable runable;
    private MainPresenter mainPresenter;
    private String orderNo;

    /**
     * Each message draws currentProgress, then steps it up by one every 300 ms until it reaches
     * the target, or checks again in 100 ms once it is there. With currentCount 1 and maxCount 7
     * the target is 100/7 = 14, so the bar climbs to 14% and waits for the next query. The loop
     * never stops on its own.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressTv.setText(currentProgress + "%");
            progress.setProgress(currentProgress);
            if (currentProgress < currentCount * 100 / maxCount) {
                currentProgress++;
                handler.sendEmptyMessageDelayed(0, 300);
            } else {
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * Started without extras, so initData takes the polling branch.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ScanPowerbankActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Passes the serial and order number, so initData reports the device instead of polling.
     */
    public static void startActivity(Activity activity, String sno, String orderNo) {
        Intent intent = new Intent(activity, ScanPowerbankActivity.class);
        intent.putExtra("sno", sno);
        intent.putExtra("orderNo", orderNo);
        activity.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_scan_powerbank;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        toolBar.setTitle(getMultipleLanguageString(R.string.scan_powerbank));
    }

    @Override
    protected void initData() {
        super.initData();
        App.showInfo = true;
        startScanLineAnim();
        mObjectAnimator.start();
        runable = new ProgressRunable();
        String sno = getIntent().getStringExtra("sno");
        orderNo = getIntent().getStringExtra("orderNo");
        if (TextUtils.isEmpty(orderNo)) {
            borrowPresenter = new BorrowPresenter(this);
            borrowPresenter.attachView(this);
            // The first query runs at once with currentCount 1, and the runnable adds one more
            // query every 5 seconds.
            borrowPresenter.queryTime();
            handler.sendEmptyMessageDelayed(0, 100);
            handler.postDelayed(runable, 5000);
        } else {
            mainPresenter = new MainPresenter(this);
            mainPresenter.attachView(this);
            mainPresenter.errorDevice(orderNo, sno);
            // Setting currentCount to maxCount makes the target 100, so the bar climbs straight to
            // 100%.
            currentCount = maxCount;
            handler.sendEmptyMessageDelayed(0, 100);
        }


    }

    /**
     * Sweeps the scan line sideways from its current offset to 168 dp every 2 seconds, restarting
     * forever; initData starts it.
     */
    private void startScanLineAnim() {
        float curTranslationX = ivScanLine.getTranslationX();
        mObjectAnimator = ObjectAnimator.ofFloat(ivScanLine, "translationX", curTranslationX,
                ScreenUtils.dp2px(168));
        Log.i("TAG", "startScanLineAnim: " + ScreenUtils.dp2px(168));
        mObjectAnimator.setDuration(2000);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.setRepeatCount(-1);
        mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and runnable, which ends both the progress
        // loop and the polling.
        handler.removeCallbacksAndMessages(null);
        if (mObjectAnimator != null)
            mObjectAnimator.end();
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    /**
     * Nothing happens here, and polling carries on.
     */
    @Override
    public void onFieldIsEmpty() {

    }

    /**
     * A non-null message appears as a toast and polling continues; a null one stops the polling
     * and closes the screen.
     */
    @Override
    public void onError(String e) {
        if (e != null) {
            ToastUtils.showToast(e);
            Log.i("TAG", "onError: " + e);
        } else {
            handler.removeCallbacks(runable);
            finish();
        }
    }

    /**
     * Only a CurrentOrderInfo carrying an order number stops polling and closes the screen;
     * anything else keeps it waiting.
     */
    @Override
    public void onSuccess(Object data) {
        if (data instanceof CurrentOrderInfo) {
            CurrentOrderInfo currentOrderInfo = (CurrentOrderInfo) data;
            if (currentOrderInfo.getData() != null && !TextUtils.isEmpty(currentOrderInfo.getData().getOrderno())) {
                handler.removeCallbacks(runable);
                finish();
            }
        }
    }

    /**
     * Runs 5 seconds after the first query and then every 5 seconds, incrementing currentCount and
     * querying again while it is below maxCount. With maxCount 7 that makes 7 queries, from 0 to
     * 30 seconds. The run at 35 seconds shows the failure dialog on the top activity and finishes
     * this screen when it is dismissed. With no top activity, nothing is shown and the screen
     * stays.
     */
    class ProgressRunable implements Runnable {

        @Override
        public void run() {
            if (currentCount < maxCount) {
                currentCount++;
                borrowPresenter.queryTime();
                handler.postDelayed(this, 5000);
            } else {
                handler.removeCallbacks(this);
                if (ActivityManager.getTopActivitys() != null) {
                    Dialog dialog = DialogUtil.showWithTextDialog(ActivityManager.getTopActivitys(), getMultipleLanguageString(R.string.text_scan_fa));
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Called through MainView in the order-number mode; shows the return prompt on the top
     * activity and closes this screen when the prompt is dismissed.
     */
    @Override
    public void refreshList(List dataList) {
        Dialog dialog = DialogUtil.showWithTextDialog(ActivityManager.getTopActivitys(),
                getMultipleLanguageString(R.string.text_plase_return));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
