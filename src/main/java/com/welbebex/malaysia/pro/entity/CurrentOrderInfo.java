/*
 * Reply on the running order: a DataBean with an int status, the order number and a long creatime.
 */
package com.welbebex.malaysia.pro.entity;

import com.google.gson.annotations.SerializedName;
import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * The running order; data is null when there is none.
 */
public class CurrentOrderInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Gson maps the JSON key "status" to statusX, so the Java field can be renamed as long as
         * the annotation stays.
         */
        @SerializedName("status")
        private int statusX;
        private String orderno;
        private long creatime;

        public int getStatusX() {
            return statusX;
        }

        public String getOrderno() {
            return orderno;
        }

        public long getCreatime() {
            return creatime;
        }
    }
}
