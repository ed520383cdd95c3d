package com.welbebex.malaysia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.malaysia.pro.widget.ToolBar;

/**
 * Binds and clears the views of RecordInfoActivity by resource id.
 */
public class RecordInfoActivity_ViewBinding implements Unbinder {
  private RecordInfoActivity target;

  @UiThread
  public RecordInfoActivity_ViewBinding(RecordInfoActivity target) {
    // Binds against the decor view, so every id below must exist in the activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordInfoActivity_ViewBinding(RecordInfoActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or is of another view type, naming the
    // field in the message.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.orderPowerBankText = Utils.findRequiredViewAsType(source, R.id.orderPowerBankText, "field 'orderPowerBankText'", TextView.class);
    target.orderTimeText = Utils.findRequiredViewAsType(source, R.id.orderTimeText, "field 'orderTimeText'", TextView.class);
    target.orderDurationText = Utils.findRequiredViewAsType(source, R.id.orderDurationText, "field 'orderDurationText'", TextView.class);
    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.orderNoText, "field 'orderNoText'", TextView.class);
    target.orderPriceText = Utils.findRequiredViewAsType(source, R.id.orderPriceText, "field 'orderPriceText'", TextView.class);
    target.payText = Utils.findRequiredViewAsType(source, R.id.payText, "field 'payText'", TextView.class);
    target.ezText = Utils.findRequiredViewAsType(source, R.id.ezText, "field 'ezText'", TextView.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.codeText, "field 'codeText'", TextView.class);
    target.retedShopText = Utils.findRequiredViewAsType(source, R.id.retedShopText, "field 'retedShopText'", TextView.class);
    target.rentAddressText = Utils.findRequiredViewAsType(source, R.id.rentAddressText, "field 'rentAddressText'", TextView.class);
    target.returnShopText = Utils.findRequiredViewAsType(source, R.id.returnShopText, "field 'returnShopText'", TextView.class);
    target.returnAddressText = Utils.findRequiredViewAsType(source, R.id.returnAddressText, "field 'returnAddressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordInfoActivity target = this.target;
    // Unbinding twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a second call hits the
    // check above.
    this.target = null;

    target.toolBar = null;
    target.name = null;
    target.orderPowerBankText = null;
    target.orderTimeText = null;
    target.orderDurationText = null;
    target.orderNoText = null;
    target.orderPriceText = null;
    target.payText = null;
    target.ezText = null;
    target.codeText = null;
    target.retedShopText = null;
    target.rentAddressText = null;
    target.returnShopText = null;
    target.returnAddressText = null;
  }
}
