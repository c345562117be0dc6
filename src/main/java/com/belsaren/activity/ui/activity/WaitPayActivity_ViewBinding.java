/*
 * Looks up each view that WaitPayActivity's screen needs by layout id and stores it in the
 * matching activity field. On unbind it sets those fields, and its own target, back to null, so a
 * binding serves exactly one bind and one unbind.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class WaitPayActivity_ViewBinding<T extends WaitPayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WaitPayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when source lacks the id or holds a
    // view of another class, so this layout and these fields must change together.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'imgBack'", ImageView.class);
    target.llPayed = Utils.findRequiredViewAsType(source, R.id.ll_payed, "field 'llPayed'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.llPayed = null;
    target.rv = null;
    target.tvMoney = null;
    target.tvPay = null;

    // Nulling target last is what makes a repeated unbind throw at the check above.
    this.target = null;
  }
}
