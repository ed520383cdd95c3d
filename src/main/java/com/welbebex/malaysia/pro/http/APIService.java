/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Each method maps to a relative
 * path under malaysia_api/, which is resolved against the base URL given when Retrofit builds an
 * implementation. Every call returns an RxJava Observable, so with Retrofit's RxJava adapter
 * nothing is sent until a subscriber attaches, and each new subscription issues the request again.
 * Endpoints that act for a signed-in user take uid and token as request headers, while
 * registration, login, system lookups and shop browsing send none. Request data goes in the query
 * string for GET calls, in a form-encoded body for most POST calls, and in a multipart body for
 * image uploads.
 */
package com.welbebex.malaysia.pro.http;

import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.BannerInfo;
import com.welbebex.malaysia.pro.entity.BillingInfo;
import com.welbebex.malaysia.pro.entity.BorrowInfo;
import com.welbebex.malaysia.pro.entity.BorrowOneInfo;
import com.welbebex.malaysia.pro.entity.ChargeInfo;
import com.welbebex.malaysia.pro.entity.CircleBalanceInfo;
import com.welbebex.malaysia.pro.entity.CircleNumber;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.CouponsInfo;
import com.welbebex.malaysia.pro.entity.CurrentOrderInfo;
import com.welbebex.malaysia.pro.entity.FileUpdateInfo;
import com.welbebex.malaysia.pro.entity.GuideInfo;
import com.welbebex.malaysia.pro.entity.HomeListInfo;
import com.welbebex.malaysia.pro.entity.LanguageInfo;
import com.welbebex.malaysia.pro.entity.MerchantDetailInfo;
import com.welbebex.malaysia.pro.entity.MerchantListInfo;
import com.welbebex.malaysia.pro.entity.NewsInfo;
import com.welbebex.malaysia.pro.entity.NewsReadStatusInfo;
import com.welbebex.malaysia.pro.entity.OrderInfo;
import com.welbebex.malaysia.pro.entity.PointInfo;
import com.welbebex.malaysia.pro.entity.ProductInfo;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.entity.PromotionInfo;
import com.welbebex.malaysia.pro.entity.QueryBorrowOneInfo;
import com.welbebex.malaysia.pro.entity.QueryOrderInfo;
import com.welbebex.malaysia.pro.entity.RecordMoneyInfo;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.entity.TokenInfo;
import com.welbebex.malaysia.pro.entity.UserChargeInfo;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.entity.VerificationCodeInfo;
import com.welbebex.malaysia.pro.entity.WalletInfo;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.http.response.FatherResponse;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit builds the implementation at run time from these annotations. Each method must keep
 * exactly one HTTP-method annotation and a return type that an installed call adapter can produce,
 * or Retrofit throws when it parses that method.
 */
public interface APIService {


    /**
     * Each map entry becomes a query parameter of the GET. Retrofit rejects a null key or value in
     * a query map with an IllegalArgumentException, so callers must leave unset parameters out of
     * the map rather than mapping them to null.
     */
    @GET("malaysia_api/userController/phoneCode")
    Observable<VerificationCodeInfo> getVerificationCode(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("malaysia_api/userController/userRegister")
    Observable<BaseResponse> register(@FieldMap Map<String, String> params);


    /**
     * The map's entries go in the form body, and this call takes no uid or token headers, unlike
     * the session-bound calls below.
     */
    @FormUrlEncoded
    @POST("malaysia_api/userController/login")
    Observable<UserInfo> login(@FieldMap Map<String, String> params);

    /**
     * Has the same form-body shape as login and is parsed into the same UserInfo type, so either
     * result can be handled the same way.
     */
    @FormUrlEncoded
    @POST("malaysia_api/userController/autoLogin")
    Observable<UserInfo> autoLogin(@FieldMap Map<String, String> params);


    /**
     * A POST with no form annotation and no body parameters, so Retrofit sends an empty body and
     * the session is named only by the two headers. Retrofit drops a header whose value is null
     * instead of sending it, so a null token reaches the server as an absent header.
     */
    @POST("malaysia_api/userController/logout")
    Observable<BaseResponse> logout(@Header("uid") String uid, @Header("token") String token);


    /**
     * pos is a boxed Integer, so passing null leaves the pos parameter out of the URL instead of
     * failing. For example, pos 2 yields getBanner?pos=2.
     */
    @GET("malaysia_api/systemController/getBanner")
    Observable<BannerInfo> getBanner(@Header("uid") String uid, @Header("token") String token, @Query("pos") Integer pos);

    /**
     * Carries no headers or parameters, like the language and country lookups that follow, so it
     * can be called without credentials.
     */
    @GET("malaysia_api/systemController/getCharge")
    Observable<ChargeInfo> getCharge();

    @GET("malaysia_api/systemController/getSystemLanguage")
    Observable<LanguageInfo> getLanguages();


    @GET("malaysia_api/systemController/getCountry")
    Observable<CountryInfo> getCountry();

    @GET("malaysia_api/walletController/queryWallet")
    Observable<WalletInfo> getWallet(@Header("uid") String uid, @Header("token") String token);


    /**
     * Takes no uid or token, unlike the other wallet calls around it.
     */
    @GET("malaysia_api/walletController/clientToken")
    Observable<TokenInfo> clientToken();


    /**
     * charge and pay share the UserChargeInfo response type and the same headers-plus-form-map
     * shape, and differ only in path. The map's keys are sent to the server exactly as given.
     */
    @FormUrlEncoded
    @POST("malaysia_api/walletController/charge")
    Observable<UserChargeInfo> charge(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("malaysia_api/walletController/pay")
    Observable<UserChargeInfo> pay(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("malaysia_api/walletController/withdraws")
    Observable<BaseResponse> refund(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * Uses fixed named fields instead of a map. The ints user_to and amount are sent as decimal
     * text, so amount 500 becomes amount=500 in the body, and payword is form-encoded alongside
     * them.
     */
    @FormUrlEncoded
    @POST("malaysia_api/walletController/refundWallet")
    Observable<OrderInfo> refundWallet(@Header("uid") String uid, @Header("token") String token, @Field("user_to") int userTo,
                                       @Field("amount") int amount, @Field("payword") String payword);

    @GET("malaysia_api/walletController/queryRecordMoney")
    Observable<RecordMoneyInfo> queryRecordMoney(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> params);

    /**
     * Paging goes through the page and size query parameters. Because they are primitive ints,
     * they are always sent and cannot be omitted; page 1 and size 20 yield ?page=1&size=20.
     */
    @GET("malaysia_api/walletController/queryRecordPoint")
    Observable<PointInfo> queryRecordPoint(@Header("uid") String uid, @Header("token") String token, @Query("page") int page, @Query("size") int size);

    /**
     * Sends only page, with no size parameter, so the page length is whatever the server applies.
     */
    @GET("malaysia_api/personController/queryBorrow")
    Observable<BorrowInfo> getUseRecord(@Header("uid") String uid, @Header("token") String token, @Query("page") int page);

    /**
     * Retrofit URL-encodes the orderno query value, so an order number containing reserved
     * characters still arrives intact. The same holds for quryBorrowOne below.
     */
    @GET("malaysia_api/walletController/queryOrderDetail")
    Observable<BillingInfo> queryOrderDetail(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String orderNO);

    @GET("malaysia_api/personController/queryBorrowOne")
    Observable<QueryBorrowOneInfo> quryBorrowOne(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String orderNO);

    @GET("malaysia_api/walletController/queryBank")
    Observable<BankInfo> queryBank(@Header("uid") String uid, @Header("token") String token);


    /**
     * The single int id field names the card to remove, and the outcome comes back only as a
     * BaseResponse.
     */
    @FormUrlEncoded
    @POST("malaysia_api/walletController/delBankCard")
    Observable<BaseResponse> deleteBank(@Header("uid") String uid, @Header("token") String token, @Field("id") int id);

    @FormUrlEncoded
    @POST("malaysia_api/walletController/bindBank")
    Observable<BaseResponse> bindBank(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * Both id and action are sent as plain integers, and what each action value means is decided
     * by the server.
     */
    @FormUrlEncoded
    @POST("malaysia_api/walletController/defaultPay")
    Observable<BaseResponse> setDefaultPay(@Header("uid") String uid, @Header("token") String token,
                                           @Field("id") int id, @Field("action") int action);


    /**
     * The device calls identify a device by sno and an order by orderno, and both travel as query
     * parameters.
     */
    @GET("malaysia_api/deviceController/borrowOne")
    Observable<BorrowOneInfo> borrowOne(@Header("uid") String uid, @Header("token") String token, @Query("sno") String sno);

    @GET("malaysia_api/deviceController/errorDevice")
    Observable<BaseResponse> errorDevice(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String orderNo, @Query("sno") String sno);

    @GET("malaysia_api/deviceController/queryOrder")
    Observable<QueryOrderInfo> queryOrder(@Header("uid") String uid, @Header("token") String token, @Query("orderno") String orderNo);


    /**
     * Unlike reportLost, which posts a single order_no field, this GET takes an arbitrary map of
     * query parameters. It returns UserChargeInfo, the same type as charge and pay.
     */
    @GET("malaysia_api/deviceController/lostDevice")
    Observable<UserChargeInfo> lostDevice(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> map);

    @GET("malaysia_api/deviceController/queryTime")
    Observable<CurrentOrderInfo> queryTime(@Header("uid") String uid, @Header("token") String token);

    @GET("malaysia_api/deviceController/getHomeList")
    Observable<HomeListInfo> getHomeList(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> params);


    /**
     * The field name here is order_no, while the device GET calls use orderno. Each name must stay
     * exactly as the server expects it.
     */
    @FormUrlEncoded
    @POST("malaysia_api/deviceController/reportLost")
    Observable<BaseResponse> reportLost(@Header("uid") String uid, @Header("token") String token, @Field("order_no") String orderNo);


    @FormUrlEncoded
    @POST("malaysia_api/deviceController/reportDamage")
    Observable<BaseResponse> reportDamage(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("malaysia_api/userController/bindPhone")
    Observable<BaseResponse> bindPhone(@Header("uid") String uid, @Header("token") String token,
                                       @Field("phone") String phone, @Field("pwd") String pwd, @Field("code") String code, @Field("pCode") String pCode);


    @FormUrlEncoded
    @POST("malaysia_api/personController/uptProfile")
    Observable<BaseResponse> modProfile(@Header("uid") String uid, @Header("token") String token, @FieldMap Map<String, String> map);


    @Multipart
    @POST("malaysia_api/personController/uploadImageFile")
    Observable<FileUpdateInfo> uploadImageFile(@Header("uid") String uid, @Header("token") String token, @Part MultipartBody.Part file);

    @Multipart
    @POST("malaysia_api/personController/uploadImage")
    Observable<FileUpdateInfo> uploadImage(@Header("uid") String uid, @Header("token") String token, @Part MultipartBody.Part part);

    /**
     * Sends both opwd and npwd, whereas uptPwdNoCheck below sends only npwd under the same session
     * headers.
     */
    @FormUrlEncoded
    @POST("malaysia_api/userController/uptPwd")
    Observable<BaseResponse> updatePassword(@Header("uid") String uid, @Header("token") String token, @Field("opwd") String oldPsd, @Field("npwd") String newPsd);


    @FormUrlEncoded
    @POST("malaysia_api/userController/uptPwdNoCheck")
    Observable<BaseResponse> uptPwdNoCheck(@Header("uid") String uid, @Header("token") String token, @Field("npwd") String newPsd);

    @GET("malaysia_api/circleController/getCircleNumber")
    Observable<CircleNumber> getCircleNumber(@Header("uid") String uid, @Header("token") String token);


    /**
     * The relation is sent under the field name relat, and the reply is parsed into the same
     * CircleNumber type that getCircleNumber returns.
     */
    @FormUrlEncoded
    @POST("malaysia_api/circleController/addCircleNumber")
    Observable<CircleNumber> addCircleNumber(@Header("uid") String uid, @Header("token") String token, @Field("phone") String phone, @Field("relat") String relation);

    /**
     * qid identifies the circle member here, in setCircleBalance and in getCircleRecord, and it is
     * always sent as an int.
     */
    @FormUrlEncoded
    @POST("malaysia_api/circleController/deleteCircleNumber")
    Observable<BaseResponse> deleteCircleNumber(@Header("uid") String uid, @Header("token") String token, @Field("qid") int qid);


    /**
     * The map supplies the query parameters.
     */
    @GET("malaysia_api/circleController/getCircleBalance")
    Observable<CircleBalanceInfo> getCircleBalance(@Header("uid") String uid, @Header("token") String token, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("malaysia_api/circleController/setCircleBalance")
    Observable<BaseResponse> setCircleBalance(@Header("uid") String uid, @Header("token") String token, @Field("qid") int qid, @Field("balance") int balance);

    @GET("malaysia_api/circleController/getCircleRecord")
    Observable<RecordMoneyInfo> getCircleRecord(@Header("uid") String uid, @Header("token") String token, @Query("qid") int qid);

    /**
     * Parses into FatherResponse from the response package rather than into an entity type.
     */
    @GET("malaysia_api/circleController/getCircleFather")
    Observable<FatherResponse> getFatherInfo(@Header("uid") String uid, @Header("token") String token);

    @FormUrlEncoded
    @POST("malaysia_api/systemController/feedback")
    Observable<CouponsInfo> submitFeedback(@Header("uid") String uid, @Header("token") String token, @Field("content") String content);


    @GET("malaysia_api/personController/getProfile")
    Observable<ProfileInfo> getProfile(@Header("uid") String uid, @Header("token") String token);


    /**
     * open_type and open_id go as two form fields, and a null argument drops its field from the
     * body.
     */
    @FormUrlEncoded
    @POST("malaysia_api/userController/bindOpenId")
    Observable<BaseResponse> bindOpenId(@Header("uid") String uid, @Header("token") String token, @Field("open_type") String openType, @Field("open_id") String openId);

    @GET("malaysia_api/systemController/getGuide")
    Observable<GuideInfo> getGuide();

    /**
     * The int type is always present in the query string and selects which configuration the
     * server returns.
     */
    @GET("malaysia_api/systemController/getSystemConfig")
    Observable<SystemConfig> getSystemConfig(@Query("type") int type);

    /**
     * Resets the login password without uid or token headers, in contrast to uptPwdNoCheck, which
     * needs a session. The map supplies every value the reset needs.
     */
    @FormUrlEncoded
    @POST("malaysia_api/userController/resetPwd")
    Observable<BaseResponse> forgetPassword(@FieldMap Map<String, String> params);

    /**
     * amount is sent as a plain int form field under the user's session headers.
     */
    @FormUrlEncoded
    @POST("malaysia_api/userController/setPayAmount")
    Observable<BaseResponse> setPayAmount(@Header("uid") String uid, @Header("token") String token, @Field("amount") int amount);

    /**
     * resetPayWord sends a code with the new pwd. setPayWord sends only pwd, and uptPayWord sends
     * the old and new values as opwd and npwd.
     */
    @FormUrlEncoded
    @POST("malaysia_api/userController/resetPayWord")
    Observable<BaseResponse> resetPayWord(@Header("uid") String uid, @Header("token") String token, @Field("code") String code, @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("malaysia_api/userController/setPayWord")
    Observable<BaseResponse> setPayWord(@Header("uid") String uid, @Header("token") String token, @Field("pwd") String newPsd);


    @FormUrlEncoded
    @POST("malaysia_api/userController/uptPayWord")
    Observable<BaseResponse> uptPayWord(@Header("uid") String uid, @Header("token") String token, @Field("opwd") String oldPsd, @Field("npwd") String newPsd);


    @FormUrlEncoded
    @POST("malaysia_api/personController/readMsg")
    Observable<BaseResponse> readMsg(@Header("uid") String uid, @Header("token") String token, @Field("type") int type);


    /**
     * status is a String, so null omits the type parameter, while the int page and size are always
     * sent. For example, page 1, size 10 and a null status yield ?page=1&size=10.
     */
    @GET("malaysia_api/personController/getMessage")
    Observable<NewsInfo> getMessage(@Header("uid") String uid, @Header("token") String token, @Query("page") int pageIndex, @Query("size") int pageSize, @Query("type") String status);

    @GET("malaysia_api/personController/getProfileByAccount")
    Observable<ProfileInfo> getProfileByAccount(@Header("uid") String uid, @Header("token") String token, @Query("phone") String phone);


    @GET("malaysia_api/personController/getReadStatus")
    Observable<NewsReadStatusInfo> getReadStatus(@Header("uid") String uid, @Header("token") String token);

    /**
     * Has the same paging as getMessage but no type filter. getPromoList below takes no paging at
     * all and returns the same NewsInfo type.
     */
    @GET("malaysia_api/personController/getMessageXf")
    Observable<NewsInfo> getMessageXf(@Header("uid") String uid, @Header("token") String token, @Query("page") int pageIndex, @Query("size") int pageSize);

    @GET("malaysia_api/promoController/getPromoList")
    Observable<NewsInfo> getPromoList(@Header("uid") String uid, @Header("token") String token);

    @GET("malaysia_api/promoController/getPromoDetail")
    Observable<PromotionInfo> getPromoDetail(@Header("uid") String uid, @Header("token") String token, @Query("promoId") String id);

    @FormUrlEncoded
    @POST("malaysia_api/promoController/usePromoCode")
    Observable<BaseResponse> usePromoCode(@Header("uid") String uid, @Header("token") String token, @Field("orderNo") String orderNo, @Field("promoCode") String code);

    /**
     * The shop list, detail and coupon lookups send no uid or token, whereas getMyCoupon and
     * getShopProduct do.
     */
    @GET("malaysia_api/mallController/getShopList")
    Observable<MerchantListInfo> getMerchantList(@QueryMap Map<String, String> params);

    @GET("malaysia_api/mallController/getShopDetail")
    Observable<MerchantDetailInfo> getMerchantDetail(@Query("id")int id);

    @GET("malaysia_api/mallController/getShopCoupon")
    Observable<CouponsInfo> getMerchantCoupon(@Query("id")int id);

    @GET("malaysia_api/personController/myCoupon")
    Observable<CouponsInfo> getMyCoupon(@Header("uid")String uid,@Header("token")String token, @QueryMap Map<String, String> params);

    @GET("malaysia_api/mallController/getShopProduct")
    Observable<ProductInfo> getShopProduct(@Header("uid")String uid,@Header("token")String token);

    /**
     * recvCoupon posts type and code as form fields, while useCoupon below passes type and
     * coupon_id in the query string of a GET.
     */
    @FormUrlEncoded
    @POST("malaysia_api/mallController/recvCoupon")
    Observable<BaseResponse> recvCoupon(@Header("uid")String uid, @Header("token")String token, @Field("type")int type, @Field("code")String code);

    @GET("malaysia_api/mallController/useCoupon")
    Observable<BaseResponse> useCoupon(@Header("uid")String uid, @Header("token")String token,  @Query("type")int type, @Query("coupon_id")int couponId);

    /**
     * Passes each map entry as a query parameter to the server's Stripe callback path, under the
     * user's session headers.
     */
    @GET("malaysia_api/callBackController/callBackStripe")
    Observable<BaseResponse> callBackStripe(@Header("uid")String uid, @Header("token")String token, @QueryMap Map<String, String> params);
}
