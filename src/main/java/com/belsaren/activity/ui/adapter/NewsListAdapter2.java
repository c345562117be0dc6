/*
 * Binds each news item into an item_news row: the title, the praise and follow-up counts as
 * labeled text, and the cover image.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.NewsEntity;

import java.util.ArrayList;

public class NewsListAdapter2 extends BaseQuickAdapter<NewsEntity.News> {

    public NewsListAdapter2() {
        super(R.layout.item_news, new ArrayList<NewsEntity.News>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsEntity.News news) {
        // Counts are joined straight onto the labels, so a praise count of 12 becomes "12人点赞" (12
        // people liked) and a follow-up count of 3 becomes "3人跟帖".
        baseViewHolder
                .setText(R.id.title, news.getNewsTitle())
                .setText(R.id.praise_num,news.getPraise()+"人点赞")
                .setText(R.id.comment_num,news.getTieNum()+"人跟帖");
        // The cover loads with the same fixed suffix and error placeholder as the other news rows.
        Picasso.with(mContext)
                .load(news.getCoverImg()+"@!mcover160-120")
                .placeholder(R.drawable.error)
                .into((ImageView) baseViewHolder.getView(R.id.pic));
    }

}
