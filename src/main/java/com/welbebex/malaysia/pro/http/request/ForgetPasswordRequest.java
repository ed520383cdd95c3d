package com.welbebex.malaysia.pro.http.request;

/**
 * Password reset with a text-message code; pwd is the md5 of the new password.
 */
public class ForgetPasswordRequest {

    /**
     * There are no getters; only the constructor sets these fields.
     */
    private String code;
    private String phone;
    private String pwd;
    private String pCode;

    public ForgetPasswordRequest(String code, String phone, String pwd, String pCode) {
        this.code = code;
        this.phone = phone;
        this.pwd = pwd;
        this.pCode = pCode;
    }
}
