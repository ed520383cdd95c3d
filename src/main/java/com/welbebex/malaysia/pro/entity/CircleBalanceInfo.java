/*
 * Reply for one family member's balance: who the member is (name, relat, head) plus two int money
 * figures, balance and used.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * A family member's allowance and what is used of it (cents).
 */
public class CircleBalanceInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String relat;
        private String head;
        /**
         * balance and used are separate ints, and this class does no arithmetic on them, so any
         * remaining figure is computed by the caller.
         */
        private int balance;
        private int used;

        public String getName() {
            return name;
        }

        public String getRelat() {
            return relat;
        }

        public String getHead() {
            return head;
        }

        public int getBalance() {
            return balance;
        }

        public int getUsed() {
            return used;
        }
    }
}
