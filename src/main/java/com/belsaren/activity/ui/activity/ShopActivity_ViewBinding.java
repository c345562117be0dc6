/*
 * Looks up each @BindView field of ShopActivity in the source view by id and stores it on the
 * target; unbind sets those fields back to null. The constructor fails if any id is missing or its
 * view has another type, and the quoted string names the field in that error. unbind may run only
 * once per binding.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class ShopActivity_ViewBinding<T extends ShopActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws rather than leaving a field null, so every field is set once
    // the constructor returns.
    target.vp = Utils.findRequiredViewAsType(source, R.id.as_vp, "field 'vp'", FrameLayout.class);
    target.jishi = Utils.findRequiredViewAsType(source, R.id.as_jishi, "field 'jishi'", LinearLayout.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.as_bar, "field 'bar'", LinearLayout.class);
    target.mine = Utils.findRequiredViewAsType(source, R.id.as_mine, "field 'mine'", LinearLayout.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.as_linear, "field 'linear'", LinearLayout.class);
    target.rbjishi = Utils.findRequiredViewAsType(source, R.id.as_jishitxt, "field 'rbjishi'", CheckBox.class);
    target.rbbar = Utils.findRequiredViewAsType(source, R.id.as_bartxt, "field 'rbbar'", CheckBox.class);
    target.rbmine = Utils.findRequiredViewAsType(source, R.id.as_minetxt, "field 'rbmine'", CheckBox.class);
    target.btBack = Utils.findRequiredViewAsType(source, R.id.bt_back, "field 'btBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so unbinding twice fails instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;
    target.jishi = null;
    target.bar = null;
    target.mine = null;
    target.linear = null;
    target.rbjishi = null;
    target.rbbar = null;
    target.rbmine = null;
    target.btBack = null;

    // Dropping the target reference lets the activity be collected and marks this binding as used.
    this.target = null;
  }
}
