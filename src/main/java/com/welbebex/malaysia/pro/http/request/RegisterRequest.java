/*
 * Built with the six required sign-up values; setters add plat and the optional profile fields
 * afterwards.
 */
package com.welbebex.malaysia.pro.http.request;

/**
 * Sign-up; the optional profile fields are left out of the form while null.
 */
public class RegisterRequest {

    private String name;
    private String code;
    private String phone;
    /**
     * Primitive, set by the constructor and again by setSex; the later call wins.
     */
    private int sex;
    private String pwd;
    private String pCode;
    /**
     * Stays 0 unless setPlat is called.
     */
    private int plat;
    private String birth;
    private String email;
    /**
     * Boxed so it can stay null until setSubscribe is called.
     */
    private Boolean subscribe;
    private String realName;

    public RegisterRequest(String name, String code, String phone, int sex, String pwd, String pCode) {
        this.name = name;
        this.code = code;
        this.phone = phone;
        this.sex = sex;
        this.pwd = pwd;
        this.pCode = pCode;
    }

    public void setPlat(int plat) {
        this.plat = plat;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
