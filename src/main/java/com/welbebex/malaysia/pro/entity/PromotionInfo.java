/*
 * Holds one promotion read from a server reply: its data object carries a link, an image, a title,
 * a short brief and a limit, all as text with getters only.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * A promotion's details.
 */
public class PromotionInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;
        private String image;
        /**
         * Creation time is kept as a string here, unlike the long create_time of the order and
         * record entities.
         */
        private String createTime;
        private String title;
        private String brief;
        private String limit;

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getLimit() {
            return limit;
        }
    }
}
