/*
 * Loads news, promotion and read-state data for a CommonView and prepares list rows before the
 * view receives them. getMessageList is the entry point for category lists. It picks getMessageXf
 * for category 1 and getMessage for any other code. Every list path runs the response through tag
 * before handing it on. The requested category becomes the row type for messages, 1 is used for
 * getMessageXf and 2 for promotions. Detail, read-status and mark-read calls pass their results
 * through untouched.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.NewsInfo;
import com.welbebex.malaysia.pro.entity.NewsReadStatusInfo;
import com.welbebex.malaysia.pro.entity.PromotionInfo;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class NewsPresenter extends MvpBasePresenter<CommonView> {

    public NewsPresenter(Context context) {
        this.context = context;
    }

    /**
     * Example: getMessageList(1, 20, 1) goes to getMessageXf(1, 20) and its rows get item type 1.
     * getMessageList(1, 20, 3) goes to getMessage(1, 20, 3) and its rows get item type 3.
     */
    public void getMessageList( int pageIndex ,int pageSize, int categoryCode) {
        // category 1 is served by a separate endpoint
        if (categoryCode==1){
            getMessageXf(pageIndex,pageSize);
        }else {
            getMessage(pageIndex,pageSize,categoryCode);
        }

    }
    /**
     * Can also be called directly, but then category 1 would use this endpoint instead of
     * getMessageXf. The listener captures categoryCode, which compiles because the parameter is
     * effectively final.
     */
    public void getMessage(int pageIndex ,int pageSize,int categoryCode) {
        DataDependence.getInstance(context).getMessageList(pageIndex,pageSize, categoryCode,new OnLoadDataListener<NewsInfo>() {
            @Override
            public void onSuccess(NewsInfo data) {
                // Tagging happens before onSuccess, so the view receives rows that already carry
                // their type.
                tag(data, categoryCode);
                getView().onSuccess(data);
            }

            @Override
            public void onError(String e) {
                getView().onError(e);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
            }
        });
    }

    /**
     * Promotion rows get item type 2, the same value a category-2 message list would get from
     * getMessage, so the two share a row type.
     */
    public void getPromoList() {
        DataDependence.getInstance(context).getPromoList( new OnLoadDataListener<NewsInfo>() {
                    @Override
                    public void onSuccess(NewsInfo data) {
                        tag(data, 2);
                        getView().onSuccess(data);
                    }

                    @Override
                    public void onError(String e) {
                        getView().onError(e);
                    }

                    @Override
                    public void onIsEmpty() {
                        getView().onFieldIsEmpty();
                    }
                });
    }

    /**
     * Unlike the other calls, the id is passed after the listener. The PromotionInfo is delivered
     * without tagging.
     */
    public void getPromoDetail(final String id) {
        DataDependence.getInstance(context).getPromoDetail( new OnLoadDataListener<PromotionInfo>() {
            @Override
            public void onSuccess(PromotionInfo data) {
                getView().onSuccess(data);
            }

            @Override
            public void onError(String e) {
                getView().onError(e);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
            }
        },id);
    }

    /**
     * Tags each row with the category it was asked for, which is also the item type the list shows it with.
     */
    private static void tag(NewsInfo data, int categoryCode) {
        // Changes the rows in place, and the same NewsInfo object then goes to the view.
        for (NewsInfo.DataBean row : data.getData()) {
            row.setItemType(categoryCode);
        }
    }

    public void getMessageXf(int pageIndex ,int pageSize) {
        DataDependence.getInstance(context).getMessageXf(pageIndex,pageSize, new OnLoadDataListener<NewsInfo>() {
            @Override
            public void onSuccess(NewsInfo data) {
                tag(data, 1);
                getView().onSuccess(data);
            }

            @Override
            public void onError(String e) {
                getView().onError(e);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
            }
        });
    }

    public void getReadStatus() {
        DataDependence.getInstance(context).getReadStatus(new OnLoadDataListener<NewsReadStatusInfo>() {
            @Override
            public void onSuccess(NewsReadStatusInfo data) {
                getView().onSuccess(data);
            }

            @Override
            public void onError(String e) {
                getView().onError(e);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
            }
        });
    }

    /**
     * Marks the given category as read and passes the BaseResponse on unchanged.
     */
    public void readMsg(int categoryCode) {
        DataDependence.getInstance(context).readMsg(categoryCode,new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                getView().onSuccess(data);
            }

            @Override
            public void onError(String e) {
                getView().onError(e);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
            }
        });
    }
}
