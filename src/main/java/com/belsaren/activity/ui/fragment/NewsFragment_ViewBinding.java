/*
 * Binds NewsFragment's tab strip and pager fields and routes clicks on the search and sao views to
 * the fragment's onClick. Both clickable views are kept here so that unbind can remove their
 * listeners as well as clearing the fields.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder {
  protected T target;

  private View viewSearch;
  private View viewSao;

  @UiThread
  public NewsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // findRequiredView only checks that the id exists; the description names the method the click
    // goes to.
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    viewSearch = view;
    // The debouncing listener drops clicks that follow too closely, then passes the clicked view
    // on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sao, "method 'onClick'");
    viewSao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listeners ends the views' reference to target through the click handlers.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSao.setOnClickListener(null);
    viewSao = null;

    this.target = null;
  }
}
