package com.welbebex.malaysia.pro.mine.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.pro.widget.ToolBar;

/**
 * Binds the views of FamilyUnitActivity and routes clicks on setLimit, transfer and info to
 * onViewClicked.
 */
public class FamilyUnitActivity_ViewBinding implements Unbinder {
  private FamilyUnitActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131755241;

  private View view2131755243;

  private View view2131755242;

  @UiThread
  public FamilyUnitActivity_ViewBinding(FamilyUnitActivity target) {
    // Binding against the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyUnitActivity_ViewBinding(final FamilyUnitActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the layout lacks the id, so a renamed id fails at bind
    // time rather than later.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    view = Utils.findRequiredView(source, R.id.setLimit, "field 'setLimit' and method 'onViewClicked'");
    target.setLimit = Utils.castView(view, R.id.setLimit, "field 'setLimit'", LinearLayout.class);
    view2131755241 = view;
    // DebouncingOnClickListener drops a second click arriving in the same frame, which stops a
    // double tap from firing two presenter calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer, "field 'transfer' and method 'onViewClicked'");
    target.transfer = Utils.castView(view, R.id.transfer, "field 'transfer'", LinearLayout.class);
    view2131755243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info, "field 'info' and method 'onViewClicked'");
    target.info = Utils.castView(view, R.id.info, "field 'info'", ImageView.class);
    view2131755242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.userHead, "field 'userHead'", ImageView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.rightIcon, "field 'rightIcon'", ImageView.class);
    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    target.circleHead = Utils.findRequiredViewAsType(source, R.id.circleHead, "field 'circleHead'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.userBalance = Utils.findRequiredViewAsType(source, R.id.userBalance, "field 'userBalance'", TextView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circleName, "field 'circleName'", TextView.class);
    target.circleRelat = Utils.findRequiredViewAsType(source, R.id.circleRelat, "field 'circleRelat'", TextView.class);
    target.leftRelat = Utils.findRequiredViewAsType(source, R.id.leftRelat, "field 'leftRelat'", TextView.class);
    target.circleBalance = Utils.findRequiredViewAsType(source, R.id.circleBalance, "field 'circleBalance'", TextView.class);
    target.currentBalance = Utils.findRequiredViewAsType(source, R.id.currentBalance, "field 'currentBalance'", TextView.class);
    target.childLayout = Utils.findRequiredViewAsType(source, R.id.childLayout, "field 'childLayout'", LinearLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyUnitActivity target = this.target;
    // Unbinding twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.setLimit = null;
    target.transfer = null;
    target.info = null;
    target.recyclerView = null;
    target.userHead = null;
    target.rightIcon = null;
    target.leftIcon = null;
    target.circleHead = null;
    target.username = null;
    target.userBalance = null;
    target.circleName = null;
    target.circleRelat = null;
    target.leftRelat = null;
    target.circleBalance = null;
    target.currentBalance = null;
    target.childLayout = null;
    target.indicator = null;

    // Listeners are cleared so the views no longer reference the activity after unbind.
    view2131755241.setOnClickListener(null);
    view2131755241 = null;
    view2131755243.setOnClickListener(null);
    view2131755243 = null;
    view2131755242.setOnClickListener(null);
    view2131755242 = null;
  }
}
