/*
 * Wraps a reply whose data holds the balance as a string, so callers parse it before any
 * arithmetic or formatting.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * Wallet balance (decimal text).
 */
public class WalletInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String money;

        public String getMoney() {
            return money;
        }
    }
}
