/*
 * Withdrawal request: target account, method code, bank, amount, and the holder name and account
 * number for Alipay or a bank card.
 */
package com.welbebex.malaysia.pro.http.request;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

public class RefundRequest extends BaseResponse {

    public String cashto;//提现账户
    public int from;//提现方式
    public String bank;
    public int amount;
    //支付宝真实姓名或银行卡用户名
    public String alipayName;
    //支付宝账号或银行卡卡号
    public String alipayAccount;
}
