/*
 * Reply to a wallet order whose data holds just the new orderno. getData returns the field as it
 * is, null if it was never set.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * An order made from the wallet.
 */
public class OrderInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderno;

        public String getOrderno() {
            return orderno;
        }
    }
}
