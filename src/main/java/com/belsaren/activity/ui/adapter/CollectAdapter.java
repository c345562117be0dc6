/*
 * Binds each collected item into an item_collect row: the title and collect time as text, and the
 * cover image through Picasso with the error drawable as placeholder.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.CollectEntity;

import java.util.ArrayList;

public class CollectAdapter extends BaseQuickAdapter<CollectEntity.Collect> {

    public CollectAdapter() {
        super(R.layout.item_collect, new ArrayList<CollectEntity.Collect>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectEntity.Collect collect) {
        baseViewHolder
                .setText(R.id.collect_title, collect.getNewsTitle())
                .setText(R.id.collect_time,collect.getCollectTime());
        // The same fixed cover suffix used by the other news rows is appended to whatever
        // getCoverImg returns.
        Picasso.with(mContext)
                .load(collect.getCoverImg()+"@!mcover160-120")
                .placeholder(R.drawable.error)
                .into((ImageView) baseViewHolder.getView(R.id.collect_pic));
    }

}
