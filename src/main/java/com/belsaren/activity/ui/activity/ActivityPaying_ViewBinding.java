/*
 * Connects ActivityPaying's view fields to the views of its layout and later clears them. The
 * constructor looks up each view by id in source and stores it, cast to the given type, in the
 * matching field of target. unbind sets those same fields to null and drops target, so it can run
 * only once.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.belsaren.activity.R;

/**
 * Holds the activity between binding and unbind; null afterwards.
 */
public class ActivityPaying_ViewBinding<T extends ActivityPaying> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread, with source already holding the layout that contains these ids.
   */
  @UiThread
  public ActivityPaying_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view has another type, and the
    // message names the field. Some field names do not follow their ids, e.g. tvALLpay is
    // R.id.textView2 and edidcard is R.id.personnum, so go by the id when changing the layout.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.llParents = Utils.findRequiredViewAsType(source, R.id.ll_parents, "field 'llParents'", LinearLayout.class);
    target.reperson = Utils.findRequiredViewAsType(source, R.id.re_people, "field 'reperson'", RecyclerView.class);
    target.remessage = Utils.findRequiredViewAsType(source, R.id.re_message, "field 'remessage'", RecyclerView.class);
    target.tvtotalpc = Utils.findRequiredViewAsType(source, R.id.paying_total_price, "field 'tvtotalpc'", TextView.class);
    target.rbreport = Utils.findRequiredViewAsType(source, R.id.rb_report, "field 'rbreport'", RadioButton.class);
    target.rbunreport = Utils.findRequiredViewAsType(source, R.id.rb_unreport, "field 'rbunreport'", RadioButton.class);
    target.tvtopprice = Utils.findRequiredViewAsType(source, R.id.top_price, "field 'tvtopprice'", TextView.class);
    target.tvdiscount = Utils.findRequiredViewAsType(source, R.id.pay_discount, "field 'tvdiscount'", TextView.class);
    target.txttitle = Utils.findRequiredViewAsType(source, R.id.ap_title, "field 'txttitle'", TextView.class);
    target.llpay = Utils.findRequiredViewAsType(source, R.id.llpay, "field 'llpay'", LinearLayout.class);
    target.tvALLpay = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'tvALLpay'", TextView.class);
    target.llitme4 = Utils.findRequiredViewAsType(source, R.id.ll_item4, "field 'llitme4'", LinearLayout.class);
    target.llitme3 = Utils.findRequiredViewAsType(source, R.id.ll_item3, "field 'llitme3'", LinearLayout.class);
    target.edidcard = Utils.findRequiredViewAsType(source, R.id.personnum, "field 'edidcard'", EditText.class);
    target.edschool = Utils.findRequiredViewAsType(source, R.id.ed_item3, "field 'edschool'", EditText.class);
    target.edclass = Utils.findRequiredViewAsType(source, R.id.ed_item4, "field 'edclass'", EditText.class);
    target.childname = Utils.findRequiredViewAsType(source, R.id.pay_realname, "field 'childname'", EditText.class);
    target.llItem2 = Utils.findRequiredViewAsType(source, R.id.ll_itme2, "field 'llItem2'", LinearLayout.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.ap_switchbutton, "field 'switchButton'", SwitchButton.class);
  }

  /**
   * A second call finds target null and throws. The fields cleared here must match those set in
   * the constructor one for one, or a cleared activity keeps a view reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.llParent = null;
    target.llParents = null;
    target.reperson = null;
    target.remessage = null;
    target.tvtotalpc = null;
    target.rbreport = null;
    target.rbunreport = null;
    target.tvtopprice = null;
    target.tvdiscount = null;
    target.txttitle = null;
    target.llpay = null;
    target.tvALLpay = null;
    target.llitme4 = null;
    target.llitme3 = null;
    target.edidcard = null;
    target.edschool = null;
    target.edclass = null;
    target.childname = null;
    target.llItem2 = null;
    target.switchButton = null;

    // Clearing target last is what makes any later unbind fail fast.
    this.target = null;
  }
}
