/*
 * Report request with string fields: type, image, description, sno, order number, position and
 * reason.
 */
package com.welbebex.malaysia.pro.http.request;

public class DamageRequest {

    public String type;//传递类型
    public String image;
    public String desc;//损坏、丢失描述
    public String sno;
    public String orderNo;
    public String position;
    public String reason;
}
