/*
 * Payment request with a type code, source ID, product ID and order number; the TYPE constants
 * define codes 1 to 5.
 */
package com.welbebex.malaysia.pro.http.request;

public class AlipayRequest {
    public Integer type;//充值：1，买套餐：2
    public String sourceId;//如果是VIP，为套餐的ID
    public Integer productId;
    public String orderno;

    public static int TYPE_CHARGE = 1;
    public static int TYPE_VIP = 2;
    public static int TYPE_ORDER = 3;
    public static int TYPE_WALLET = 4;
    public static int TYPE_LOST = 5;

}
