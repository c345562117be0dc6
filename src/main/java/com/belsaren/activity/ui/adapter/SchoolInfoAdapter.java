/*
 * Shows only each school's name in item_school_info rows, starting from an empty list.
 */
package com.belsaren.activity.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.SchoolEntity;

import java.util.ArrayList;

public class SchoolInfoAdapter extends BaseQuickAdapter<SchoolEntity.School> {

    public SchoolInfoAdapter() {
        super(R.layout.item_school_info, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SchoolEntity.School data) {
        // Binds a single text view from the same school entity that SchoolAdapter uses.
        baseViewHolder
                .setText(R.id.school_name, data.getSchoolName());
    }

}
