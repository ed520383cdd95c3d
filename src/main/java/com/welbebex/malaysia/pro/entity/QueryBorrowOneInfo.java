/*
 * Carries one order's server reply: an order number, an sno, a creation time, status codes, usage,
 * cost and a promotion id, all exposed through getters only.
 */
package com.welbebex.malaysia.pro.entity;

import com.google.gson.annotations.SerializedName;
import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * State of one order.
 */
public class QueryBorrowOneInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Gson maps the JSON key "status" onto statusX; without this annotation the field would be
         * read from a "statusX" key and stay 0.
         */
        @SerializedName("status")
        private int statusX;
        private String orderno;
        private String sno;
        /**
         * Creation time arrives as a long number; any int or long field that is never filled keeps
         * 0.
         */
        private long create_time;
        private int used;
        private int cost;
        private int promoId;
        private int rmStatus;

        public int getStatusX() {
            return statusX;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getSno() {
            return sno;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getUsed() {
            return used;
        }

        public int getCost() {
            return cost;
        }

        public int getPromoId() {
            return promoId;
        }

        public int getRmStatus() {
            return rmStatus;
        }
    }
}
