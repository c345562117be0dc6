/*
 * Connects SubscribeOrder's annotated view fields to the inflated layout, reached through
 * ButterKnife.bind in SubscribeOrder. The constructor looks up each id in source and assigns the
 * view straight into the target's field, and unbind clears them again. The fields in
 * SubscribeOrder must stay non-private for these direct assignments to compile.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class SubscribeOrder_ViewBinding<T extends SubscribeOrder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws, naming the field, if the id is absent from the layout or has another view
   * type. A mismatch between layout and fields therefore fails as soon as the screen binds, not
   * later as a null view.
   */
  @UiThread
  public SubscribeOrder_ViewBinding(T target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.so_check, "field 'checkBox'", CheckBox.class);
    target.checkBox1 = Utils.findRequiredViewAsType(source, R.id.so_check1, "field 'checkBox1'", CheckBox.class);
    target.txttotalpic = Utils.findRequiredViewAsType(source, R.id.aso_totalpic, "field 'txttotalpic'", TextView.class);
    target.txtpic = Utils.findRequiredViewAsType(source, R.id.aso_pic, "field 'txtpic'", TextView.class);
    target.txtgoldnum = Utils.findRequiredViewAsType(source, R.id.aso_goldnum, "field 'txtgoldnum'", TextView.class);
    target.txtpostage = Utils.findRequiredViewAsType(source, R.id.aso_postage, "field 'txtpostage'", TextView.class);
    target.txtname = Utils.findRequiredViewAsType(source, R.id.aso_name, "field 'txtname'", TextView.class);
    target.txtphone = Utils.findRequiredViewAsType(source, R.id.aso_phone, "field 'txtphone'", TextView.class);
    target.txtaddress = Utils.findRequiredViewAsType(source, R.id.aso_address, "field 'txtaddress'", TextView.class);
    target.txtvouchers = Utils.findRequiredViewAsType(source, R.id.aso_scarebuying, "field 'txtvouchers'", TextView.class);
    target.txtsmg = Utils.findRequiredViewAsType(source, R.id.aso_smg, "field 'txtsmg'", TextView.class);
    target.txtback = Utils.findRequiredViewAsType(source, R.id.aso_gobefore, "field 'txtback'", TextView.class);
    target.imgback = Utils.findRequiredViewAsType(source, R.id.back, "field 'imgback'", ImageView.class);
    target.txtcommit = Utils.findRequiredViewAsType(source, R.id.aso_commit, "field 'txtcommit'", Button.class);
    target.ll_gold = Utils.findRequiredViewAsType(source, R.id.aso_ll_gold, "field 'll_gold'", LinearLayout.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkBox = null;
    target.checkBox1 = null;
    target.txttotalpic = null;
    target.txtpic = null;
    target.txtgoldnum = null;
    target.txtpostage = null;
    target.txtname = null;
    target.txtphone = null;
    target.txtaddress = null;
    target.txtvouchers = null;
    target.txtsmg = null;
    target.txtback = null;
    target.imgback = null;
    target.txtcommit = null;
    target.ll_gold = null;

    // Clearing target is what makes the guard above reject repeated calls.
    this.target = null;
  }
}
