/*
 * Binds the password input and the show toggle image to the fragment and routes taps on the show
 * image and the finish view to onClick(View). unbind clears both fields and both listeners, then
 * the target.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class RegisterThirdFragment_ViewBinding<T extends RegisterThirdFragment> implements Unbinder {
  protected T target;

  private View viewShow;
  private View viewFinish;

  @UiThread
  public RegisterThirdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwdEt'", EditText.class);
    // One lookup serves both the field and the click binding: the view is found once, cast to
    // ImageView for showPwdIv, and kept as viewShow for the listener.
    view = Utils.findRequiredView(source, R.id.show, "field 'showPwdIv' and method 'onClick'");
    target.showPwdIv = Utils.castView(view, R.id.show, "field 'showPwdIv'", ImageView.class);
    viewShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The show image and the finish view both land here, so the handler tells them apart by
        // view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    viewFinish = view;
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

    target.pwdEt = null;
    target.showPwdIv = null;

    viewShow.setOnClickListener(null);
    viewShow = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;

    this.target = null;
  }
}
