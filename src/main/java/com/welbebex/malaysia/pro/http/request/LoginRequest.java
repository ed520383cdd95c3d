package com.welbebex.malaysia.pro.http.request;

/**
 * Sign-in with the national phone number, the md5 of the password and the country code.
 */
public class LoginRequest {

    private String phone;
    private String pwd;
    private String pCode;
    /**
     * This is 0 unless setLogin_type is called; the constructor leaves it alone.
     */
    private int login_type;

    public LoginRequest(String phone, String pwd, String pCode) {
        this.phone = phone;
        this.pwd = pwd;
        this.pCode = pCode;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }
}
