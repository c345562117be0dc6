/*
 * Connects LivingActivity's view fields to the views inside a given root. The constructor looks up
 * fourteen views by resource id and stores each one in the matching field of the target. unbind
 * later sets those same fields back to null and drops the target, so the binder holds the views
 * only between these two calls.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class LivingActivity_ViewBinding<T extends LivingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LivingActivity_ViewBinding(T target, View source) {
    // The target is kept so that unbind can clear the same object's fields later; once it is null
    // the binding counts as released.
    this.target = target;

    // Each required lookup throws at once, with a message naming the field from the description
    // string, if the id is missing from source or, for the typed calls, if the view is not of the
    // given class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    target.tvSketch = Utils.findRequiredViewAsType(source, R.id.tv_sketch, "field 'tvSketch'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.btnSketch = Utils.findRequiredViewAsType(source, R.id.btn_sketch, "field 'btnSketch'", TextView.class);
    // The root view is looked up without a type, so any View subclass is accepted here.
    target.activityRootView = Utils.findRequiredView(source, R.id.root_layout, "field 'activityRootView'");
    target.backIV = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIV'", ImageView.class);
    target.tvread = Utils.findRequiredViewAsType(source, R.id.living_read, "field 'tvread'", TextView.class);
    target.tvorange = Utils.findRequiredViewAsType(source, R.id.living_orange, "field 'tvorange'", TextView.class);
    target.tvblack = Utils.findRequiredViewAsType(source, R.id.living_black, "field 'tvblack'", TextView.class);
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.living_tile, "field 'tvtitle'", TextView.class);
    target.tvnum = Utils.findRequiredViewAsType(source, R.id.living_ppnum, "field 'tvnum'", TextView.class);
    target.tvshare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvshare'", TextView.class);
    target.txtrecommend = Utils.findRequiredViewAsType(source, R.id.al_recommend, "field 'txtrecommend'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.bgImg = null;
    target.tvSketch = null;
    target.llTop = null;
    target.btnSketch = null;
    target.activityRootView = null;
    target.backIV = null;
    target.tvread = null;
    target.tvorange = null;
    target.tvblack = null;
    target.tvtitle = null;
    target.tvnum = null;
    target.tvshare = null;
    target.txtrecommend = null;

    this.target = null;
  }
}
