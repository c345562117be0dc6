/*
 * Binds each grade's name into the grade_name view of the item_grade row, the same layout
 * DistrictInfoAdapter fills with district names.
 */
package com.belsaren.activity.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.GradeEntity;

import java.util.ArrayList;

public class GradeInfoAdapter extends BaseQuickAdapter<GradeEntity.Grade> {

    public GradeInfoAdapter() {
        super(R.layout.item_grade, new ArrayList<GradeEntity.Grade>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, GradeEntity.Grade grade) {
        baseViewHolder.setText(R.id.grade_name,grade.getGradeName());

    }

}
