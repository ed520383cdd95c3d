/*
 * Reply listing countries. DataBean is Comparable on abb, so the list can be ordered with
 * Collections.sort.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.util.List;

/**
 * Countries with their phone prefix (code) and ISO abbreviation (abb).
 */
public class CountryInfo extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Comparable<DataBean> {

        private String code;
        private String abb;

        public String getCode() {
            return code;
        }

        public String getAbb() {
            return abb;
        }

        /**
         * Sorted by abbreviation.
         */
        @Override
        public int compareTo(DataBean o) {
            // String.valueOf turns a null abb into the text "null" on either side, so sorting
            // never throws on a missing abbreviation. Such an entry sorts as lowercase "null",
            // after any uppercase abbreviation such as "MY".
            return String.valueOf(abb).compareTo(String.valueOf(o.abb));
        }
    }
}
