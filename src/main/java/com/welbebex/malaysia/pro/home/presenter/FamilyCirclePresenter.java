/*
 * Wraps the circle, balance, charge, refund, record and order-detail requests of DataDependence
 * for a CommonView screen. Each public method starts one call and hands the listener's three
 * outcomes to the view as onSuccess, onError or onFieldIsEmpty. Most results reach the view
 * unchanged. addCircleNumber and deleteCircleNumber differ: they replace the response message with
 * a localized text looked up through App.resourcesManager, and they turn a null success payload
 * into an error. refundWallet is the only method that transforms an argument before sending it.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.entity.BillingInfo;
import com.welbebex.malaysia.pro.entity.ChargeInfo;
import com.welbebex.malaysia.pro.entity.CircleBalanceInfo;
import com.welbebex.malaysia.pro.entity.CircleNumber;
import com.welbebex.malaysia.pro.entity.OrderInfo;
import com.welbebex.malaysia.pro.entity.RecordMoneyInfo;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.GetBanlanceResquest;
import com.welbebex.malaysia.pro.http.request.RecordMoneyRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.http.response.FatherResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;
import com.welbebex.malaysia.pro.utils.ToolUtils;

public class FamilyCirclePresenter extends MvpBasePresenter<CommonView> {

    /**
     * Keeps the context that every method passes to DataDependence.getInstance, so it has to be
     * set before any request.
     */
    public FamilyCirclePresenter(Context context) {
        this.context = context;
    }

    /**
     * Takes no arguments and passes the CircleNumber result straight to the view.
     */
    public void getCircleNumber() {
        DataDependence.getInstance(context).getCircleNumber(new OnLoadDataListener<CircleNumber>() {
            @Override
            public void onSuccess(CircleNumber data) {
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
     * Adds a member from mobile and name. On success, the server's message is overwritten with the
     * localized "text_add_succ" string, so the view shows a fixed confirmation. A null payload is
     * reported through onError with "text_add_failed" and never reaches onSuccess.
     */
    public void addCircleNumber(String mobile,String name) {
        DataDependence.getInstance(context).addCircleNumber(mobile, name,new OnLoadDataListener<CircleNumber>() {
            @Override
            public void onSuccess(CircleNumber data) {

                // The null check keeps setResmsg from running on a null payload, and it picks
                // between the success path and the failure path.
                if (data!=null){
                    data.setResmsg(App.resourcesManager.getStringByResName("text_add_succ"));
                    getView().onSuccess(data);
                }else {
                    getView().onError(App.resourcesManager.getStringByResName("text_add_failed"));
                }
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
     * Removes a circle entry by orderId. It follows the same pattern as addCircleNumber but uses
     * "text_del_succ" and "text_fail_to_delete", and the view receives a BaseResponse rather than
     * a CircleNumber.
     */
    public void deleteCircleNumber(int orderId) {
        DataDependence.getInstance(context).deleteCircleNumber(orderId,new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data!=null){
                    data.setResmsg(App.resourcesManager.getStringByResName("text_del_succ"));
                    getView().onSuccess(data);
                }else {
                    getView().onError(App.resourcesManager.getStringByResName("text_fail_to_delete"));
                }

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
     * Forwards the caller-built request object unchanged; the presenter adds nothing to it.
     */
    public void getCircleBalance(GetBanlanceResquest request) {
        DataDependence.getInstance(context).getCircleBalance(request,new OnLoadDataListener<CircleBalanceInfo>() {
            @Override
            public void onSuccess(CircleBalanceInfo data) {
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
     * Sends userId and amount as ints with no range check here, so any bounds on the amount are
     * set by the caller or the server.
     */
    public void setCircleBalance(int userId,int amount) {
        DataDependence.getInstance(context).setCircleBalance(userId,amount,new OnLoadDataListener<BaseResponse>() {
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

    /**
     * A request with no arguments; the ChargeInfo goes to the view as-is.
     */
    public void getCharge() {
        DataDependence.getInstance(context).getCharge(new OnLoadDataListener<ChargeInfo>() {
            @Override
            public void onSuccess(ChargeInfo data) {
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
     * The password goes through ToolUtils.md5 before the call, so DataDependence receives the
     * digest and not the text the user typed. qid and amount are forwarded untouched.
     */
    public void refundWallet(int qid,int amount,String password) {
        DataDependence.getInstance(context).refundWallet(qid,amount,ToolUtils.md5(password),new OnLoadDataListener<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data) {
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
     * getCircleRecord and queryRecordMoney both deliver RecordMoneyInfo through the same
     * onSuccess. A view that issues both cannot tell the results apart by type and must keep track
     * of which request it made.
     */
    public void getCircleRecord(int id) {
        DataDependence.getInstance(context).getCircleRecord(id,new OnLoadDataListener<RecordMoneyInfo>() {
            @Override
            public void onSuccess(RecordMoneyInfo data) {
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
     * Returns the same result type as getCircleRecord, but the query is described by a
     * caller-built RecordMoneyRequest instead of a single id.
     */
    public void queryRecordMoney(RecordMoneyRequest queryRecordRequest) {
        DataDependence.getInstance(context).queryRecordMoney(queryRecordRequest,new OnLoadDataListener<RecordMoneyInfo>() {
            @Override
            public void onSuccess(RecordMoneyInfo data) {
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
     * Looks up one order by its number and delivers the BillingInfo unchanged.
     */
    public void queryOrderDetail(String orderNo) {
        DataDependence.getInstance(context).queryOrderDetail(orderNo,new OnLoadDataListener<BillingInfo>() {
            @Override
            public void onSuccess(BillingInfo data) {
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
     * Passes a FatherResponse to the view, a response type rather than one of the entity types the
     * other methods deliver.
     */
    public void queryFatherInfo() {
        DataDependence.getInstance(context).queryFatherInfo(new OnLoadDataListener<FatherResponse>() {
            @Override
            public void onSuccess(FatherResponse data) {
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
