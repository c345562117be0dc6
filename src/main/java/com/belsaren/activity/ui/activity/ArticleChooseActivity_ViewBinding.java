/*
 * Connects ArticleChooseActivity's annotated view fields to views in a given layout and later
 * clears them. The constructor finds each field's id in source and assigns the view to the target.
 * unbind sets those fields and the stored target to null, so it can succeed only once.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class ArticleChooseActivity_ViewBinding<T extends ArticleChooseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleChooseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type.
    target.tvAb = Utils.findRequiredViewAsType(source, R.id.tv_ab, "field 'tvAb'", TextView.class);
    target.rvNewsSelect = Utils.findRequiredViewAsType(source, R.id.rv_news_select, "field 'rvNewsSelect'", RecyclerView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.aar_back, "field 'imgBack'", ImageView.class);
    target.cbAllCheck = Utils.findRequiredViewAsType(source, R.id.cb_all_check, "field 'cbAllCheck'", CheckBox.class);
    target.tvChoosed = Utils.findRequiredViewAsType(source, R.id.tv_choosed, "field 'tvChoosed'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAb = null;
    target.rvNewsSelect = null;
    target.imgBack = null;
    target.cbAllCheck = null;
    target.tvChoosed = null;
    target.tvTitle = null;

    this.target = null;
  }
}
