package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * Payment client token: handed back with a card payment.
 */
public class TokenInfo extends BaseResponse {

    /**
     * The token string itself; TopUpActivity passes it unchanged as backToken.
     */
    private String data;

    public String getData() {
        return data;
    }
}
