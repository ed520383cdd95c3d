/*
 * Extends the MvpLceView contract with one extra callback, dataIsEnd, and keeps the same data type
 * M.
 */
package com.welbebex.malaysia.mvp.view.impl;

import com.welbebex.malaysia.mvp.view.MvpLceView;

public interface MvpLceListView<M> extends MvpLceView<M> {

    void dataIsEnd();
}
