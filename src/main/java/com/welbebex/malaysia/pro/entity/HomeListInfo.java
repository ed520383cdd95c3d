/*
 * Reply listing stations. Each DataBean gives a name, address, img, lat and lng doubles, an int
 * type and status, and two ints, posit and noposit.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Stations around a point.
 */
public class HomeListInfo extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * MerchantListInfo also parses into this DataBean, so renaming or retyping a field here
     * changes both lists.
     */
    public static class DataBean {

        private int id;
        private String name;
        private String address;
        private String img;
        private double lat;
        private double lng;
        private int type;
        private int status;
        private int posit;
        private int noposit;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getImg() {
            return img;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getPosit() {
            return posit;
        }

        public int getNoposit() {
            return noposit;
        }
    }
}
