/*
 * Binds five views from an inflated layout into fields of a TextureVideoActivity and clears them
 * again. The constructor looks up each view by id inside the given source view and writes it into
 * the target. unbind nulls those same fields and drops the target reference, so each binding can
 * be undone once.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class TextureVideoActivity_ViewBinding<T extends TextureVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TextureVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or the view has another class; the quoted
    // text names the field in that failure.
    target.layout = Utils.findRequiredViewAsType(source, R.id.tp_toolbar, "field 'layout'", RelativeLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.tp_layout, "field 'videoLayout'", RelativeLayout.class);
    target.imgback = Utils.findRequiredViewAsType(source, R.id.tp_back, "field 'imgback'", ImageView.class);
    target.txtfullscreen = Utils.findRequiredViewAsType(source, R.id.tp_big, "field 'txtfullscreen'", TextView.class);
    target.txtname = Utils.findRequiredViewAsType(source, R.id.tp_name, "field 'txtname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.videoLayout = null;
    target.imgback = null;
    target.txtfullscreen = null;
    target.txtname = null;

    this.target = null;
  }
}
