package com.welbebex.malaysia.pro.http.request;

/**
 * 忘记密码
 */
public class ForgetPassRequest {
}
