/*
 * Drives the login screen. It reads phone and password from the attached LoginView, checks them
 * locally, hashes the password with ToolUtils.md5 and sends the request through DataDependence.
 * The listener's three outcomes then map onto the view's onSuccess, onError and onFieldIsEmpty.
 * Auto-login skips the local checks and sends a request the caller has already built. In both
 * flows a null user in the success callback is reported as the text_system_exception error rather
 * than as a success.
 */
package com.welbebex.malaysia.pro.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.AutoLoginRequest;
import com.welbebex.malaysia.pro.http.request.LoginRequest;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;
import com.welbebex.malaysia.pro.login.view.LoginView;
import com.welbebex.malaysia.pro.utils.ToolUtils;

public class LoginPresenter extends MvpBasePresenter<LoginView> {

    /**
     * The context goes into the inherited field, which each DataDependence.getInstance call here
     * uses.
     */
    public LoginPresenter(Context context) {
        this.context = context;
    }

    /**
     * pCode comes from the caller. All three fields must be non-empty before the phone format is
     * looked at, so an empty field gets text_item_null even when the number is also malformed. The
     * view must already be attached, since the fields are read through getView.
     */
    public void login(String pCode) {
        String userName = getView().getUserNamePhone();
        String password = getView().getPassword();
        if (!TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(pCode)) {
            if (ToolUtils.isPhoneLegal(userName)) {
                DataDependence.getInstance(context).login(
                        new LoginRequest(userName, ToolUtils.md5(password), pCode), new OnLoadDataListener<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo entity) {
                                if (entity != null) {
                                    getView().onSuccess(entity);
                                } else {
                                    getView().onError(App.resourcesManager.getStringByResName("text_system_exception"));
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                getView().onError(msg);
                            }

                            @Override
                            public void onIsEmpty() {
                                getView().onFieldIsEmpty();
                            }
                        });

            } else {
                // A phone rejected by ToolUtils.isPhoneLegal gets text_wrong_number and nothing is
                // sent.
                getView().onError(App.resourcesManager.getStringByResName("text_wrong_number"));
            }
        } else {
            getView().onError(App.resourcesManager.getStringByResName("text_item_null"));
        }
    }

    public void logout() {

    }


    /**
     * Unlike login, no fields are checked here and nothing is hashed; the request goes out as
     * given.
     */
    public void autoLogin(AutoLoginRequest request) {
        DataDependence.getInstance(context).autoLogin(request, new OnLoadDataListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo entity) {
                if (entity != null) {
                    getView().onSuccess(entity);
                } else {
                    getView().onError(App.resourcesManager.getStringByResName("text_system_exception"));
                }
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
            }
        });
    }
}
