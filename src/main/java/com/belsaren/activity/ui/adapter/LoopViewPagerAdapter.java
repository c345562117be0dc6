/*
 * Shows a list as swipeable picture pages that advance on their own, with a row of dots marking
 * the current page. setList rebuilds both the pages and the dots. start and stop schedule or
 * cancel a self-repeating step on the main thread. Subclasses supply each item's picture URL and
 * what a tap opens.
 */
package com.belsaren.activity.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsaren.activity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * An auto-scrolling header carousel: one picture per item, one dot per item in the indicator
 * group, and a tap on a picture opens its item. It turns while started.
 */
public abstract class LoopViewPagerAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Delay in milliseconds between automatic turns, also used for the first turn after start.
     */
    private static final long INTERVAL = 4000;

    private final ViewPager viewPager;
    private final ViewGroup indicators;
    /**
     * Bound to the main looper so every turn moves the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> list = new ArrayList<>();

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with three items, page 2 goes to (2 + 1) % 3
            // = 0. With zero or one item nothing moves, but the step still reposts itself, so
            // turning begins once the list grows.
            if (getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % getCount());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    LoopViewPagerAdapter(ViewPager viewPager, ViewGroup indicators) {
        this.viewPager = viewPager;
        this.indicators = indicators;
    }

    /** The picture URL of an item. */
    abstract String imageOf(T item);

    /** Opens the page of a tapped item. */
    abstract void open(Context context, T item);

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
        indicators.removeAllViews();
        // Dot side of 8 dp in pixels: at density 2.0 that is 16 px, with 8 px of margin on each
        // side.
        int size = (int) (8 * indicators.getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.list.size(); i++) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicators.addView(new View(indicators.getContext()), params);
        }
        notifyDataSetChanged();
        // Colours the dots for the page already showing, since no page change happens here.
        onPageSelected(viewPager.getCurrentItem());
    }

    public void start() {
        // Removing first keeps repeated start calls from stacking extra turns.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(turn);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all pages after setList.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = list.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(container.getContext()).load(imageOf(item)).placeholder(R.drawable.error).into(imageView);
        imageView.setOnClickListener(view -> open(view.getContext(), item));
        container.addView(imageView);
        // The view itself is the page key, matching the identity test in isViewFromObject.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            // Relies on dot index equalling page index, which setList ensures by adding one dot
            // per item.
            indicators.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
