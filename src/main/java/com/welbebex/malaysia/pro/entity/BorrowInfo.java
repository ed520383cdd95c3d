/*
 * Reply listing rental records. Each DataBean holds one rental with sno, orderno, create_time,
 * charge_way, cost, two address strings and three int status fields. It is Serializable, so a
 * record can be handed to another screen.
 */
package com.welbebex.malaysia.pro.entity;

import com.google.gson.annotations.SerializedName;
import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Rental records.
 */
public class BorrowInfo extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * No serialVersionUID is declared, so editing these fields changes the derived id, and records
     * serialized before the change stop deserializing.
     */
    public static class DataBean implements Serializable {

        private String sno;
        private long create_time;
        private String orderno;
        private int charge_way;
        private String ez;
        private String promoCode;
        private String borrowAdress;
        private String address;
        private int cost;
        /**
         * Gson fills statusX from the JSON key "status". The Java field can be renamed safely, but
         * changing the annotation value breaks parsing.
         */
        @SerializedName("status")
        private int statusX;
        private int rmStatus;
        private int used;

        public String getSno() {
            return sno;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getOrderno() {
            return orderno;
        }

        public int getCharge_way() {
            return charge_way;
        }

        public String getEz() {
            return ez;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public String getBorrowAdress() {
            return borrowAdress;
        }

        public String getAddress() {
            return address;
        }

        public int getCost() {
            return cost;
        }

        public int getStatusX() {
            return statusX;
        }

        public int getRmStatus() {
            return rmStatus;
        }

        public int getUsed() {
            return used;
        }
    }
}
