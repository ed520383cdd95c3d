/*
 * Sends typed address text to the Google API service and passes the resulting SearchResult, or the
 * error message, to the attached CommonView. The request runs on an RxJava io thread and the
 * callbacks run on the Android main thread, so the view can update widgets directly.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.SearchResult;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.GoogleAPIEngine;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter extends MvpBasePresenter<CommonView> {

    /**
     * Sent as the first argument of every getAddress request.
     */
    String key = "YOUR_GOOGLE_API_KEY";

    public SearchPresenter(Context context) {
        this.context = context;
    }

    /**
     * No progress indicator is shown, and nothing is returned; the view only hears back through
     * onSuccess or onError.
     */
    public void getSearchAddress(String text) {
        GoogleAPIEngine.getInstance(context).getApiService()
                .getAddress(key,text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SearchResult>() {
                    // Completion is ignored, so the view gets no signal after the last result.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() can be null for some throwables, and it is passed to the
                        // view as is.
                        getView().onError(e.getMessage());
                    }

                    @Override
                    public void onNext(SearchResult searchResult) {
                        getView().onSuccess(searchResult);
                    }
                });

    }
}
