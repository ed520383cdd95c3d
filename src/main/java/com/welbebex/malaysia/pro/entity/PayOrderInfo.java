package com.welbebex.malaysia.pro.entity;

/**
 * Charging order summary; all fields are strings, times and duration included.
 */
public class PayOrderInfo {

    public String powerBankId;//充电宝编号码
    public String duration;//充电时长
    public String endTime;//结束时间
    public String orderNo;//订单号
    public String startTime;//开始时间

}
