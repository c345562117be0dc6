/*
 * Binds the application form's views to an ActivityApplicationReport and clears them again. The
 * constructor looks up each bound field by its view id in the source view and casts it to the
 * field's type. unbind sets every one of those fields back to null and drops the target, so it
 * works only once.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

/**
 * The type parameter lets the same binding fill the fields of any subclass of the form screen.
 */
public class ActivityApplicationReport_ViewBinding<T extends ActivityApplicationReport> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityApplicationReport_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type, so each of these ids must exist in the layout.
    target.ll_school = Utils.findRequiredViewAsType(source, R.id.se_ll_school, "field 'll_school'", LinearLayout.class);
    target.ll_grade = Utils.findRequiredViewAsType(source, R.id.se_ll_grade, "field 'll_grade'", LinearLayout.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.se_ed_school, "field 'school'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.se_ed_grade, "field 'grade'", TextView.class);
    target.edclass = Utils.findRequiredViewAsType(source, R.id.se_ed_class, "field 'edclass'", EditText.class);
    target.edname = Utils.findRequiredViewAsType(source, R.id.se_ed_name, "field 'edname'", EditText.class);
    target.edidcard = Utils.findRequiredViewAsType(source, R.id.se_ed_idcard, "field 'edidcard'", EditText.class);
    target.ll_pic = Utils.findRequiredViewAsType(source, R.id.se_ll_picmodle, "field 'll_pic'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.se_ll_pic, "field 'img'", ImageView.class);
    target.imgback = Utils.findRequiredViewAsType(source, R.id.aar_back, "field 'imgback'", ImageView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.commit, "field 'button'", Button.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.se_scrollview, "field 'scrollView'", ScrollView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.aar_radiogroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_school = null;
    target.ll_grade = null;
    target.school = null;
    target.grade = null;
    target.edclass = null;
    target.edname = null;
    target.edidcard = null;
    target.ll_pic = null;
    target.img = null;
    target.imgback = null;
    target.button = null;
    target.scrollView = null;
    target.radioGroup = null;

    // Dropping the target is what makes a later unbind call throw.
    this.target = null;
  }
}
