/*
 * Binds two layouts, the time text and the SMS code and invite code inputs to the fragment, and
 * routes taps on submit_code and get_code_again to the same onClick(View). unbind nulls the five
 * fields, then detaches and forgets both clickable views, then clears the target, so it can run
 * only once.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsaren.activity.view.MyEditText;
import com.belsaren.activity.R;

public class RegisterSecondFragment_ViewBinding<T extends RegisterSecondFragment> implements Unbinder {
  protected T target;

  private View viewSubmitCode;
  private View viewGetCodeAgain;

  @UiThread
  public RegisterSecondFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups run in order, so when an id is missing the exception names that field and the fields
    // bound before it keep their views.
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.code, "field 'smsCodeEt'", MyEditText.class);
    target.inviteCodeET = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCodeET'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.submit_code, "method 'onClick'");
    viewSubmitCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share this handler, which must branch on the view's id to tell a submit
        // from a request for a new code.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code_again, "method 'onClick'");
    viewGetCodeAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout1 = null;
    target.layout2 = null;
    target.timeTv = null;
    target.smsCodeEt = null;
    target.inviteCodeET = null;

    // Listeners are removed before the references are dropped; once nulled, the views could no
    // longer be reached to detach them.
    viewSubmitCode.setOnClickListener(null);
    viewSubmitCode = null;
    viewGetCodeAgain.setOnClickListener(null);
    viewGetCodeAgain = null;

    this.target = null;
  }
}
