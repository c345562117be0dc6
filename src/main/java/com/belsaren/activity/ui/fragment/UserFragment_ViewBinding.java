/*
 * Binds the user screen's views to the fragment and routes taps on eleven views to a single
 * onClick(View) handler. Eight of those views are also stored in fragment fields, three are held
 * only here for their listeners, and nameTV and recyclerView are fields without listeners. Every
 * clickable view is kept in a private field, so unbind can null the ten fragment fields, then
 * remove each of the eleven listeners, and finally drop the target.
 */
package com.belsaren.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  protected T target;

  /**
   * One private reference per clickable view; these exist only so unbind can detach the listeners.
   */
  private View viewTouxiang;
  private View viewIdentity;
  private View viewTvMessage;
  private View viewComment;
  private View viewCollect;
  private View viewTvImagePublish;
  private View viewTvArticlePublish;
  private View viewArticle;
  private View viewTvImgRender;
  private View viewTvImgBrowser;
  private View viewTvImgArt;

  @UiThread
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both bindings, so a missing touxiang view reports that the headIV
    // field and the onClick method both needed it.
    view = Utils.findRequiredView(source, R.id.touxiang, "field 'headIV' and method 'onClick'");
    // castView checks the type of the view already found rather than searching again; a view that
    // is not an ImageView throws IllegalStateException here.
    target.headIV = Utils.castView(view, R.id.touxiang, "field 'headIV'", ImageView.class);
    viewTouxiang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners call this same method with the clicked view, so onClick must switch
        // on the view's id; a new clickable view needs its id handled there too.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.identity, "field 'identityTV' and method 'onClick'");
    target.identityTV = Utils.castView(view, R.id.identity, "field 'identityTV'", TextView.class);
    viewIdentity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // nameTV is display only and gets no listener, so unbind clears its field but has nothing to
    // detach.
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onClick'");
    target.tvMessage = Utils.castView(view, R.id.tv_message, "field 'tvMessage'", TextView.class);
    viewTvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "field 'tvComment' and method 'onClick'");
    target.tvComment = Utils.castView(view, R.id.comment, "field 'tvComment'", TextView.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "field 'tvCollect' and method 'onClick'");
    target.tvCollect = Utils.castView(view, R.id.collect, "field 'tvCollect'", TextView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_image_publish, "field 'tvImagePublish' and method 'onClick'");
    target.tvImagePublish = Utils.castView(view, R.id.tv_image_publish, "field 'tvImagePublish'", TextView.class);
    viewTvImagePublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_publish, "field 'tvArticlePublish' and method 'onClick'");
    target.tvArticlePublish = Utils.castView(view, R.id.tv_article_publish, "field 'tvArticlePublish'", TextView.class);
    viewTvArticlePublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recycler view is bound between the click views; the order only decides which missing id
    // is reported first.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.article, "field 'tvArticle' and method 'onClick'");
    target.tvArticle = Utils.castView(view, R.id.article, "field 'tvArticle'", TextView.class);
    viewArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three clickable views have no fragment field; their clicks still arrive at onClick,
    // but the fragment cannot reach the views themselves through this binding.
    view = Utils.findRequiredView(source, R.id.tv_img_render, "method 'onClick'");
    viewTvImgRender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_img_browser, "method 'onClick'");
    viewTvImgBrowser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_img_art, "method 'onClick'");
    viewTvImgArt = view;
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
    // Reading target into a local and checking it first makes a second unbind throw before any
    // field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIV = null;
    target.identityTV = null;
    target.nameTV = null;
    target.tvMessage = null;
    target.tvComment = null;
    target.tvCollect = null;
    target.tvImagePublish = null;
    target.tvArticlePublish = null;
    target.recyclerView = null;
    target.tvArticle = null;

    // Each listener is detached through the stored reference before that reference is dropped; the
    // fragment's fields were already nulled above, so they cannot be used for this.
    viewTouxiang.setOnClickListener(null);
    viewTouxiang = null;
    viewIdentity.setOnClickListener(null);
    viewIdentity = null;
    viewTvMessage.setOnClickListener(null);
    viewTvMessage = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewTvImagePublish.setOnClickListener(null);
    viewTvImagePublish = null;
    viewTvArticlePublish.setOnClickListener(null);
    viewTvArticlePublish = null;
    viewArticle.setOnClickListener(null);
    viewArticle = null;
    viewTvImgRender.setOnClickListener(null);
    viewTvImgRender = null;
    viewTvImgBrowser.setOnClickListener(null);
    viewTvImgBrowser = null;
    viewTvImgArt.setOnClickListener(null);
    viewTvImgArt = null;

    // The listener closures captured the target directly, so detaching them above, not this
    // assignment, is what stops the views from referencing the fragment.
    this.target = null;
  }
}
