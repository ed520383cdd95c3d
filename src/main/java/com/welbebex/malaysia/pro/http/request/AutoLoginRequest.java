/*
 * Login request with string fields: login type, head, name, open_id and sex.
 */
package com.welbebex.malaysia.pro.http.request;

public class AutoLoginRequest {
    public String type;//登录方式
    public String head;
    public String name;
    public String open_id;
    public String sex;
}
