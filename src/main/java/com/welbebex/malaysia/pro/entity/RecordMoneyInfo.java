/*
 * Reply whose data is a list of spending entries, each with an integer amount, a numeric creation
 * time and an fname string.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Family circle spending records.
 */
public class RecordMoneyInfo extends BaseResponse {

    /**
     * The list stays null unless the reply fills it, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int money;
        private long create_time;
        private String fname;

        public int getMoney() {
            return money;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getFname() {
            return fname;
        }
    }
}
