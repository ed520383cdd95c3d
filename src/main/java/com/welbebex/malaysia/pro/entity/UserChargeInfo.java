package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * Answer to a charge or payment; only the status is read.
 */
public class UserChargeInfo extends BaseResponse {
}
