/*
 * Profile reply: one DataBean with the user's identity, contact, birth, money, vip, point and
 * family fields. Only name, sex and birth have setters, so those are the fields a screen can
 * change in place.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * The user's profile; kept in prefs.
 */
public class ProfileInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int uid;
        private String head;
        private String name;
        private int sex;
        private String phone;
        private String code;
        /**
         * birth (a long) and birthday (a String) are separate fields set independently; setBirth
         * leaves birthday unchanged, so after an edit the two can disagree.
         */
        private long birth;
        private String birthday;
        private String email;
        /**
         * amount and point are primitives, so a reply that lacks them reads as 0, not null.
         */
        private int amount;
        private int vipType;
        private int point;
        private int fatherId;
        private String payword;

        public int getUid() {
            return uid;
        }

        public String getHead() {
            return head;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getCode() {
            return code;
        }

        public long getBirth() {
            return birth;
        }

        public void setBirth(long birth) {
            this.birth = birth;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getEmail() {
            return email;
        }

        public int getAmount() {
            return amount;
        }

        public int getVipType() {
            return vipType;
        }

        public int getPoint() {
            return point;
        }

        public int getFatherId() {
            return fatherId;
        }

        public String getPayword() {
            return payword;
        }
    }
}
