/*
 * Abstract base that implements the empty MvpView marker and adds no members of its own.
 */
package com.welbebex.malaysia.mvp.view.impl;

import com.welbebex.malaysia.mvp.view.MvpView;

public abstract class MvpBaseView implements MvpView {
}
