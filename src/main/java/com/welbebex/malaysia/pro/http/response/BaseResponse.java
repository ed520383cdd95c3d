/*
 * Common reply fields that other responses extend: a status code, a message and a token; resmsg
 * alone has a setter, so a caller can replace the message.
 */
package com.welbebex.malaysia.pro.http.response;

import java.io.Serializable;

/**
 * Envelope of every reply: status 0 means success.
 */
public class BaseResponse implements Serializable {

    private int status;
    private String resmsg;
    private String token;

    public int getStatus() {
        return status;
    }

    public String getResmsg() {
        return resmsg;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }

    public String getToken() {
        return token;
    }
}
