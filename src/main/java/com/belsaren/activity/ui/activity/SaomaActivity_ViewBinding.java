package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class SaomaActivity_ViewBinding<T extends SaomaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SaomaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.touxiang = Utils.findRequiredViewAsType(source, R.id.logintouxiang, "field 'touxiang'", ImageView.class);
    target.loginming = Utils.findRequiredViewAsType(source, R.id.loginming, "field 'loginming'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.loginweb_button, "field 'login'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.touxiang = null;
    target.loginming = null;
    target.login = null;

    this.target = null;
  }
}
