/*
 * Sends lost-device and damage reports and uploads an image through the DataDependence singleton,
 * then passes each listener outcome on to the attached TopUpView. Each request gets a new
 * anonymous OnLoadDataListener whose onSuccess, onError and onIsEmpty map to the view's onSuccess,
 * onError and onFieldIsEmpty. The two report methods show progress before the request and dismiss
 * it on all three outcomes. The upload shows no progress at all.
 */
package com.welbebex.malaysia.pro.borrowAndReturn.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.entity.FileUpdateInfo;
import com.welbebex.malaysia.pro.entity.UserChargeInfo;
import com.welbebex.malaysia.pro.home.view.TopUpView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.DamageRequest;
import com.welbebex.malaysia.pro.http.request.LostRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class DevicePresenter extends MvpBasePresenter<TopUpView> {
    /**
     * The context is kept in the inherited field and passed to DataDependence.getInstance on every
     * request.
     */
    public DevicePresenter(Context context) {
        this.context = context;
    }

    /**
     * Reports a lost device; on success the view receives the UserChargeInfo parsed from the
     * response.
     */
    public void lostDevice(LostRequest request){
        getView().showProgress();
        DataDependence.getInstance(context).lostDevice(request, new OnLoadDataListener<UserChargeInfo>() {
            @Override
            public void onSuccess(UserChargeInfo obj) {
                // Here progress is dismissed before the result is delivered, while in onError and
                // onIsEmpty it is dismissed after the view callback.
                getView().dismissProgress();
                getView().onSuccess(obj);
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
                getView().dismissProgress();
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
                getView().dismissProgress();
            }
        });
    }

    /**
     * Follows the same flow as lostDevice, but success delivers a plain BaseResponse.
     */
    public void reportDamage(DamageRequest request){
        getView().showProgress();
        DataDependence.getInstance(context).reportDamage(request, new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse obj) {
                getView().dismissProgress();
                getView().onSuccess(obj);
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
                getView().dismissProgress();
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
                getView().dismissProgress();
            }
        });
    }

    /**
     * Uploads the image at filePath with no progress shown; a null FileUpdateInfo on success
     * becomes an error carrying the localized "text_modify_failure" string.
     */
    public void modPortrait(String filePath) {
        DataDependence.getInstance(context).uploadImageFile(filePath, new OnLoadDataListener<FileUpdateInfo>() {
            @Override
            public void onSuccess(FileUpdateInfo obj) {
                if (obj != null) {
                    getView().onSuccess(obj);
                } else {
                    getView().onError(App.resourcesManager.getStringByResName("text_modify_failure"));
                }
            }

            @Override
            public void onError(String msg) {
                getView().onSuccess(msg);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
            }
        });
    }
}
