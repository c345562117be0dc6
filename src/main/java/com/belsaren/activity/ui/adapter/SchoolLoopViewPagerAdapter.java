package com.belsaren.activity.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.belsaren.activity.data.entity.SchoolEntity;
import com.belsaren.activity.ui.activity.NormalDetailActivity;

/**
 * Carousel of the top schools; a tap opens the school's home page when it has one.
 */
public class SchoolLoopViewPagerAdapter extends LoopViewPagerAdapter<SchoolEntity.School> {

    public SchoolLoopViewPagerAdapter(ViewPager viewPager, ViewGroup indicators) {
        super(viewPager, indicators);
    }

    @Override
    String imageOf(SchoolEntity.School school) {
        return school.getSchoolLogo();
    }

    @Override
    void open(Context context, SchoolEntity.School school) {
        if (school.getUrl() != null) {
            NormalDetailActivity.start(context, school.getUrl());
        }
    }
}
