/*
 * Backs registration, login after registration, verification-code requests, phone binding and
 * password reset for any RegisterView. Each working method reads its fields from the attached view
 * through getView, so attachView has to come first. Some fields are checked locally, passwords are
 * hashed with ToolUtils.md5, and a request is handed to DataDependence. The listener's outcomes
 * are forwarded to the view's onSuccess, onError and onFieldIsEmpty. Depending on the method, a
 * failed local check becomes either a view error or a toast.
 */
package com.welbebex.malaysia.pro.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.entity.VerificationCodeInfo;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.ForgetPasswordRequest;
import com.welbebex.malaysia.pro.http.request.LoginRequest;
import com.welbebex.malaysia.pro.http.request.RegisterRequest;
import com.welbebex.malaysia.pro.http.request.VerificationCodeRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;
import com.welbebex.malaysia.pro.login.view.RegisterView;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;

public class RegisterPresenter extends MvpBasePresenter<RegisterView> {

    /**
     * The context is stored in the inherited field used by each DataDependence.getInstance call.
     */
    public RegisterPresenter(Context context) {
        this.context = context;
    }

    /**
     * Sends the caller's request unchanged and passes the response to the view with no null check.
     */
    public void register(RegisterRequest request) {
        DataDependence.getInstance(context).register(request, new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse entity) {
                getView().onSuccess(entity);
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

    /**
     * Reads phone, password and country code from the view with no local checks, then logs in with
     * the hashed password. A null user becomes the text_system_exception error.
     */
    public void login() {
        String mPhone = getView().getPhone();
        String password = getView().getPassword();
        String pCode = getView().getCountryCode();
        DataDependence.getInstance(context).login(
                new LoginRequest(mPhone, ToolUtils.md5(password), pCode), new OnLoadDataListener<UserInfo>() {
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

    public void logout() {

    }

    /**
     * topic names the flow the code is for; ForgetPwdActivity passes
     * VerificationCodeRequest.RESET.
     */
    public void getCode(String topic) {
        String countryCode = getView().getCountryCode();
        String mPhone = getView().getPhone();
        if (ToolUtils.isPhoneLegal(mPhone)) {
            // Country code and phone are joined with no separator, so code 60 and phone 12345678
            // give 6012345678.
            DataDependence.getInstance(context).getVerificationCode(new VerificationCodeRequest(countryCode + mPhone, topic), new OnLoadDataListener<VerificationCodeInfo>() {
                        @Override
                        public void onSuccess(VerificationCodeInfo entity) {
                            if (entity != null) {
                                getView().onSuccess(entity);
                            } else {
                                // A success carrying null counts as a failed send.
                                getView().onError(App.resourcesManager.getStringByResName("text_code_failed"));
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
            // An illegal phone only shows a toast, and the view gets no callback.
            ToastUtils.showToast(App.resourcesManager.getStringByResName("text_correct_phone"));
        }
    }

    /**
     * Needs a legal phone plus a non-empty code and country code. Unlike getCode, the phone and
     * country code reach DataDependence as separate arguments.
     */
    public void bindPhone() {
        String mPhone = getView().getPhone();
        String countryCode = getView().getCountryCode();
        String code = getView().getVerificationCode();
        if (ToolUtils.isPhoneLegal(mPhone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(countryCode)) {
            DataDependence.getInstance(context).bindPhone(mPhone, ToolUtils.md5(""), code, countryCode, new OnLoadDataListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse entity) {
                    getView().onSuccess(entity);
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
        }else{
            getView().onError(App.resourcesManager.getStringByResName("text_item_null"));
        }
    }

    /**
     * The phone must be legal and all four text fields non-empty before the passwords are
     * compared. Otherwise a toast is shown and onFieldIsEmpty is called, so the view can stop
     * waiting.
     */
    public void forgotPassword()
    {
        String mPhone = getView().getPhone();
        String countryCode = getView().getCountryCode();
        String code = getView().getVerificationCode();
        String password = getView().getPassword();
        String confirmPassword = getView().getConfirmPassword();

        if (ToolUtils.isPhoneLegal(mPhone)&& !TextUtils.isEmpty(code)
                &&!TextUtils.isEmpty(confirmPassword)&&
                !TextUtils.isEmpty(countryCode)
                &&!TextUtils.isEmpty(password))
        {
            // Mismatched passwords show text_not_equal and return without any view callback.
            if (!TextUtils.equals(confirmPassword,password))
            {
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_not_equal"));
                return;
            }
            // Only the hash of the password is sent; the confirmation is used just for the
            // comparison above.
            ForgetPasswordRequest request = new ForgetPasswordRequest(code,mPhone, ToolUtils.md5(password),countryCode);
            DataDependence.getInstance(context).forgetPassword(request, new OnLoadDataListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse entity) {
                    // A null response is treated as failure and reported with
                    // text_change_pwd_failed.
                    if (entity!=null)
                    {
                        getView().onSuccess(entity);
                    }else{
                        getView().onError(App.resourcesManager.getStringByResName("text_change_pwd_failed"));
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
        }else{
            ToastUtils.showToast(App.resourcesManager.getStringByResName("text_item_null"));
            getView().onFieldIsEmpty();
        }
    }
    /**
     * TextUtils.equals treats two null values as equal and otherwise compares the contents.
     */
    private boolean isEqual(){
        return TextUtils.equals(getView().getPassword(),getView().getConfirmPassword());
    }
}
