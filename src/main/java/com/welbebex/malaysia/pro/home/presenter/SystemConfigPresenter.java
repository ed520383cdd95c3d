/*
 * Loads three kinds of reference data through the DataDependence singleton: system configuration,
 * guide content and the country list. It forwards each result to the same CommonView. Every
 * request maps the listener's three outcomes one to one: data goes to onSuccess, a failure message
 * to onError, and an empty answer to onFieldIsEmpty. All three requests share one onSuccess, so
 * the view must tell results apart by their type: SystemConfig, GuideInfo or CountryInfo.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.GuideInfo;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class SystemConfigPresenter extends MvpBasePresenter<CommonView> {

    /**
     * The context is stored in the inherited field and used on each call to reach the
     * DataDependence instance.
     */
    public SystemConfigPresenter(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; the SystemConfig arrives later through the listener, with no progress
     * shown.
     */
    public void getSystemConfig() {
        DataDependence.getInstance(context).getSystemConfig(new OnLoadDataListener<SystemConfig>() {
            @Override
            public void onSuccess(SystemConfig response) {
                getView().onSuccess(response);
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
     * Same flow as getSystemConfig, but the view receives a GuideInfo.
     */
    public void getGuide() {
        DataDependence.getInstance(context).getGuide(new OnLoadDataListener<GuideInfo>() {
            @Override
            public void onSuccess(GuideInfo response) {
                getView().onSuccess(response);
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
     * Same flow again; a CountryInfo is delivered on success.
     */
    public void getCountry() {
        DataDependence.getInstance(context).getCountry(new OnLoadDataListener<CountryInfo>() {
            @Override
            public void onSuccess(CountryInfo response) {
                getView().onSuccess(response);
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
