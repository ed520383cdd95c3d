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
 * Binds ReportEndActivity's toolbar and done button and routes done clicks to onViewClicked.
 */
public class ReportEndActivity_ViewBinding implements Unbinder
{
  private ReportEndActivity target;

  private View doneBtnView;

  @UiThread
  public ReportEndActivity_ViewBinding(ReportEndActivity target)
  {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportEndActivity_ViewBinding(ReportEndActivity target, View source)
  {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    // Throws if the done button is missing or is not a Button.
    View view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", Button.class);
    doneBtnView = view;
    // Debounced, so rapid repeat taps call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ReportEndActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.doneBtn = null;

    // Removing the listener lets the view drop its reference to the activity.
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
