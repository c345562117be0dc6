package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class ReporterActivity_ViewBinding<T extends ReporterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReporterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", ImageView.class);
    target.reporterOrder = Utils.findRequiredViewAsType(source, R.id.reporterOrder, "field 'reporterOrder'", TextView.class);
    target.schoolName = Utils.findRequiredViewAsType(source, R.id.schoolName, "field 'schoolName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userClass = Utils.findRequiredViewAsType(source, R.id.userClass, "field 'userClass'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userPhoto = null;
    target.reporterOrder = null;
    target.schoolName = null;
    target.userName = null;
    target.userClass = null;
    target.ivBack = null;

    this.target = null;
  }
}
