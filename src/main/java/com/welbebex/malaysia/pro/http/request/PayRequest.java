/*
 * Payment request for an order, with amount, coupon, points, recipient, method code, payword and
 * gateway fields.
 */
package com.welbebex.malaysia.pro.http.request;

public class PayRequest {
    public String currency = "RM";
    public String orderno;
    public Integer amount;
    public Integer coupon;
    public Integer user_to;
    public Integer point;
    /**
     * payType is a primitive int, so it stays 0 unless set, and 0 matches none of the TYPE
     * constants 1 to 4.
     */
    public int payType;//获取用户的支付类型
    public String payword;//支付密码也就是充值密码需要询问用户

    public String openId;
    public String backToken;
    public String orderId;
    public Integer productId;
    /**
     * 1.wallet 2.wechat 3.alipay 4.提示额外支付
     */
    public static final int TYPE_WALLET = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_ALIPAY = 3;
    public static final int TYPE_ADD_ON_PAY = 4;


}
