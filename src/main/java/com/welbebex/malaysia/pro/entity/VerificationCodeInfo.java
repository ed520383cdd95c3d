package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * Answer to a text-message code request.
 */
public class VerificationCodeInfo extends BaseResponse {
}
