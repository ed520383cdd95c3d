package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * Payment client token; only the status is read.
 */
public class TokenInfo extends BaseResponse {
}
