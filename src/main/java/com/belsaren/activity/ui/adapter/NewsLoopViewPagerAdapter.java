package com.belsaren.activity.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.ui.activity.NewsDetailActivity;
import com.belsaren.activity.ui.activity.NormalDetailActivity;

/**
 * Carousel of a news channel's top news and adverts. An advert (no news id) opens its page, a
 * news item its detail screen.
 */
public class NewsLoopViewPagerAdapter extends LoopViewPagerAdapter<NewsEntity.News> {

    public NewsLoopViewPagerAdapter(ViewPager viewPager, ViewGroup indicators) {
        super(viewPager, indicators);
    }

    @Override
    String imageOf(NewsEntity.News news) {
        return news.getCoverImg();
    }

    @Override
    void open(Context context, NewsEntity.News news) {
        if (news.getNewsId() == 0) {
            NormalDetailActivity.start(context, news.getUrl());
        } else {
            NewsDetailActivity.start(context, news, 0);
        }
    }
}
