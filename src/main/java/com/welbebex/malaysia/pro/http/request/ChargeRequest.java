package com.welbebex.malaysia.pro.http.request;

public class ChargeRequest {
    public static final byte TYPE_NONE = '\u0000';
    public static final byte TYPE_WECHAT = '\u0001';
    public static final byte TYPE_WECHAT_H5 = '\u0002';
    public static final byte TYPE_ALIPAY = '\u0003';

    public int amount;
    public int payType;
    public String currency = "RM";
    public String openId;
    public String backToken;
}
