/*
 * Reply to a rent request whose data carries only the new order number. getData returns the field
 * as it is, so it is null if the reply filled nothing.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * Answer to renting a powerbank: the new order.
 */
public class BorrowOneInfo extends BaseResponse {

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
