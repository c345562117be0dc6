package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

public class SubscribeActivity_ViewBinding<T extends SubscribeActivity> implements Unbinder {
  protected T target;

  private View viewUserSchoolEt;
  private View viewUserGradeEt;
  private View viewMailIv;
  private View viewUploadPhotoBtn;
  private View viewDistrictEt;
  private View viewStreetEt;
  private View viewPayTv;

  @UiThread
  public SubscribeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userNameEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'userNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_school_et, "field 'userSchoolEt' and method 'onClick'");
    target.userSchoolEt = Utils.castView(view, R.id.user_school_et, "field 'userSchoolEt'", TextView.class);
    viewUserSchoolEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_grade_et, "field 'userGradeEt' and method 'onClick'");
    target.userGradeEt = Utils.castView(view, R.id.user_grade_et, "field 'userGradeEt'", TextView.class);
    viewUserGradeEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userClassEt = Utils.findRequiredViewAsType(source, R.id.user_class_et, "field 'userClassEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mail_iv, "field 'mailIv' and method 'onClick'");
    target.mailIv = Utils.castView(view, R.id.mail_iv, "field 'mailIv'", ImageView.class);
    viewMailIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_photo_btn, "field 'uploadPhotoBtn' and method 'onClick'");
    target.uploadPhotoBtn = Utils.castView(view, R.id.upload_photo_btn, "field 'uploadPhotoBtn'", Button.class);
    viewUploadPhotoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.district_et, "field 'districtEt' and method 'onClick'");
    target.districtEt = Utils.castView(view, R.id.district_et, "field 'districtEt'", TextView.class);
    viewDistrictEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.street_et, "field 'streetEt' and method 'onClick'");
    target.streetEt = Utils.castView(view, R.id.street_et, "field 'streetEt'", TextView.class);
    viewStreetEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userPhotoIv = Utils.findRequiredViewAsType(source, R.id.user_photo_iv, "field 'userPhotoIv'", ImageView.class);
    target.moreAddressEt = Utils.findRequiredViewAsType(source, R.id.more_address_et, "field 'moreAddressEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pay_tv, "method 'onClick'");
    viewPayTv = view;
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
    target.userNameEt = null;
    target.userSchoolEt = null;
    target.userGradeEt = null;
    target.userClassEt = null;
    target.mailIv = null;
    target.uploadPhotoBtn = null;
    target.totalPriceTv = null;
    target.districtEt = null;
    target.streetEt = null;
    target.userPhotoIv = null;
    target.moreAddressEt = null;

    viewUserSchoolEt.setOnClickListener(null);
    viewUserSchoolEt = null;
    viewUserGradeEt.setOnClickListener(null);
    viewUserGradeEt = null;
    viewMailIv.setOnClickListener(null);
    viewMailIv = null;
    viewUploadPhotoBtn.setOnClickListener(null);
    viewUploadPhotoBtn = null;
    viewDistrictEt.setOnClickListener(null);
    viewDistrictEt = null;
    viewStreetEt.setOnClickListener(null);
    viewStreetEt = null;
    viewPayTv.setOnClickListener(null);
    viewPayTv = null;

    this.target = null;
  }
}
