/*
 * Carries optional profile edits: every field stays null until its setter is called, and setSex
 * boxes its int into the Integer field, so an unset sex stays null.
 */
package com.welbebex.malaysia.pro.http.request;

/**
 * Profile change; only the fields set are sent.
 */
public class ModProfileRequest {

    private String name;
    private Integer sex;
    private String birth;
    private String email;

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
