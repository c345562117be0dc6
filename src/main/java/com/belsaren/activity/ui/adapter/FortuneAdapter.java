/*
 * Binds each fortune entry's content into the fortune_title view of an item_fortune row. The list
 * starts empty and is filled through the base adapter.
 */
package com.belsaren.activity.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.FortuneEntity;

import java.util.ArrayList;

public class FortuneAdapter extends BaseQuickAdapter<FortuneEntity.Fortune> {

    public FortuneAdapter() {
        super(R.layout.item_fortune, new ArrayList<FortuneEntity.Fortune>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, FortuneEntity.Fortune fortune) {
        baseViewHolder.setText(R.id.fortune_title,fortune.getContent());

    }

}
