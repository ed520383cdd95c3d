/*
 * Bank card details sent as strings: name, number, CVV, expiry, holder and token.
 */
package com.welbebex.malaysia.pro.http.request;

public class BankRequest {

    public String bank_name;
    public String bank_no;
    public String bank_cvv;
    public String bank_expire;
    public String name;
    public String bank_token;
}
