/*
 * Reply with one transfer record in data: an order number, money as an int, a long create_time,
 * and the receiver's name, relat and head.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * Detail of a transfer to a family member: the receiver, the amount in cents and when.
 */
public class BillingInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderno;
        /**
         * money is an int in the smallest unit, so 1250 stands for 12.50 once it is divided by
         * 100.
         */
        private int money;
        private long create_time;
        private String name;
        private String relat;
        private String head;

        public String getOrderno() {
            return orderno;
        }

        public int getMoney() {
            return money;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getName() {
            return name;
        }

        public String getRelat() {
            return relat;
        }

        public String getHead() {
            return head;
        }
    }
}
