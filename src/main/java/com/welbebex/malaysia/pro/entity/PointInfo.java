/*
 * Reply with the point history. Each DataBean is one record with creaTime, a comment, an int type
 * and a point value, all read-only.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Point records.
 */
public class PointInfo extends BaseResponse {

    /**
     * getData returns the field as it is, null when nothing filled it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private long creaTime;
        private String comment;
        private int type;
        private int point;

        public long getCreaTime() {
            return creaTime;
        }

        public String getComment() {
            return comment;
        }

        public int getType() {
            return type;
        }

        public int getPoint() {
            return point;
        }
    }
}
