package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class RecommendActivity_ViewBinding<T extends RecommendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgback = Utils.findRequiredViewAsType(source, R.id.aer_back, "field 'imgback'", ImageView.class);
    target.txttitle = Utils.findRequiredViewAsType(source, R.id.aer_title, "field 'txttitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.re_recommend, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.recommend_refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgback = null;
    target.txttitle = null;
    target.recyclerView = null;
    target.refresh = null;

    this.target = null;
  }
}
