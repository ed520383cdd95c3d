/*
 * Search match: a display name plus latitude and longitude.
 */
package com.welbebex.malaysia.pro.entity;

public class SearchAddress {
    public String name;
    public double latitude;
    public double longitude;
}
