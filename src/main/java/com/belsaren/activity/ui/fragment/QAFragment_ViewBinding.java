/*
 * Binds the question list to the fragment and routes clicks on the ll_my_follow and ll_my_answer
 * layouts to one onViewClicked handler, keeping both clickable views so unbind can remove their
 * listeners before dropping the target.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class QAFragment_ViewBinding<T extends QAFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listeners; the fragment has no field for these views.
   */
  private View viewLlMyFollow;
  private View viewLlMyAnswer;

  @UiThread
  public QAFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvQA = Utils.findRequiredViewAsType(source, R.id.rv_qa, "field 'rvQA'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_follow, "method 'onViewClicked'");
    viewLlMyFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view, so onViewClicked must tell the two apart by its
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_answer, "method 'onViewClicked'");
    viewLlMyAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvQA = null;

    // Clearing the listeners stops a late click from calling into a fragment whose views are gone.
    viewLlMyFollow.setOnClickListener(null);
    viewLlMyFollow = null;
    viewLlMyAnswer.setOnClickListener(null);
    viewLlMyAnswer = null;

    this.target = null;
  }
}
