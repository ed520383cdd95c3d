package com.welbebex.malaysia.pro.mine.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.pro.widget.ToolBar;

/**
 * Finds RefundActivity's views and wires both clickable views to onViewClicked. unbind undoes all
 * of it.
 */
public class RefundActivity_ViewBinding implements Unbinder
{
  private RefundActivity target;

  private View refundView;
  private View cardviewView;

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target)
  {
    // The decor view is the search root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target, View source)
  {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type, and the message names the
    // field.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.totalMoney, "field 'totalMoney'", TextView.class);
    target.enterAmount = Utils.findRequiredViewAsType(source, R.id.enterAmount, "field 'enterAmount'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.refund, "field 'refund' and method 'onViewClicked'");
    target.refund = Utils.castView(view, R.id.refund, "field 'refund'", Button.class);
    refundView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on refund sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onViewClicked(p0);
      }
    });
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.cardImage, "field 'cardImage'", ImageView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.cardNumber, "field 'cardNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardview, "field 'cardview' and method 'onViewClicked'");
    target.cardview = Utils.castView(view, R.id.cardview, "field 'cardview'", CardView.class);
    cardviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    RefundActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.totalMoney = null;
    target.enterAmount = null;
    target.refund = null;
    target.cardImage = null;
    target.cardNumber = null;
    target.cardview = null;

    // Listeners are cleared so the views stop holding the activity.
    refundView.setOnClickListener(null);
    refundView = null;
    cardviewView.setOnClickListener(null);
    cardviewView = null;
  }
}
