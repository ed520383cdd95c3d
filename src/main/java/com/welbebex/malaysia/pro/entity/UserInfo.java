/*
 * Holds the user record from the server and allows local edits: setData swaps the whole record,
 * and the profile fields (phone, head, name, point, sex, facebook, google) have setters, while
 * uid, token, code and password are read-only.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * The signed-in user; kept in prefs, null when signed out.
 */
public class UserInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * uid, point and sex are ints and read 0 when unset; the string fields read null.
         */
        private int uid;
        /**
         * The token has no setter, so a new one only comes with a new reply object.
         */
        private String token;
        private String phone;
        private String code;
        private String password;
        private String head;
        private String name;
        /**
         * The point setter lets the balance be updated on this object without a new server reply.
         */
        private int point;
        private int sex;
        /**
         * facebook and google have setters, so a linked account can be recorded on this object
         * directly.
         */
        private String facebook;
        private String google;

        public int getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCode() {
            return code;
        }

        public String getPassword() {
            return password;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getFacebook() {
            return facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public String getGoogle() {
            return google;
        }

        public void setGoogle(String google) {
            this.google = google;
        }
    }
}
