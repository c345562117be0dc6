/*
 * Shows each street's name in a simple text row, starting from an empty list.
 */
package com.belsaren.activity.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.StreetEntity;

import java.util.ArrayList;

public class StreetInfoAdapter extends BaseQuickAdapter<StreetEntity.Street> {

    public StreetInfoAdapter() {
        // Reuses the item_grade layout and its grade_name text view for street names.
        super(R.layout.item_grade, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StreetEntity.Street data) {
        baseViewHolder
                .setText(R.id.grade_name, data.getStreetName());

    }

}
