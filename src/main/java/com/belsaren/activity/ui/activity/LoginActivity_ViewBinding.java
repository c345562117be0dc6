/*
 * Binds a LoginActivity to its layout. The constructor looks up the toolbar and the two MyEditText
 * inputs and writes them straight into the activity's fields. It then hooks the login, forget and
 * register views to the activity's single onClick. unbind reverses this by nulling those fields
 * and detaching the listeners; it may run only once, and afterwards the activity must not use the
 * fields.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsaren.activity.view.MyEditText;
import com.belsaren.activity.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners; the
   * activity has no fields for them.
   */
  private View viewLogin;
  private View viewForget;
  private View viewRegister;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or has another type, so a
    // layout change fails here at bind time rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEt'", MyEditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwdEt'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    viewLogin = view;
    // The debouncing listener drops a repeated tap that arrives before the first is handled. All
    // three views call the same target.onClick, which must tell them apart by the id of the passed
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget, "method 'onClick'");
    viewForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    viewRegister = view;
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

    target.toolbar = null;
    target.phoneEt = null;
    target.pwdEt = null;

    // Listeners are removed as well as fields nulled, because each anonymous listener captures
    // target.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;

    this.target = null;
  }
}
