/*
 * Reply listing messages, with a totalrow int beside the list. Each DataBean is one multi-type
 * list row: it carries the fields of every type at once, so fields its type doesn't use stay at
 * their defaults (null or 0).
 */
package com.welbebex.malaysia.pro.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Messages: system notes, money records and promotions, told apart by itemType.
 */
public class NewsInfo extends BaseResponse {

    private int totalrow;
    private List<DataBean> data;

    public int getTotalrow() {
        return totalrow;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements MultiItemEntity {

        /**
         * itemType has a setter, so the type can be assigned after parsing; a multi-type adapter
         * reads getItemType to choose each row's layout.
         */
        private int itemType;
        /**
         * creaTime and createTime are separate longs, each filled only from its own key, so
         * reading the wrong one gives 0.
         */
        private long creaTime;
        private String content;
        private String orderNo;
        private long createTime;
        private int money;
        private int chargeWay;
        private int rmType;
        private int promoId;
        private String title;
        private String brief;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public long getCreaTime() {
            return creaTime;
        }

        public String getContent() {
            return content;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getMoney() {
            return money;
        }

        public int getChargeWay() {
            return chargeWay;
        }

        public int getRmType() {
            return rmType;
        }

        public int getPromoId() {
            return promoId;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }
    }
}
