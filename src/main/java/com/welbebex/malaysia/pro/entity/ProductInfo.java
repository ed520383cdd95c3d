/*
 * Reply listing products. Each DataBean has a name, a comment and a price beside its id, readable
 * through getters.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Products on sale (price in cents).
 */
public class ProductInfo extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String comment;
        /**
         * price is an int in the smallest unit, so 1990 stands for 19.90 once it is divided by
         * 100.
         */
        private int price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        public int getPrice() {
            return price;
        }
    }
}
