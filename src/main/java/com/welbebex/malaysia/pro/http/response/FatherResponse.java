/*
 * Extends the common envelope with one nested record, read through getters: an id, a name, a
 * phone, a head, a relat and an int money.
 */
package com.welbebex.malaysia.pro.http.response;

/**
 * The family circle the user belongs to; data is null when there is none.
 */
public class FatherResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so an instance can be created without an enclosing FatherResponse.
     */
    public static class DataBean {

        private int fatherId;
        private String fatherName;
        private String fatherPhone;
        private String head;
        private String relat;
        private int money;

        public int getFatherId() {
            return fatherId;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getFatherPhone() {
            return fatherPhone;
        }

        public String getHead() {
            return head;
        }

        public String getRelat() {
            return relat;
        }

        public int getMoney() {
            return money;
        }
    }
}
