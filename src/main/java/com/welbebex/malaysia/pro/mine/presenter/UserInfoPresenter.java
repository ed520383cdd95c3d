/*
 * Wraps the profile, password, pay-password, phone and account-binding requests of DataDependence
 * for a ProfileView. Each request method gets DataDependence.getInstance(context) with the context
 * from construction. It passes a listener that forwards onSuccess to onSuccess, onError to onError
 * and onIsEmpty to onFieldIsEmpty on getView(). Password and pay-password arguments go through
 * ToolUtils.md5 before being handed on, while codes, phone numbers and country codes go as given.
 * Several success paths overwrite the response's resmsg with a string looked up by name in
 * App.resourcesManager, so the view shows that localized text instead of the server's.
 */
package com.welbebex.malaysia.pro.mine.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.entity.FileUpdateInfo;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.entity.VerificationCodeInfo;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.ForgetPasswordRequest;
import com.welbebex.malaysia.pro.http.request.ModProfileRequest;
import com.welbebex.malaysia.pro.http.request.VerificationCodeRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;
import com.welbebex.malaysia.pro.mine.view.impl.ProfileView;
import com.welbebex.malaysia.pro.utils.ToolUtils;

public class UserInfoPresenter extends MvpBasePresenter<ProfileView> {

    /**
     * The stored context is the only state; every request uses it to reach the DataDependence
     * instance.
     */
    public UserInfoPresenter(Context context) {
        this.context = context;
    }

    public void getUserInfo() {
    }
    /**
     * The profile result is forwarded as is, including a null one.
     */
    public void getProfile() {
        DataDependence.getInstance(context).getProfile( new OnLoadDataListener<ProfileInfo>() {
            @Override
            public void onSuccess(ProfileInfo result) {
                getView().onSuccess(result);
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
     * A null FileUpdateInfo counts as failure: the view gets the text_modify_failure string
     * through onError instead of onSuccess.
     */
    public void modPortrait(String portrait) {
        DataDependence.getInstance(context).modPortrait(portrait, new OnLoadDataListener<FileUpdateInfo>() {

            @Override
            public void onSuccess(FileUpdateInfo result) {
                if (result != null) {
                    getView().onSuccess(result);
                } else {
                    getView().onError(App.resourcesManager.getStringByResName("text_modify_failure"));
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

    /**
     * A non-null response has its resmsg replaced with text_modify_success before forwarding; a
     * null one becomes a text_modify_failure error.
     */
    public void modUserInfo(ModProfileRequest request) {
        DataDependence.getInstance(context).modProfile(request, new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result != null) {
                    result.setResmsg(App.resourcesManager.getStringByResName("text_modify_success"));
                    getView().onSuccess(result);
                } else {
                    getView().onError(App.resourcesManager.getStringByResName("text_modify_failure"));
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


    /**
     * The logout response goes to the view unchanged; this presenter holds no session state of its
     * own to clear.
     */
    public void logout() {
        DataDependence.getInstance(context).logout(new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                getView().onSuccess(result);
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
     * Both the old and the new password are hashed before sending. On success, resmsg is set to
     * text_change_pwd, the same text forgotPassword uses.
     */
    public void updatePassword(String oldPwd, String newPwd) {
        DataDependence.getInstance(context).updatePassword(ToolUtils.md5(oldPwd), ToolUtils.md5(newPwd), new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                result.setResmsg(App.resourcesManager.getStringByResName("text_change_pwd"));
                getView().onSuccess(result);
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
     * Sends only the hashed form of the new pay password; the success text comes from
     * text_set_pwd.
     */
    public void setPayWord(String payWord) {
        DataDependence.getInstance(context).setPayWord(ToolUtils.md5(payWord), new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                result.setResmsg(App.resourcesManager.getStringByResName("text_set_pwd"));
                getView().onSuccess(result);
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
     * Old and new pay passwords are hashed the same way; the success text is text_update_pwd.
     */
    public void uptPayWord(String oldPayWord, String newPayWord) {
        DataDependence.getInstance(context).uptPayWord(ToolUtils.md5(oldPayWord), ToolUtils.md5(newPayWord), new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                result.setResmsg(App.resourcesManager.getStringByResName("text_update_pwd"));
                getView().onSuccess(result);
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
     * The verification code goes as given and only the new pay password is hashed; the server's
     * own response is forwarded without a replaced message.
     */
    public void resetPayWord(String code, String payWord) {
        DataDependence.getInstance(context).resetPayWord(code,  ToolUtils.md5(payWord), new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                getView().onSuccess(result);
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
     * Both outcomes reach the view through onError: a non-null result carries text_code_success
     * and a null one carries text_code_failed. The view therefore shows either one as a plain
     * message.
     */
    public void getCode(String phone, String topic) {
        DataDependence.getInstance(context).getVerificationCode(new VerificationCodeRequest(phone, topic), new OnLoadDataListener<VerificationCodeInfo>() {
            @Override
            public void onSuccess(VerificationCodeInfo result) {
                if (result != null) {
                    getView().onError(App.resourcesManager.getStringByResName("text_code_success"));
                } else {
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
    }

    /**
     * Arguments go into the request in the order code, phone, hashed password, country code. A
     * null response gives text_change_pwd_failed as an error; a non-null one gets text_change_pwd
     * as its resmsg.
     */
    public void forgotPassword(String code,String phone, String password, String countryCode) {
        DataDependence.getInstance(context).forgetPassword(new ForgetPasswordRequest(code,phone, ToolUtils.md5(password), countryCode), new OnLoadDataListener<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse result) {
                if (result != null) {
                    result.setResmsg(App.resourcesManager.getStringByResName("text_change_pwd"));
                    getView().onSuccess(result);
                } else {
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
    }

    /**
     * Same forwarding as getProfile, but for the account given.
     */
    public void getProfileByAccount(String account) {
        DataDependence.getInstance(context).getProfileByAccount(account,new OnLoadDataListener<ProfileInfo>() {
            @Override
            public void onSuccess(ProfileInfo result) {
                getView().onSuccess(result);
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
     * The signature takes the country code first, but DataDependence.bindPhone receives phone,
     * hashed password, code, then country code. Keep this mapping in step when editing either
     * side.
     */
    public void bindPhone(String pCode,String phone,String pwd,String code) {
        DataDependence.getInstance(context).bindPhone(phone,ToolUtils.md5(pwd),code,pCode,new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                getView().onSuccess(result);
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
     * The amount is passed on as the given int, with no range check in this method.
     */
    public void setPayAmount(int payAmount) {
        DataDependence.getInstance(context).setPayAmount(payAmount,new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                getView().onSuccess(result);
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
     * Open type and id pass through unchanged, and the response is forwarded as is.
     */
    public void bindOpenId(String openType,String openId) {
        DataDependence.getInstance(context).bindOpenId(openType,openId,new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                getView().onSuccess(result);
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
     * Sends only the hash of the new password; no old password goes with it.
     */
    public void uptPwdNoCheck(String npwd) {
        DataDependence.getInstance(context).uptPwdNoCheck(ToolUtils.md5(npwd),new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                getView().onSuccess(result);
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
