/*
 * Binds schools into item_school rows with the school name, its keyword text and its logo.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.SchoolEntity;

import java.util.ArrayList;

public class SchoolAdapter extends BaseQuickAdapter<SchoolEntity.School> {

    public SchoolAdapter() {
        // Starts with its own empty list; rows appear only after data is given to the adapter.
        super(R.layout.item_school, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SchoolEntity.School data) {
        baseViewHolder
                .setText(R.id.title, data.getSchoolName()).setText(R.id.content, data.getKeyWord());

        // The logo URL gets a fixed suffix appended; the error drawable shows until the image
        // loads.
        Picasso.with(mContext)
                .load(data.getSchoolLogo() + "@!mcover160-120")
                .placeholder(R.drawable.error)
                .into((ImageView) baseViewHolder.getView(R.id.pic));
    }

}
