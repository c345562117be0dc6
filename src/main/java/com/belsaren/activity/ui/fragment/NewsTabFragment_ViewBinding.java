/*
 * Connects NewsTabFragment's refresh layout and list fields to their views in source and nulls
 * both on unbind. The constructor runs on the UI thread, and unbind works once.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class NewsTabFragment_ViewBinding<T extends NewsTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewsTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Either lookup throws, naming its field, if its id is missing or the view has another class.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
