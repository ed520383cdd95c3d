/*
 * Lets a user report a failed rental or a failed return for one order and device, with a photo as
 * evidence. startAction passes the order number, the device number and the report kind; initCreate
 * reads them, and initData copies them into the shared DamageRequest and shows the matching reason
 * tags. A photo goes from the camera to onActivityResult, then to CompressBitmap on a background
 * thread, then to devicePresenter.modPortrait. A FileUpdateInfo answer stores the image address in
 * the request and shows a preview. Submit checks the form, fills in the rest of the request and
 * calls reportDamage; a BaseResponse answer opens ReportEndActivity and closes this screen.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.borrowAndReturn.presenter.DevicePresenter;
import com.welbebex.malaysia.pro.entity.FileUpdateInfo;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.home.view.TopUpView;
import com.welbebex.malaysia.pro.http.request.DamageRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.RequestPermisListener;
import com.welbebex.malaysia.pro.mine.presenter.UserInfoPresenter;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ImageUtils;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ReportHelpActivity extends BaseActivity implements CommonView, TopUpView{

    @BindView(R.id.descEdit)
    EditText descEdit;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.rentFaildText)
    TextView rentFaildText;
    @BindView(R.id.runningText)
    TextView runningText;
    @BindView(R.id.securedText)
    TextView securedText;
    @BindView(R.id.returnFaildLayout)
    LinearLayout returnFaildLayout;
    @BindView(R.id.previewImage)
    ImageView previewImage;
    @BindView(R.id.takePhotoLayout)
    LinearLayout takePhotoLayout;
    @BindView(R.id.positionEdit)
    EditText positionEdit;
    @BindView(R.id.toolBar)
    ToolBar toolBar;

    public static final int TYPE_RENT = 10;
    public static final int TYPE_RETURN = 11;

    /**
     * Holds TYPE_RENT or TYPE_RETURN from the intent, or -1 when the extra is absent; with -1
     * neither form is set up and a tap on submit does nothing.
     */
    private int type;
    private String orderNo;
    private String sno;
    private DevicePresenter devicePresenter;
    private Uri takePhotoUri;
    Bitmap bitmap;
    String picturePath;
    Dialog progressDialog;
    /**
     * Built once per screen and filled step by step: order, device and type in initData, the image
     * on upload, and reason, desc and position on submit. Values written by a submit that is then
     * refused stay until a later submit overwrites them.
     */
    DamageRequest request = new DamageRequest();
    /**
     * The extra keys must match the ones initCreate reads, and type should be TYPE_RENT or
     * TYPE_RETURN.
     */
    public static void startAction(Context context, String orderNo, String sno, int type) {
        Intent intent = new Intent(context, ReportHelpActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("sno", sno);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        super.initCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", -1);
        orderNo = getIntent().getStringExtra("orderNo");
        sno = getIntent().getStringExtra("sno");
    }

    @Override
    protected void initData() {
        super.initData();
        request.orderNo = orderNo;
        request.sno = sno;
        devicePresenter = new DevicePresenter(this);
        devicePresenter.attachView(this);
        toolBar.setTitle(getMultipleLanguageString(R.string.text_help));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The server type code is "0" for a rent report and "1" for a return report. The rent
        // screen shows one toggle tag and the return screen shows the running and secured pair,
        // all starting unselected.
        if (type == TYPE_RENT){ //租借失败
            request.type = "0";
            rentFaildText.setVisibility(View.VISIBLE);
            returnFaildLayout.setVisibility(View.GONE);
            rentFaildText.setSelected(false);
        }else if (type == TYPE_RETURN){ //归还失败
            request.type = "1";
            rentFaildText.setVisibility(View.GONE);
            returnFaildLayout.setVisibility(View.VISIBLE);
            runningText.setSelected(false);
            securedText.setSelected(false);
        }
    }

    /**
     * This presenter callback only hides the progress dialog and shows no message.
     */
    @Override
    public void onFieldIsEmpty() {
        dismissProgress();
    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast(e);
        dismissProgress();
    }

    /**
     * Both presenter answers arrive here and are told apart by their class; any other object only
     * hides the progress dialog.
     */
    @Override
    public void onSuccess(Object data) {
        dismissProgress();
        if (data instanceof FileUpdateInfo){
            // The uploaded image address becomes request.image, which both submit branches
            // require. The take-photo area is then hidden, so it cannot be tapped again.
            request.image = ((FileUpdateInfo) data).getData().getImg();
            Glide.with(this).load(request.image).into(previewImage);
            previewImage.setVisibility(View.VISIBLE);
            takePhotoLayout.setVisibility(View.GONE);
        }

        else if (data instanceof BaseResponse){
            ReportEndActivity.startAction(ReportHelpActivity.this);
            finish();
        }
    }

    /**
     * The base class gets a UserInfoPresenter, while every report and upload on this screen goes
     * through devicePresenter.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_report_help;
    }

    @OnClick({R.id.submit, R.id.rentFaildText, R.id.runningText, R.id.securedText, R.id.takePhotoLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // For a rent report, either the tag or a non-empty description is required, and
                // then the image. The reason sent is always reason 3, whether or not the tag is
                // selected.
                if (type == TYPE_RENT){
                    if (!rentFaildText.isSelected() && TextUtils.isEmpty(descEdit.getText().toString())){
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_help_reason));
                        return;
                    }
                    request.reason = getResources().getString(R.string.text_failed_reason_3);
                    request.desc = descEdit.getText().toString();
                    if (TextUtils.isEmpty(request.image)) {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_help_upload));
                        return;
                    }
                    devicePresenter.reportDamage(request);
                }else if (type == TYPE_RETURN){
                    // For a return report, the position is checked first, then a tag or a
                    // description, then the image; each refusal shows a toast and stops.
                    if (TextUtils.isEmpty(positionEdit.getText().toString())) {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_help_no));
                        return;
                    }
                    request.position = positionEdit.getText().toString();

                    if (type == TYPE_RETURN){
                        if (!runningText.isSelected() && !securedText.isSelected() && TextUtils.isEmpty(descEdit.getText().toString())){
                            ToastUtils.showToast(getMultipleLanguageString(R.string.text_help_reason));
                            return;
                        }
                        // Running is checked before secured, though the tap handlers keep at most
                        // one of them selected. With neither selected, reason keeps whatever it
                        // held before.
                        if (runningText.isSelected()){
                            request.reason = getResources().getString(R.string.text_failed_reason_1);
                        }else if (securedText.isSelected()){
                            request.reason = getResources().getString(R.string.text_failed_reason_2);
                        }
                        request.desc = descEdit.getText().toString();
                        if (TextUtils.isEmpty(request.image)) {
                            ToastUtils.showToast(getMultipleLanguageString(R.string.text_help_upload));
                            return;
                        }
                        devicePresenter.reportDamage(request);
                    }

                }
                break;
            case R.id.rentFaildText:
                // Each tap flips the single rent tag.
                rentFaildText.setSelected(rentFaildText.isSelected() ? false : true);
                break;
            case R.id.runningText:
                // Running and secured act as a radio pair: selecting one clears the other, and a
                // second tap on the same tag leaves it selected.
                runningText.setSelected(true);
                securedText.setSelected(false);
                break;
            case R.id.securedText:
                securedText.setSelected(true);
                runningText.setSelected(false);
                break;
            case R.id.takePhotoLayout:
                // Storage is requested along with the camera because saveBitmap later writes the
                // photo to external storage.
                BaseActivity.requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new RequestPermisListener() {
                    @Override
                    public void onGranted() {
                        // The returned uri is where the camera writes, and onActivityResult reads
                        // the picture back from it.
                        takePhotoUri = ImageUtils.takePhoto(ReportHelpActivity.this);

                    }

                    @Override
                    public void onDenide(List<String> permissions) {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_proceed));
                    }
                });
                break;
        }
    }

    @Override
    public void showProgress() {
        // The first call builds the dialog through DialogUtil, and later calls show that same
        // instance again.
        if (progressDialog != null){
            progressDialog.show();
        }else{
            progressDialog = DialogUtil.showProgressDialog(ReportHelpActivity.this);
        }
    }

    @Override
    public void dismissProgress() {
        // Does nothing when no dialog was built or it is already hidden, so every presenter
        // callback can call it.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /** The camera may outlive this screen: the photo's uri comes back with it. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("takePhotoUri", takePhotoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        takePhotoUri = savedInstanceState.getParcelable("takePhotoUri");
    }

    //调用相机拍照
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the camera request is handled; a cancelled capture leaves
        // the form unchanged.
        if (requestCode == ImageUtils.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            try {
                // If reading the image throws, the error is printed and no upload starts, so the
                // progress dialog is never shown.
                bitmap= MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), takePhotoUri);
                new CompressBitmap().execute(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //将Bitmap存入SD卡
    private String saveBitmap(Bitmap bitmap){
        // Every photo is written to the same fixed directory and file name, and the old file is
        // deleted first, so each capture replaces the previous one. The result, an absolute path
        // or null on a write error, becomes picturePath.
        String path="/sdcard/charge/";
        File file=new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        File imgFile=new File(file,"temp.jpg");
        if(imgFile.exists()){
            imgFile.delete();
        }
        // The try-with-resources block closes the stream on both the success path and the error
        // path.
        try(FileOutputStream fos=new FileOutputStream(imgFile)){
            bitmap.compress(Bitmap.CompressFormat.PNG,90,fos);
            fos.flush();
        }
        catch(Exception e){
            e.printStackTrace();
            // nothing to upload: the upload call reports the missing file
            return null;
        }
        return imgFile.getAbsolutePath();
    }

    //异步加载图片
    class CompressBitmap extends AsyncTask<Bitmap,Void,Bitmap> {

        /**
         * Moves the file work off the main thread: onPreExecute and onPostExecute run on the main
         * thread, and doInBackground runs on a worker. Results travel through the outer
         * picturePath and bitmap fields rather than through the return value.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // picturePath is null here when saveBitmap failed, and that null is what reaches
            // modPortrait.
            picturePath=saveBitmap(params[0]);
            bitmap = ImageUtils.decodeUriAsBitmap(picturePath);
            // compressImage gets only the path and its return value is discarded, so the upload
            // relies on whatever file sits at picturePath afterwards.
            ImageUtils.compressImage(picturePath);
            return bitmap;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The bitmap parameter is not used; the upload takes picturePath. Its answer comes
            // back through onSuccess or onError, which hide the dialog shown in onPreExecute.
            devicePresenter.modPortrait(picturePath);
        }
    }
}
