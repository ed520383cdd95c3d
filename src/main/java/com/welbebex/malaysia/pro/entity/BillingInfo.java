package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * Detail of a family circle order; only the status is read.
 */
public class BillingInfo extends BaseResponse {
}
