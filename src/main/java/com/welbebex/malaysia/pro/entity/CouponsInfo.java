/*
 * Reply listing coupons. Each DataBean holds an image, a brief text and a shopName beside its int
 * id, readable through getters only.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Coupons of the user or of a shop.
 */
public class CouponsInfo extends BaseResponse {

    /**
     * getData returns this field as it is, with no copy and no empty-list default, so it is null
     * when nothing filled it; check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String image;
        private String brief;
        private String shopName;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getBrief() {
            return brief;
        }

        public String getShopName() {
            return shopName;
        }
    }
}
