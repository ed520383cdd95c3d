/*
 * Reply with one shop's details: name, wall, openTime, contacts and address as strings, plus lat
 * and lng doubles beside the int id, all read-only through getters.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * A shop's details.
 */
public class MerchantDetailInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String wall;
        private String openTime;
        private String contacts;
        private String address;
        /**
         * lat and lng are primitive doubles, so a missing value reads as 0.0 rather than null and
         * can't be told apart from a real zero.
         */
        private double lat;
        private double lng;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getWall() {
            return wall;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getContacts() {
            return contacts;
        }

        public String getAddress() {
            return address;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
