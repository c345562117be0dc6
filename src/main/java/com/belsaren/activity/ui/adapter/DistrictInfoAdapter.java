/*
 * Binds each district's name into the shared item_grade layout, reusing its grade_name text view,
 * so district and grade lists share one row design.
 */
package com.belsaren.activity.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.DistrictEntity;

import java.util.ArrayList;

public class DistrictInfoAdapter extends BaseQuickAdapter<DistrictEntity.District> {

    public DistrictInfoAdapter() {
        super(R.layout.item_grade, new ArrayList<DistrictEntity.District>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, DistrictEntity.District district) {
        baseViewHolder.setText(R.id.grade_name,district.getDistrictName());
    }

}
