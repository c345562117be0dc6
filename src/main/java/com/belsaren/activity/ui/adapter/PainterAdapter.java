/*
 * Binds news items into item_painter rows showing the title, praise and follow-up counts, and a
 * cover image.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.NewsEntity;

import java.util.ArrayList;

public class PainterAdapter extends BaseQuickAdapter<NewsEntity.News> {

    public PainterAdapter() {
        // Starts with its own empty list; rows appear only after data is given to the adapter.
        super(R.layout.item_painter, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsEntity.News data) {
        baseViewHolder
                .setText(R.id.painter_title, data.getNewsTitle())
                .setText(R.id.praise_tv, data.getPraise() + "人点赞")
                .setText(R.id.comment_tv, data.getTieNum() + "人跟帖");

        // Picasso loads the cover URL with a fixed suffix appended, showing the error drawable
        // until it loads.
        Picasso.with(mContext)
                .load(data.getCoverImg() + "@!Artist165-180")
                .placeholder(R.drawable.error)
                .into((ImageView) baseViewHolder.getView(R.id.painter_pic));

    }

}
