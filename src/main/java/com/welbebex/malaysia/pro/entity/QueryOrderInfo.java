package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * Answer to an order query; only the status is read.
 */
public class QueryOrderInfo extends BaseResponse {
}
