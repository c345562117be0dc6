/*
 * Binds PicLookActivity's img and layout fields to the pic_look and ll_piclook views inside
 * source, failing if either view is missing or has another type; unbind clears both fields and the
 * target.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class PicLookActivity_ViewBinding<T extends PicLookActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PicLookActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.pic_look, "field 'img'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_piclook, "field 'layout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.layout = null;

    this.target = null;
  }
}
