/*
 * Binds the phone input to the fragment and sends taps on the submit_code view to its no-argument
 * onClick; unbind clears the field, removes the listener and drops the target.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsaren.activity.view.MyEditText;
import com.belsaren.activity.R;

public class RegisterFirstFragment_ViewBinding<T extends RegisterFirstFragment> implements Unbinder {
  protected T target;

  private View viewSubmitCode;

  @UiThread
  public RegisterFirstFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEt'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.submit_code, "method 'onClick'");
    viewSubmitCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not forwarded, so the handler takes no parameter.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneEt = null;

    // The stored view reference lets the listener be removed here without another lookup.
    viewSubmitCode.setOnClickListener(null);
    viewSubmitCode = null;

    this.target = null;
  }
}
