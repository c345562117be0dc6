/*
 * Binds fifteen views of GoodDetailActivity's layout to its fields by id, and sets them all back
 * to null on unbind. The constructor runs on the UI thread with the activity and the view holding
 * its layout.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class GoodDetailActivity_ViewBinding<T extends GoodDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoodDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is not found in source or the view is of another
    // class; the quoted name identifies the field in that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvPostage = Utils.findRequiredViewAsType(source, R.id.tv_postage, "field 'tvPostage'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.rlChooseClassification = Utils.findRequiredViewAsType(source, R.id.rl_choose_classification, "field 'rlChooseClassification'", RelativeLayout.class);
    target.tvPriceRange = Utils.findRequiredViewAsType(source, R.id.tv_price_range, "field 'tvPriceRange'", TextView.class);
    // btnBuy and btnAddToPack are bound as TextViews, so the activity's fields must accept a
    // TextView.
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", TextView.class);
    target.btnAddToPack = Utils.findRequiredViewAsType(source, R.id.btn_add_to_pack, "field 'btnAddToPack'", TextView.class);
    // lineDetail and lineEvaluate are fetched as plain Views, with no type check.
    target.lineDetail = Utils.findRequiredView(source, R.id.line_detail, "field 'lineDetail'");
    target.lineEvaluate = Utils.findRequiredView(source, R.id.line_evaluate, "field 'lineEvaluate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field lets the activity drop its view references after unbind.
    target.imgBack = null;
    target.tvDetail = null;
    target.tvEvaluate = null;
    target.fl = null;
    target.ivImg = null;
    target.tvTitle = null;
    target.tvType = null;
    target.tvPostage = null;
    target.tvSaleNum = null;
    target.rlChooseClassification = null;
    target.tvPriceRange = null;
    target.btnBuy = null;
    target.btnAddToPack = null;
    target.lineDetail = null;
    target.lineEvaluate = null;

    this.target = null;
  }
}
