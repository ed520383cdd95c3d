package com.welbebex.malaysia.pro.entity;

/**
 * An app event (pay, cost, exit, transfer, advert, system) passed through LanguageObserveable.
 */
public class NotifyInfo {

    /**
     * Taken from the push's "msgtype"; null when that key is absent.
     */
    private String type;
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
