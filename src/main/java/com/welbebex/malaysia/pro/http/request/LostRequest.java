/*
 * Payment request for an order: token, order number, currency, payword and payType.
 */
package com.welbebex.malaysia.pro.http.request;

public class LostRequest {
    public String backToken;
    public String orderno;
    public String currency;
    public String payword;//支付密码也就是充值密码需要询问用户
    public int payType;//获取用户的支付类型
}
