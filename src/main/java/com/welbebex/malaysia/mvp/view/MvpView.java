/*
 * Empty marker interface that the view contracts and base views in this MVP layer extend or
 * implement.
 */
package com.welbebex.malaysia.mvp.view;

public interface MvpView {

}
