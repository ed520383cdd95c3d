/*
 * Marker interface that the model types in this MVP layer extend; it declares no methods.
 */
package com.welbebex.malaysia.mvp.model;

public interface MvpModel {

}
