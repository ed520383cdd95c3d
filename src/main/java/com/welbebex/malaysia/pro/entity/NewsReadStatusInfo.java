/*
 * Response model whose data field carries three integer status values in DataBean: promeMsgStatus,
 * recordMoneyStatus and sysMsgStatus. The accessors only pass values through, so what each number
 * means comes from the server.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * 消息已读未读
 */

public class NewsReadStatusInfo extends BaseResponse {

    /**
     * Stays null until it is set or filled in by whatever parses the response, so callers must
     * check it before reading DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Unset int fields default to 0.
         */
        private int promeMsgStatus;
        private int recordMoneyStatus;
        private int sysMsgStatus;

        public int getPromeMsgStatus() {
            return promeMsgStatus;
        }

        public void setPromeMsgStatus(int promeMsgStatus) {
            this.promeMsgStatus = promeMsgStatus;
        }

        public int getRecordMoneyStatus() {
            return recordMoneyStatus;
        }

        public void setRecordMoneyStatus(int recordMoneyStatus) {
            this.recordMoneyStatus = recordMoneyStatus;
        }

        public int getSysMsgStatus() {
            return sysMsgStatus;
        }

        public void setSysMsgStatus(int sysMsgStatus) {
            this.sysMsgStatus = sysMsgStatus;
        }
    }
}
