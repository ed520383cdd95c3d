/*
 * Reply listing language packs. Each DataBean has a title and a link, both with setters, so
 * entries can also be built or edited in code and not only parsed. The setters do no checks.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Downloadable language packs.
 */
public class LanguageInfo extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
