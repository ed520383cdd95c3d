/*
 * Model contract that adds two data-fetch methods to MvpModel: one takes an int and one takes
 * nothing.
 */
package com.welbebex.malaysia.mvp.model.impl;

import com.welbebex.malaysia.mvp.model.MvpModel;

public interface MvpBaseModel extends MvpModel {

    void getData(int pag);
    void getData();
}
