/*
 * Finds the single recycler view, fs_recyclerview, in the inflated view and stores it in the
 * fragment's rc field; unbind clears rc and then the target, after which a second unbind throws
 * IllegalStateException.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class ShopMainFragment_ViewBinding<T extends ShopMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rc = Utils.findRequiredViewAsType(source, R.id.fs_recyclerview, "field 'rc'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rc = null;

    this.target = null;
  }
}
