/*
 * Binds FragmentEventManager.ViewHolder to the views under source and clears the same fields on
 * unbind. Its row carries a left and a right event card, plus a more-events link and a category
 * label. The left and right ids mirror each other with _left and _right suffixes, so both cards
 * come from one row layout. Once unbind has run, target is null and another call throws.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class FragmentEventManager$ViewHolder_ViewBinding<T extends FragmentEventManager.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentEventManager$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups fail fast: a missing id or a view of another class throws IllegalStateException
    // naming the field, so every id below must exist in the row layout.
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.tvLivingLeft = Utils.findRequiredViewAsType(source, R.id.tv_living_left, "field 'tvLivingLeft'", TextView.class);
    target.cardLeft = Utils.findRequiredViewAsType(source, R.id.card_left, "field 'cardLeft'", CardView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    target.enrollLeft = Utils.findRequiredViewAsType(source, R.id.enroll_left, "field 'enrollLeft'", TextView.class);
    target.enrollNumLeft = Utils.findRequiredViewAsType(source, R.id.enroll_num_left, "field 'enrollNumLeft'", TextView.class);
    target.timeLeft = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'timeLeft'", TextView.class);
    // The message names the field txtmoreac, not the id iati_moreactivity, so a failure here
    // reports the field name.
    target.txtmoreac = Utils.findRequiredViewAsType(source, R.id.iati_moreactivity, "field 'txtmoreac'", TextView.class);
    target.livingNumLeft = Utils.findRequiredViewAsType(source, R.id.living_num_left, "field 'livingNumLeft'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvLivingRight = Utils.findRequiredViewAsType(source, R.id.tv_living_right, "field 'tvLivingRight'", TextView.class);
    target.cardRight = Utils.findRequiredViewAsType(source, R.id.card_right, "field 'cardRight'", CardView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.enrollRight = Utils.findRequiredViewAsType(source, R.id.enroll_right, "field 'enrollRight'", TextView.class);
    target.enrollNumRight = Utils.findRequiredViewAsType(source, R.id.enroll_num_right, "field 'enrollNumRight'", TextView.class);
    target.timeRight = Utils.findRequiredViewAsType(source, R.id.time_right, "field 'timeRight'", TextView.class);
    target.livingNumRight = Utils.findRequiredViewAsType(source, R.id.living_num_right, "field 'livingNumRight'", TextView.class);
    // The category label sits outside both cards, so its id has no side suffix.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field bound above is set back to null here, so a field added to the constructor must
    // also be cleared in this list.
    target.imgLeft = null;
    target.tvLivingLeft = null;
    target.cardLeft = null;
    target.tvTitleLeft = null;
    target.enrollLeft = null;
    target.enrollNumLeft = null;
    target.timeLeft = null;
    target.txtmoreac = null;
    target.livingNumLeft = null;
    target.imgRight = null;
    target.tvLivingRight = null;
    target.cardRight = null;
    target.tvTitleRight = null;
    target.enrollRight = null;
    target.enrollNumRight = null;
    target.timeRight = null;
    target.livingNumRight = null;
    target.tvCategory = null;

    // Cleared after the fields, so the guard at the top catches a repeated call.
    this.target = null;
  }
}
