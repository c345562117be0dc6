/*
 * ButterKnife view binding for ActivityEventRegister: the constructor looks up four views in the
 * given root and assigns them to the activity's fields, and unbind clears those fields so the
 * views can be released.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class ActivityEventRegister_ViewBinding<T extends ActivityEventRegister> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityEventRegister_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, throws at once, naming the field in the message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'imgBack'", ImageView.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_wv, "field 'frameLayout'", FrameLayout.class);
    target.llBuyEvent = Utils.findRequiredViewAsType(source, R.id.ll_buy_event, "field 'llBuyEvent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvSignUp = null;
    target.frameLayout = null;
    target.llBuyEvent = null;

    this.target = null;
  }
}
