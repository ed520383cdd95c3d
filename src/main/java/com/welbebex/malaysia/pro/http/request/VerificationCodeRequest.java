/*
 * Request body holding a phone number and a used_to code that names the purpose; REGISTER, LOGIN,
 * RESET and BIND define the codes "1" to "4".
 */
package com.welbebex.malaysia.pro.http.request;

public class VerificationCodeRequest {
    public final static String REGISTER = "1";
    public final static String LOGIN = "2";
    public final static String RESET = "3";
    public final static String BIND = "4";
    private String phone;

    private String used_to;

    /**
     * Both values are set when the object is built, and the setters can change them later.
     */
    public VerificationCodeRequest(String phone, String used_to) {
        this.phone = phone;
        this.used_to = used_to;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsed_to() {
        return used_to;
    }

    public void setUsed_to(String used_to) {
        this.used_to = used_to;
    }
}
