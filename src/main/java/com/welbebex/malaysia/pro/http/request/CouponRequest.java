package com.welbebex.malaysia.pro.http.request;

/**
 * Coupon list query; type and shopId are sent only when set.
 */
public class CouponRequest {

    private int filter;
    private int status;
    /**
     * An Integer so it stays null until setType is called; filter and status are 0 until set.
     */
    private Integer type;
    private String shopId;

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
