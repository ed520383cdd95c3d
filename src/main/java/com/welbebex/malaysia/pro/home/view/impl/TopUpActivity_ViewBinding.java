package com.welbebex.malaysia.pro.home.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.pro.widget.ToolBar;

public class TopUpActivity_ViewBinding implements Unbinder {
  private TopUpActivity target;

  private View view2131755441;

  private View view2131755438;

  @UiThread
  public TopUpActivity_ViewBinding(TopUpActivity target) {
    // Binds against the decor view, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopUpActivity_ViewBinding(final TopUpActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    // findRequiredView throws if the id is absent. The description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", Button.class);
    // The view is kept so unbind can detach its click listener.
    view2131755441 = view;
    // The debouncing listener drops a second click that arrives in the same frame, so the pay
    // action cannot fire twice from one double-tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ezContent = Utils.findRequiredViewAsType(source, R.id.ezContent, "field 'ezContent'", RelativeLayout.class);
    target.cbox = Utils.findRequiredViewAsType(source, R.id.cbox, "field 'cbox'", CheckBox.class);
    // The field name differs from the id here: R.id.name binds to nameText and R.id.money to
    // moneyText.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.money, "field 'moneyText'", TextView.class);
    target.pointMoney = Utils.findRequiredViewAsType(source, R.id.pointMoney, "field 'pointMoney'", TextView.class);
    target.chooseText = Utils.findRequiredViewAsType(source, R.id.chooseText, "field 'chooseText'", TextView.class);
    target.transferToLayout = Utils.findRequiredViewAsType(source, R.id.transferToLayout, "field 'transferToLayout'", LinearLayout.class);
    target.powerbankLayout = Utils.findRequiredViewAsType(source, R.id.powerbankLayout, "field 'powerbankLayout'", LinearLayout.class);
    target.selectCardImage = Utils.findRequiredViewAsType(source, R.id.selectCardImage, "field 'selectCardImage'", ImageView.class);
    target.selectCardText = Utils.findRequiredViewAsType(source, R.id.selectCardText, "field 'selectCardText'", TextView.class);
    target.totalCostText = Utils.findRequiredViewAsType(source, R.id.totalCostText, "field 'totalCostText'", TextView.class);
    // Both pay and selectCardLayout route into the same onViewClicked, which tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.selectCardLayout, "field 'selectCardLayout' and method 'onViewClicked'");
    target.selectCardLayout = Utils.castView(view, R.id.selectCardLayout, "field 'selectCardLayout'", LinearLayout.class);
    view2131755438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.totalLayout, "field 'totalLayout'", LinearLayout.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.centerLayout, "field 'centerLayout'", LinearLayout.class);
    target.orderPowerBankText = Utils.findRequiredViewAsType(source, R.id.orderPowerBankText, "field 'orderPowerBankText'", TextView.class);
    target.orderTimeText = Utils.findRequiredViewAsType(source, R.id.orderTimeText, "field 'orderTimeText'", TextView.class);
    target.orderDurationText = Utils.findRequiredViewAsType(source, R.id.orderDurationText, "field 'orderDurationText'", TextView.class);
    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.orderNoText, "field 'orderNoText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopUpActivity target = this.target;
    // unbind may run once only. A second call fails fast instead of dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields so the binding no longer holds the
    // activity.
    this.target = null;

    target.toolBar = null;
    target.pay = null;
    target.ezContent = null;
    target.cbox = null;
    target.nameText = null;
    target.moneyText = null;
    target.pointMoney = null;
    target.chooseText = null;
    target.transferToLayout = null;
    target.powerbankLayout = null;
    target.selectCardImage = null;
    target.selectCardText = null;
    target.totalCostText = null;
    target.selectCardLayout = null;
    target.totalLayout = null;
    target.centerLayout = null;
    target.orderPowerBankText = null;
    target.orderTimeText = null;
    target.orderDurationText = null;
    target.orderNoText = null;

    // Listeners are removed because they capture target and would otherwise keep the activity
    // reachable through the views.
    view2131755441.setOnClickListener(null);
    view2131755441 = null;
    view2131755438.setOnClickListener(null);
    view2131755438 = null;
  }
}
