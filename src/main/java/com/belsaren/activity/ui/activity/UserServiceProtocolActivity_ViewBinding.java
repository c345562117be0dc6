/*
 * Connects UserServiceProtocolActivity's back-button field to its view in a layout, then clears it
 * again. The constructor fills the field, unbind undoes it, and unbind may run only once.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class UserServiceProtocolActivity_ViewBinding<T extends UserServiceProtocolActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserServiceProtocolActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;

    this.target = null;
  }
}
