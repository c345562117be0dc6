/*
 * Looks up nineteen views of CustomizedActivity's layout by id and stores each in the matching
 * field of the activity; unbind sets all of them back to null. The constructor needs the layout
 * already in place under source, and unbind may run only once.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class CustomizedActivity_ViewBinding<T extends CustomizedActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind.
   */
  protected T target;

  /**
   * Called with the activity and the root view holding its layout; the annotation marks it for the
   * main thread.
   */
  @UiThread
  public CustomizedActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, with the quoted
    // field name in the message.
    target.back = Utils.findRequiredViewAsType(source, R.id.aar_back, "field 'back'", ImageView.class);
    target.imgGood = Utils.findRequiredViewAsType(source, R.id.img_good, "field 'imgGood'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.tvGradle = Utils.findRequiredViewAsType(source, R.id.tv_gradle, "field 'tvGradle'", TextView.class);
    target.imgReduceNum = Utils.findRequiredViewAsType(source, R.id.img_reduce_num, "field 'imgReduceNum'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.imgRaiseNum = Utils.findRequiredViewAsType(source, R.id.img_raise_num, "field 'imgRaiseNum'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvArticle'", RecyclerView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'tvArticle'", TextView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.llCoverImg = Utils.findRequiredViewAsType(source, R.id.ll_cover_img, "field 'llCoverImg'", LinearLayout.class);
    target.rvCoverImg = Utils.findRequiredViewAsType(source, R.id.rv_cover_img, "field 'rvCoverImg'", RecyclerView.class);
    target.tv_all_money = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tv_all_money'", TextView.class);
    // coverImgLine is looked up without a type check, as a plain View.
    target.coverImgLine = Utils.findRequiredView(source, R.id.cover_img_line, "field 'coverImgLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field bound in the constructor is cleared, so the activity keeps no view references
    // after unbind.
    target.back = null;
    target.imgGood = null;
    target.tvName = null;
    target.tvSchoolName = null;
    target.tvGradle = null;
    target.imgReduceNum = null;
    target.tvNum = null;
    target.imgRaiseNum = null;
    target.tvTime = null;
    target.rvArticle = null;
    target.tv_buy = null;
    target.tvArticle = null;
    target.tvGoodName = null;
    target.tvTitle = null;
    target.rvType = null;
    target.llCoverImg = null;
    target.rvCoverImg = null;
    target.tv_all_money = null;
    target.coverImgLine = null;

    this.target = null;
  }
}
