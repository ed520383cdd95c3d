/*
 * Scans a QR code or takes a typed serial, then either starts a borrow request or hands the serial
 * on to a reporting or scanning screen. onStart builds the camera manager, beep and inactivity
 * timer. onResume starts the scan-line animation and opens the camera once the preview surface
 * exists, and onPause closes the camera again. Decoded text arrives in handleDecode and, like the
 * confirm button's serial, goes into checkData. checkData routes by the stored bank and profile
 * data and by the orderNo and type extras, and borrow results come back through onSuccess, onError
 * and onFieldIsEmpty.
 */
package com.welbebex.malaysia.pro.home.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alletro.camera.CameraManager;
import com.alletro.listener.OnCaptureCallbackListener;
import com.alletro.utils.BeepManager;
import com.alletro.utils.InactivityTimer;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.BorrowOneInfo;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.home.presenter.BorrowPresenter;
import com.welbebex.malaysia.pro.listener.RequestPermisListener;
import com.welbebex.malaysia.pro.mine.view.impl.ReportHelpActivity;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ScreenUtils;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

public class RichScanActivity extends BaseActivity implements SurfaceHolder.Callback, OnCaptureCallbackListener, CommonView {
    private static final String TAG = "RichScanActivity";
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.svCapturePreview)
    SurfaceView svCapturePreview;
    @BindView(R.id.rlCaptureContainer)
    RelativeLayout rlCaptureContainer;
    @BindView(R.id.rlCaptureCrop)
    RelativeLayout rlCaptureCrop;
    @BindView(R.id.ivScanLine)
    ImageView ivScanLine;
    @BindView(R.id.light)
    Button light;
    @BindView(R.id.txtInput)
    EditText txtInput;

    /**
     * Camera taken from the manager only when the torch is switched on; pauseScan clears it, so
     * closeFlashlight does nothing until the torch is opened again.
     */
    private Camera mCamera;
    private CameraManager mCameraManager;

    /**
     * True between surfaceCreated and surfaceDestroyed; startScan uses it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean isHasSurface = false;
    private InactivityTimer mInactivityTimer;
    private BeepManager mBeepManager;
    /**
     * Set by pauseScan so that the next startScan resumes the scan-line animation instead of
     * starting it again.
     */
    private boolean isPause = false;

    private ObjectAnimator mObjectAnimator;
    /**
     * Torch state read by onClick to choose between opening and closing the flashlight.
     */
    private boolean isOpen;
    private String orderNo;
    BorrowPresenter borrowPresenter;
    /**
     * Cleared in onDestroy; onError checks it so a late response does not build a dialog on a
     * destroyed activity.
     */
    public boolean activityIsRunning = true;
    /**
     * Progress dialog created on the first show() call and reused afterwards.
     */
    private Dialog dialog;
    /**
     * Read from the type extra with a default of 0; checkData compares it with the
     * ReportHelpActivity rent and return types.
     */
    private int type;

    /**
     * Starts the scanner with no order number, so a scanned serial leads to a borrow request.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, RichScanActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes an order number, so checkData forwards the serial to another screen instead of
     * borrowing.
     */
    public static void startAction(Context context, String orderNo) {
        Intent intent = new Intent(context, RichScanActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    /**
     * Also passes a type, which checkData matches against the ReportHelpActivity rent and return
     * types to pick the target screen.
     */
    public static void startAction(Context context, String orderNo, int type) {
        Intent intent = new Intent(context, RichScanActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * The light button toggles the torch based on isOpen; the confirm button sends the trimmed
     * typed serial to checkData, or shows a toast when it is empty.
     */
    @OnClick({R.id.light, R.id.btnAffirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light:
                if (isOpen) {
                    closeFlashlight();
                } else {
                    openFlashlight();
                }
                break;
            case R.id.btnAffirm:
                String sno = txtInput.getText().toString().trim();
                if (!TextUtils.isEmpty(sno)) {
                    checkData(sno);
                } else {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_input_empty));
                }
                break;
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setToolBarStyle(ToolBar.Style.STYLE_WHITE);
        toolBar.setTitle(getMultipleLanguageString(R.string.text_scan_powerbank));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        toolBar.showCollectInput(false);
    }

    /**
     * Creates the progress dialog through DialogUtil on first use and re-shows the same instance
     * on later calls.
     */
    private void show() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = DialogUtil.showProgressDialog(this);
        }
    }

    /**
     * Dismisses only a dialog that is showing, so it has no effect before show() has run.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Throws on a null holder and returns early if the driver is already open, which guards
     * against a second surface callback. After camera permission is granted it opens the driver,
     * sets the crop, starts the preview and asks for a frame, in that order. An IOException, a
     * RuntimeException or a denied permission all end in the error dialog.
     */
    private void initCamera(final SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (mCameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }

        requestPermission(new String[]{Manifest.permission.CAMERA}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                try {
                    mCameraManager.openDriver(surfaceHolder);
                    mCameraManager.setCropRect(calculateCrop());
                    mCameraManager.startPreview();
                    mCameraManager.requestPreviewFrame();
                } catch (IOException ioe) {
                    Log.w(TAG, ioe);
                    displayFrameworkBugMessageAndExit();
                } catch (RuntimeException e) {
                    Log.w(TAG, "Unexpected error initializing camera", e);
                    displayFrameworkBugMessageAndExit();
                }
            }

            @Override
            public void onDenide(List<String> permissions) {
                displayFrameworkBugMessageAndExit();
            }

        });

    }

    /**
     * Builds an error dialog whose OK button and cancel action both finish the activity, so a
     * camera failure leaves this screen once the user responds.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setTitle(getMultipleLanguageString(R.string.app_name));
        builder.setMessage(getMultipleLanguageString(R.string.text_camera_error));
        builder.setPositiveButton(getMultipleLanguageString(R.string.text_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Maps the crop view's window position and size into camera-resolution units and logs them;
     * the resolution's y is taken as the width and x as the height. For example, with a 1080-wide
     * container, a camera width of 1080 and a crop left of 90, x is 90*1080/1080 = 90. The
     * returned rectangle is in container pixels.
     */
    private Rect calculateCrop() {
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;
        Log.i("TAGTAG", "calculateCrop: cameraWidth.x/cameraHeight.y : " + cameraWidth + "/" + cameraHeight);
        int[] location = new int[2];
        rlCaptureCrop.getLocationInWindow(location);
        int cropLeft = location[0];
        // Makes the window y coordinate relative to the area below the status bar and the toolbar.
        int cropTop = location[1] - getStatusBarHeight() - toolBar.getHeight();

        int cropWidth = rlCaptureCrop.getWidth();
        int cropHeight = rlCaptureCrop.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = rlCaptureContainer.getWidth();
        int containerHeight = rlCaptureContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;
        Log.i("TAGTAG", "calculateCrop: " + x + "--" + y + "--" + (width + x) + "--" + (height + y));
        // The whole container is used as the crop area
        return new Rect(0, 0, containerWidth, containerHeight);
    }

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels.
     * Any failure is printed and leaves the result at 0, in which case cropTop subtracts only the
     * toolbar height.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Builds the scan-line animator here; startScan dereferences it on every resume, so it must
     * exist before the first onResume.
     */
    @Override
    protected void initView() {
        super.initView();
        startScanLineAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    /**
     * Camera, beep and timer objects are rebuilt on every start; pauseScan closes the camera driver
     * on each pause and startScan opens it again on each resume.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mInactivityTimer = new InactivityTimer(this);
        mBeepManager = new BeepManager(this);
        mCameraManager = new CameraManager(getApplicationContext(), this);
    }

    /**
     * The first run starts the animator, and a run after a pause resumes it on KitKat and later;
     * below KitKat the animator was never paused. If the surface already exists, the camera opens
     * now; otherwise this activity registers as the surface callback and surfaceCreated opens it.
     */
    private void startScan() {
        if (isPause) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mObjectAnimator.resume();
            }
            isPause = false;
        } else {
            mObjectAnimator.start();
        }
        if (isHasSurface) {
            initCamera(svCapturePreview.getHolder());
        } else {
            svCapturePreview.getHolder().addCallback(this);
        }
        mInactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseScan();
    }

    /**
     * Stops the timer and beep, closes the camera and pauses the animator. The surface callback is
     * removed only when no surface has appeared, so a pending surfaceCreated cannot open the
     * camera while paused. With a live surface the callback stays, so surfaceDestroyed can still
     * clear isHasSurface.
     */
    private void pauseScan() {
        mInactivityTimer.onPause();
        mBeepManager.close();
        mCameraManager.closeDriver();
        // the released camera takes its torch with it
        mCamera = null;
        isOpen = false;
        if (!isHasSurface) {
            svCapturePreview.getHolder().removeCallback(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mObjectAnimator.pause();
        }
        isPause = true;
    }

    @Override
    protected void initData() {
        super.initData();
        // orderNo is null when the activity was started through the plain startAction; checkData
        // treats null and empty alike.
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getIntExtra("type", 0);

        // This activity is attached as the presenter's view, and the CommonView callbacks below
        // take its results.
        borrowPresenter = new BorrowPresenter(this);
        borrowPresenter.attachView(this);
    }

    /**
     * Moves the scan line from its current offset down to 170 dp over 4 seconds at constant speed,
     * restarting from the top forever; the animator is only built here, not started.
     */
    private void startScanLineAnim() {
        float curTranslationY = ivScanLine.getTranslationY();
        mObjectAnimator = ObjectAnimator.ofFloat(ivScanLine, "translationY", curTranslationY,
                ScreenUtils.dp2px(170));
        mObjectAnimator.setDuration(4000);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.setRepeatCount(-1);
        mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_rich_scan;
    }

    /**
     * Takes the camera from the manager, sets torch mode and restarts the preview; if the manager
     * has no camera, nothing changes and isOpen stays false.
     */
    private void openFlashlight() {
        mCamera = mCameraManager.getCamera();
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            isOpen = true;
        }
    }

    /**
     * Turns the torch off only when openFlashlight stored a camera; otherwise it returns without
     * effect.
     */
    private void closeFlashlight() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            isOpen = false;
        }
    }

    /**
     * No base presenter is bound; initData creates and attaches the borrow presenter itself.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Clearing this first keeps onError from showing dialogs during and after destruction.
        activityIsRunning = false;
        mInactivityTimer.shutdown();
        if (mObjectAnimator != null)
            mObjectAnimator.end();
        super.onDestroy();
    }


    /**
     * Opens the camera only for the first surface after a destroy; repeat calls while isHasSurface
     * is true are ignored. A null holder is only logged here and then makes initCamera throw.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next startScan wait for a fresh surface instead of reusing the old holder.
        isHasSurface = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Beeps, resets the inactivity timer and checks the decoded text against a fixed URL prefix;
     * any other text shows the QR-code dialog and finishes the activity when it is dismissed. The
     * serial is everything after the last sno=, so a result ending in ?sno=A123 yields A123.
     */
    @Override
    public void handleDecode(String rawResult) {
        mBeepManager.playBeepSoundAndVibrate();
        mInactivityTimer.onActivity();
        if (!rawResult.startsWith("http://www.powerbank-station.example/app/device.html")) {
            Dialog dialog = DialogUtil.showWithTextDialog(this, getMultipleLanguageString(R.string.text_qr_code));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            return;
        }
        String sno = rawResult.substring(rawResult.lastIndexOf("sno=") + 4);
        checkData(sno);
    }

    /**
     * If there is no stored bank card and the profile's father id is -1 or less, this asks the
     * user to bind a card and leaves when the dialog is dismissed. Otherwise, with no order number
     * it sends a borrow request and shows the progress dialog. With an order number it opens
     * ReportHelpActivity for the rent or return type, or ScanPowerbankActivity with the serial and
     * order, and then finishes.
     */
    private void checkData(String sno) {
        BankInfo bankInfo = PreferenceManager.getInstance(this).getBankInfo();
        ProfileInfo profileInfo = PreferenceManager.getInstance(this).getProfileInfo();
        if ((bankInfo == null || bankInfo.getData().size() <= 0) && profileInfo.getData().getFatherId() <= -1) {
            Dialog dialog = DialogUtil.showWithTextDialog(this, getMultipleLanguageString(R.string.text_bind_card));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            if (TextUtils.isEmpty(orderNo)) {
                borrowPresenter.borrowOne(sno);
                show();
            } else {
                if (type == ReportHelpActivity.TYPE_RENT) {
                    ReportHelpActivity.startAction(this, orderNo, sno, ReportHelpActivity.TYPE_RENT);
                } else if (type == ReportHelpActivity.TYPE_RETURN) {
                    ReportHelpActivity.startAction(this, orderNo, sno, ReportHelpActivity.TYPE_RETURN);
                } else {
                    ScanPowerbankActivity.startActivity(this, sno, orderNo);
                }
                finish();
            }
        }
        // Runs on every path, but acts only if the torch was opened by this activity since the
        // last pause.
        closeFlashlight();
    }

    @Override
    public void onFieldIsEmpty() {
        dismiss();
        finish();
    }

    /**
     * An empty message or a destroyed activity shows nothing and leaves the screen open; otherwise
     * the error dialog finishes the activity when it is dismissed.
     */
    @Override
    public void onError(String e) {
        dismiss();
        if (!TextUtils.isEmpty(e) && activityIsRunning) {
            Dialog dialog = DialogUtil.showWithTextDialog(this, e);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * A BorrowOneInfo with a non-empty order number opens ScanPowerbankActivity without extras, so
     * that screen polls for the borrow. Whatever the data, the progress dialog then closes and
     * this screen finishes.
     */
    @Override
    public void onSuccess(Object data) {
        if (data instanceof BorrowOneInfo) {
            BorrowOneInfo info = (BorrowOneInfo) data;
            if (info != null && info.getData() != null) {
                String order = info.getData().getOrderno();
                if (!TextUtils.isEmpty(order)) {
                    ScanPowerbankActivity.startActivity(this);
                }
            }
        }
        dismiss();
        finish();
    }
}
