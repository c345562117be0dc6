/*
 * Binds SubscribePay's three view fields from the inflated layout and clears them on unbind.
 * Binding fails with an exception if an id is missing or has another view type.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class SubscribePay_ViewBinding<T extends SubscribePay> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribePay_ViewBinding(T target, View source) {
    this.target = target;

    target.imgback = Utils.findRequiredViewAsType(source, R.id.asp_imgback, "field 'imgback'", ImageView.class);
    target.txtback = Utils.findRequiredViewAsType(source, R.id.asp_back, "field 'txtback'", TextView.class);
    target.txtorder = Utils.findRequiredViewAsType(source, R.id.asp_order, "field 'txtorder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgback = null;
    target.txtback = null;
    target.txtorder = null;

    this.target = null;
  }
}
