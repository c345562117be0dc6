/*
 * Binds news search results into item_search rows with the article title and a cover image,
 * starting from an empty list.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.NewsEntity;

import java.util.ArrayList;

public class SearchAdapter extends BaseQuickAdapter<NewsEntity.News> {

    public SearchAdapter() {
        super(R.layout.item_search, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsEntity.News data) {
        baseViewHolder
                .setText(R.id.article_title, data.getNewsTitle());

        // The cover URL gets the same fixed suffix as school logos, with the error drawable as
        // placeholder.
        Picasso.with(mContext)
                .load(data.getCoverImg() + "@!mcover160-120")
                .placeholder(R.drawable.error)
                .into((ImageView) baseViewHolder.getView(R.id.article_pic));
    }

}
