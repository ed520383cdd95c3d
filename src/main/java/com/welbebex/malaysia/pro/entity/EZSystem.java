/*
 * Mutable pair of strings, activity and dollars, set together by the constructor and changeable
 * one at a time through setters.
 */
package com.welbebex.malaysia.pro.entity;

public class EZSystem {
    private String activity;
    private String dollars;

    public EZSystem(String activity, String dollars){
        this.activity = activity;
        this.dollars = dollars;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getDollars() {
        return dollars;
    }

    public void setDollars(String dollars) {
        this.dollars = dollars;
    }
}
