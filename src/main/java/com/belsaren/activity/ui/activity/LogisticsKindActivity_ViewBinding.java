/*
 * Connects a LogisticsKindActivity to its views: the constructor finds each view by id under
 * source and assigns it to the matching field, and unbind sets those fields back to null. The
 * quoted field names only label the error raised when a view is missing or has the wrong type.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class LogisticsKindActivity_ViewBinding<T extends LogisticsKindActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LogisticsKindActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must succeed, since the activity uses these fields without null checks.
    target.rv = Utils.findRequiredViewAsType(source, R.id.al_rv, "field 'rv'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.al_sr, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.al_text, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.bt_back, "field 'img'", ImageView.class);
    target.txtname = Utils.findRequiredViewAsType(source, R.id.bt_title, "field 'txtname'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.al_linear, "field 'linearLayout'", LinearLayout.class);
    target.txtbtn = Utils.findRequiredViewAsType(source, R.id.al_btn, "field 'txtbtn'", TextView.class);
    target.txtrefresh = Utils.findRequiredViewAsType(source, R.id.al_txt, "field 'txtrefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv = null;
    target.swipeRefreshLayout = null;
    target.txt = null;
    target.img = null;
    target.txtname = null;
    target.linearLayout = null;
    target.txtbtn = null;
    target.txtrefresh = null;

    this.target = null;
  }
}
