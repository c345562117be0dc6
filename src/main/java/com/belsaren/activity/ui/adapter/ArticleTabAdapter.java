/*
 * Binds each news item into an item_article row of a BaseQuickAdapter list, which starts empty and
 * is filled later through the base adapter. The cover loads with Picasso, the title is set
 * directly, and the review status field picks both the status label and its color.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.NewsEntity;

import java.util.ArrayList;

public class ArticleTabAdapter extends BaseQuickAdapter<NewsEntity.News> {

    public ArticleTabAdapter() {
        super(R.layout.item_article, new ArrayList<NewsEntity.News>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsEntity.News news) {
        // A fixed suffix is appended to the cover URL. The error drawable shows while the image
        // loads.
        Picasso.with(mContext)
                .load(news.getCoverImg()+"@!mcover160-120")
                .placeholder(R.drawable.error)
                .into((ImageView) baseViewHolder.getView(R.id.article_pic));
        baseViewHolder
                .setText(R.id.article_title,news.getNewsTitle());
        int status = news.getIsPass();
        // Status 0 is the only case that registers the status view as a clickable child, so the
        // list's child-click callback fires for it. Statuses 1 to 4 only set a label.
        if (status == 0) {
            baseViewHolder
                    .setText(R.id.article_status,"删除")
                    .addOnClickListener(R.id.article_status);
        } else if (status == 1) {
            baseViewHolder
                    .setText(R.id.article_status,"通过");
        } else if (status == 2) {
            baseViewHolder
                    .setText(R.id.article_status,"不通过");
        } else if (status == 3) {
            baseViewHolder
                    .setText(R.id.article_status,"已录用");
        } else if (status == 4) {
            baseViewHolder
                    .setText(R.id.article_status,"已刊登");
        }

        // The color is chosen apart from the label. Only status 0 is blue, and every other value,
        // including 1 to 4, uses the accent color.
        if (status == 0) {
            baseViewHolder.setTextColor(R.id.article_status,mContext.getResources().getColor(R.color.text_blue));
        } else {
            baseViewHolder.setTextColor(R.id.article_status,mContext.getResources().getColor(R.color.color_accent));
        }

    }

}
