/*
 * Assigns seven views, two layouts, the head image and four text views, to the fragment, with no
 * click listeners; unbind nulls all seven fields and then the target.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class ShopMineFragment_ViewBinding<T extends ShopMineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopMineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks the view's type, so changing a view in the layout to another class breaks
    // binding here with an IllegalStateException that names the field.
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llAllOrder = Utils.findRequiredViewAsType(source, R.id.ll_all_order, "field 'llAllOrder'", LinearLayout.class);
    target.waitToReceive = Utils.findRequiredViewAsType(source, R.id.wait_to_receive, "field 'waitToReceive'", TextView.class);
    target.waitToPay = Utils.findRequiredViewAsType(source, R.id.wait_to_pay, "field 'waitToPay'", TextView.class);
    target.waitToEvaluate = Utils.findRequiredViewAsType(source, R.id.wait_to_evaluate, "field 'waitToEvaluate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing exposes a double unbind instead of hiding
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llAddress = null;
    target.ivHead = null;
    target.tvName = null;
    target.llAllOrder = null;
    target.waitToReceive = null;
    target.waitToPay = null;
    target.waitToEvaluate = null;

    // Only after the fields are cleared is target dropped, which arms the check above for any
    // further call.
    this.target = null;
  }
}
