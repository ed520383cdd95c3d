package com.welbebex.malaysia.pro.home.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.malaysia.R;

public class AvailableFragment_ViewBinding implements Unbinder {
  private AvailableFragment target;

  @UiThread
  public AvailableFragment_ViewBinding(AvailableFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type, so layout and field
    // declarations must match.
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", LinearLayout.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.orderLayout, "field 'orderLayout'", LinearLayout.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.sortDesc = Utils.findRequiredViewAsType(source, R.id.sortDesc, "field 'sortDesc'", TextView.class);
    target.filterDesc = Utils.findRequiredViewAsType(source, R.id.filterDesc, "field 'filterDesc'", TextView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.leftLayout, "field 'leftLayout'", LinearLayout.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.rightLayout, "field 'rightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailableFragment target = this.target;
    // A second unbind() throws, so it must run only once per bind; onDestroyView does this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order = null;
    target.orderLayout = null;
    target.filterLayout = null;
    target.recycler = null;
    target.sortDesc = null;
    target.filterDesc = null;
    target.leftLayout = null;
    target.rightLayout = null;
  }
}
