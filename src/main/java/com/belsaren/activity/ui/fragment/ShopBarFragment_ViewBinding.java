/*
 * Assigns a select-all checkbox, two text views and a SwipeMenuRecyclerView from the swipe
 * recyclerview library to the fragment; unbind nulls all four fields and then the target.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.belsaren.activity.R;

public class ShopBarFragment_ViewBinding<T extends ShopBarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopBarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups throw IllegalStateException when an id is absent or the view is of another type;
    // tvBuy is bound only as a field, and no click listener is attached here.
    target.cbAllCheck = Utils.findRequiredViewAsType(source, R.id.cb_all_check, "field 'cbAllCheck'", CheckBox.class);
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbAllCheck = null;
    target.tvAllPrice = null;
    target.tvBuy = null;
    target.recyclerView = null;

    this.target = null;
  }
}
