/*
 * Binds GoodEvaluateFragment's evaluation list and its no-evaluation text to views found by id
 * under source. unbind clears both fields and may be called only once.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class GoodEvaluateFragment_ViewBinding<T extends GoodEvaluateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GoodEvaluateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The field mRecyclerView comes from id rv; a missing id or a view that is not a RecyclerView
    // throws, naming the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.tvNoEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_no_evaluate, "field 'tvNoEvaluate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.tvNoEvaluate = null;

    this.target = null;
  }
}
