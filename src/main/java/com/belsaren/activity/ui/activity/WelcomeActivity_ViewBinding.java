/*
 * Binds WelcomeActivity's background image field to its view and releases it on unbind. The
 * constructor runs on the UI thread, and unbind throws if called twice.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if source holds no such id or the view found there is not an ImageView.
    target.welcomeBgIV = Utils.findRequiredViewAsType(source, R.id.iv_welcome_bg, "field 'welcomeBgIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.welcomeBgIV = null;

    this.target = null;
  }
}
