/*
 * Reply with the top-up options. Each DataBean pairs an amount with a give value and a comment,
 * readable through getters only.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Top-up amounts (cents) with their bonus.
 */
public class ChargeInfo extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int amount;
        /**
         * give is a separate int and is not added into amount; any total is up to the caller.
         */
        private int give;
        private String comment;

        public int getAmount() {
            return amount;
        }

        public int getGive() {
            return give;
        }

        public String getComment() {
            return comment;
        }
    }
}
