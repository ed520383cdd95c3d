/*
 * Reply listing the family circle. Each member DataBean has setters for every field except id and
 * uid, so a screen can change name, relat, head, fatherId and money in place while the ids stay as
 * parsed.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Members of the user's family circle.
 */
public class CircleNumber extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int uid;
        private int fatherId;
        private String name;
        private String relat;
        private String head;
        private int money;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public int getFatherId() {
            return fatherId;
        }

        /**
         * Setters only write the field and do no checks, so a negative money or a null name is
         * stored as given.
         */
        public void setFatherId(int fatherId) {
            this.fatherId = fatherId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRelat() {
            return relat;
        }

        public void setRelat(String relat) {
            this.relat = relat;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public int getMoney() {
            return money;
        }

        /**
         * setMoney changes only this object; nothing here sends or saves the new value.
         */
        public void setMoney(int money) {
            this.money = money;
        }
    }
}
