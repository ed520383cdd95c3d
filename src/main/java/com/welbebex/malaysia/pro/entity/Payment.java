/*
 * A plain list row built in code from a name and an int id; the id can be changed later but the
 * name cannot.
 */
package com.welbebex.malaysia.pro.entity;

/**
 * A row of the pay-method list.
 */
public class Payment {

    private String name;
    private int id;

    public Payment(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
