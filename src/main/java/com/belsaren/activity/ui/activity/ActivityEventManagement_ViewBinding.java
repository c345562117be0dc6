/*
 * Binds the back icon and the add-event layout of an ActivityEventManagement by their view ids,
 * and unbind sets both to null once.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class ActivityEventManagement_ViewBinding<T extends ActivityEventManagement> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityEventManagement_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist in the layout with these view types, or the lookup fails and names the
    // field.
    target.backIV = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIV'", ImageView.class);
    target.llAddEvent = Utils.findRequiredViewAsType(source, R.id.add_event, "field 'llAddEvent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after a first call throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.llAddEvent = null;

    this.target = null;
  }
}
