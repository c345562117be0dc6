/*
 * Looks up the order screen's list, refresh layout, linear layout and text view in the inflated
 * source view and assigns them to the fragment's fields; unbind nulls them again and can run only
 * once.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from source
    // or the view has another type, so a layout change fails here at bind time.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fo_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.fo_linear, "field 'linearLayout'", LinearLayout.class);
    target.txts = Utils.findRequiredViewAsType(source, R.id.fo_txt, "field 'txts'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv = null;
    target.refreshLayout = null;
    target.linearLayout = null;
    target.txts = null;

    this.target = null;
  }
}
