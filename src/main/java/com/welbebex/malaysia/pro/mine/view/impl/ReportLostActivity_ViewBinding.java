package com.welbebex.malaysia.pro.mine.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.pro.widget.ToolBar;

/**
 * ButterKnife binding: it finds the views and sends clicks on reportLost to onViewClicked.
 */
public class ReportLostActivity_ViewBinding implements Unbinder {
  private ReportLostActivity target;

  private View view2131755379;

  @UiThread
  public ReportLostActivity_ViewBinding(ReportLostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportLostActivity_ViewBinding(final ReportLostActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    view = Utils.findRequiredView(source, R.id.reportLost, "field 'reportLost' and method 'onViewClicked'");
    target.reportLost = Utils.castView(view, R.id.reportLost, "field 'reportLost'", Button.class);
    view2131755379 = view;
    // DebouncingOnClickListener drops repeated taps that come too quickly, so the top-up screen is
    // not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportLostActivity target = this.target;
    // unbind may run only once; a second call throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.reportLost = null;

    // The listener is removed so the view no longer holds a reference to the activity.
    view2131755379.setOnClickListener(null);
    view2131755379 = null;
  }
}
