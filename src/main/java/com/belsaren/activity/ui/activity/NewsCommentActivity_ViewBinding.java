/*
 * Binds a NewsCommentActivity. The constructor stores the toolbar, swipe refresh layout, recycler
 * view and comment EditText in the activity's fields, and makes the send view call the activity's
 * no-argument onClick. unbind nulls those fields and detaches the send listener. Any later unbind
 * throws.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class NewsCommentActivity_ViewBinding<T extends NewsCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach its listener.
   */
  private View viewSend;

  @UiThread
  public NewsCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.commentBox = Utils.findRequiredViewAsType(source, R.id.comment_box, "field 'commentBox'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'onClick'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, because target.onClick here takes no argument.
        // Debouncing drops a repeated tap that comes before the first is handled.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.commentBox = null;

    // Detaching the listener breaks the send view's link to target through the anonymous class.
    viewSend.setOnClickListener(null);
    viewSend = null;

    this.target = null;
  }
}
