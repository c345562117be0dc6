/*
 * Fills the fields of FragmentEventManager.ViewHolderOne, one event card of a list, from views
 * found by id under source, and nulls them all on unbind. The binding keeps the holder as target
 * until then. A second unbind throws because target is already null.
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

public class FragmentEventManager$ViewHolderOne_ViewBinding<T extends FragmentEventManager.ViewHolderOne> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentEventManager$ViewHolderOne_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or names a view of the wrong class, and
    // the message names the field. Any layout used with this holder must therefore hold all nine
    // ids.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvLiving = Utils.findRequiredViewAsType(source, R.id.tv_living, "field 'tvLiving'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.enroll = Utils.findRequiredViewAsType(source, R.id.enroll, "field 'enroll'", TextView.class);
    target.livingNum = Utils.findRequiredViewAsType(source, R.id.living_num, "field 'livingNum'", TextView.class);
    target.enrollNum = Utils.findRequiredViewAsType(source, R.id.enroll_num, "field 'enrollNum'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.tvLiving = null;
    target.card = null;
    target.tvTitle = null;
    target.enroll = null;
    target.livingNum = null;
    target.enrollNum = null;
    target.time = null;
    target.tvCategory = null;

    // Cleared last, which is what the check at the top of unbind depends on.
    this.target = null;
  }
}
