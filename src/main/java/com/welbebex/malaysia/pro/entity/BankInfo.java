/*
 * Reply holding the card list. setData lets a list be put back into a reply object, and each
 * DataBean is Serializable, so a card can be put into an Intent or Bundle.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The bound bank cards; kept in prefs and passed between screens as a Serializable extra.
 */
public class BankInfo extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the id is derived from the class shape; adding or
     * removing fields makes copies serialized before the change fail to deserialize.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String bankNo;
        private String userName;
        private String bankName;
        private String expire;

        public int getId() {
            return id;
        }

        public String getBankNo() {
            return bankNo;
        }

        public String getUserName() {
            return userName;
        }

        public String getBankName() {
            return bankName;
        }

        public String getExpire() {
            return expire;
        }
    }
}
