/*
 * Stores a LogisticsActivity's back ImageView and its RecyclerView in the activity's fields when
 * constructed, and clears them again in unbind. A second unbind throws.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class LogisticsActivity_ViewBinding<T extends LogisticsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LogisticsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field img is filled from the R.id.back view; each lookup throws if the view is absent or
    // of another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.back, "field 'img'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
