package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Shops around a point, in the shape of the station list.
 */
public class MerchantListInfo extends BaseResponse {

    /**
     * This reuses the station row class, so a shop has exactly the station fields.
     */
    private List<HomeListInfo.DataBean> data;

    public List<HomeListInfo.DataBean> getData() {
        return data;
    }
}
