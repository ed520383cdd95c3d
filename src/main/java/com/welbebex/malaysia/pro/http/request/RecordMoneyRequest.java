/*
 * Paging request for money records: page number, page size and account type.
 */
package com.welbebex.malaysia.pro.http.request;

public class RecordMoneyRequest {
    public int page;//当前页码
    public int size;//页面显示数量
    //账户类型
    public byte type;
}
