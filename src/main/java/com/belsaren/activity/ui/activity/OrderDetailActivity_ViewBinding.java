/*
 * Looks up an OrderDetailActivity's back image, recycler view and four action TextViews (to pay,
 * see logistics, confirm order, evaluate) in the source view, and writes them into the activity's
 * fields. No click listeners are set here, so handling those views is left to the activity. unbind
 * nulls all six fields and may run only once.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. One absent or wrongly typed id throws IllegalStateException and
    // leaves the fields after it unset.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvToPay = Utils.findRequiredViewAsType(source, R.id.tv_to_pay, "field 'tvToPay'", TextView.class);
    target.tvSeeLogistics = Utils.findRequiredViewAsType(source, R.id.tv_see_logistics, "field 'tvSeeLogistics'", TextView.class);
    target.tvConfirmOrder = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order, "field 'tvConfirmOrder'", TextView.class);
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.rv = null;
    target.tvToPay = null;
    target.tvSeeLogistics = null;
    target.tvConfirmOrder = null;
    target.tvEvaluate = null;

    this.target = null;
  }
}
