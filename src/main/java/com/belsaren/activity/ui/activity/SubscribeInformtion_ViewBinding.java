/*
 * Binds the activity's annotated view fields to the views of a given root view and clears them
 * again. The constructor looks up each id and assigns the view to the matching package-visible
 * field, failing when a view is missing or of the wrong type. unbind() nulls every field and the
 * stored target, so it may run only once.
 */
package com.belsaren.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsaren.activity.R;

/**
 * The type parameter lets the same binding serve subclasses of the activity.
 */
public class SubscribeInformtion_ViewBinding<T extends SubscribeInformtion> implements Unbinder {
    protected T target;

    @UiThread
    public SubscribeInformtion_ViewBinding(T target, View source) {
        // The target is kept so that unbind can clear its fields later.
        this.target = target;

        // Each lookup throws if the id is absent from source or is not the given class; the quoted
        // field description appears in that error.
        target.ll_school = Utils.findRequiredViewAsType(source, R.id.lsi_ll_school, "field 'll_school'", LinearLayout.class);
        target.ll_grade = Utils.findRequiredViewAsType(source, R.id.lsi_ll_grade, "field 'll_grade'", LinearLayout.class);
        target.ll_address = Utils.findRequiredViewAsType(source, R.id.lsi_ll_address, "field 'll_address'", LinearLayout.class);
        target.ll_address1 = Utils.findRequiredViewAsType(source, R.id.lsi_ll_address1, "field 'll_address1'", LinearLayout.class);
        target.ll_pic = Utils.findRequiredViewAsType(source, R.id.lsi_ll_picmodle, "field 'll_pic'", LinearLayout.class);
        target.txtschool = Utils.findRequiredViewAsType(source, R.id.lsi_text_school, "field 'txtschool'", TextView.class);
        target.txtgrade = Utils.findRequiredViewAsType(source, R.id.lsi_text_grade, "field 'txtgrade'", TextView.class);
        target.txtaddress = Utils.findRequiredViewAsType(source, R.id.lsi_text_address, "field 'txtaddress'", TextView.class);
        target.txtaddress1 = Utils.findRequiredViewAsType(source, R.id.lsi_text_address1, "field 'txtaddress1'", TextView.class);
        target.txtcommit = Utils.findRequiredViewAsType(source, R.id.lsi_commit, "field 'txtcommit'", TextView.class);
        target.txtfalseorder = Utils.findRequiredViewAsType(source, R.id.falseorder, "field 'txtfalseorder'", TextView.class);
        target.edclass = Utils.findRequiredViewAsType(source, R.id.lsi_ed_class, "field 'edclass'", EditText.class);
        target.edname = Utils.findRequiredViewAsType(source, R.id.lsi_ed_name, "field 'edname'", EditText.class);
        target.eddetailaddress = Utils.findRequiredViewAsType(source, R.id.lsi_ed_detailaddress, "field 'eddetailaddress'", EditText.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.si_radiogroup, "field 'radioGroup'", RadioGroup.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.lsi_pic, "field 'img'", ImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.lsi_back, "field 'back'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end, a second unbind fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the activity's references to the views.
        target.ll_school = null;
        target.ll_grade = null;
        target.ll_address = null;
        target.ll_address1 = null;
        target.ll_pic = null;
        target.txtschool = null;
        target.txtgrade = null;
        target.txtaddress = null;
        target.txtaddress1 = null;
        target.txtcommit = null;
        target.txtfalseorder = null;
        target.edclass = null;
        target.edname = null;
        target.eddetailaddress = null;
        target.radioGroup = null;
        target.img = null;
        target.back = null;

        // Marks the binding as cleared for the check above.
        this.target = null;
    }
}
