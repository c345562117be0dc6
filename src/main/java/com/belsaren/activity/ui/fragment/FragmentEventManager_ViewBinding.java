/*
 * Wires FragmentEventManager's pull-to-refresh layout, its scroll view and four section containers
 * to views found by id in source, and nulls those fields on unbind. unbind is allowed once; after
 * that target is null and a repeat throws IllegalStateException.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class FragmentEventManager_ViewBinding<T extends FragmentEventManager> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentEventManager_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes construction throw, naming the field in the
    // message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llEnd = Utils.findRequiredViewAsType(source, R.id.ll_end, "field 'llEnd'", LinearLayout.class);
    target.llStarting = Utils.findRequiredViewAsType(source, R.id.ll_starting, "field 'llStarting'", LinearLayout.class);
    target.llUnStart = Utils.findRequiredViewAsType(source, R.id.ll_unstart, "field 'llUnStart'", LinearLayout.class);
    target.llEnroll = Utils.findRequiredViewAsType(source, R.id.ll_enroll, "field 'llEnroll'", LinearLayout.class);
    // The id is scrollView while the field is scrollview, and the error message uses the field's
    // spelling.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.llEnd = null;
    target.llStarting = null;
    target.llUnStart = null;
    target.llEnroll = null;
    target.scrollview = null;

    // Marks this binding as spent for the guard above.
    this.target = null;
  }
}
