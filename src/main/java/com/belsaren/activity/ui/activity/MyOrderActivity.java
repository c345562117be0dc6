/*
 * Fills a NewsAdapter with one OrderFragment per TABS entry, passing the entry's index as the
 * order type. It puts the adapter in a ViewPager and links a TabLayout to it, opening on the tab
 * the caller asked for. The screen is registered with ScreenManager for its lifetime and closes on
 * the up arrow.
 */
package com.belsaren.activity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.ui.adapter.NewsAdapter;
import com.belsaren.activity.ui.fragment.OrderFragment;
import com.belsaren.activity.util.ScreenManager;

/**
 * My orders, one tab per order type: all (0), to pay (1), to receive (2), to evaluate (3). Extra
 * "orderType" selects the tab shown first.
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * Order matters here: each title's index is the order type its fragment gets, so reordering or
     * inserting an entry changes which orders a tab shows.
     */
    private static final String[] TABS = {"全部", "待付款", "待收货", "待评价"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_my_order);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("我的订单");
        }
        NewsAdapter adapter = new NewsAdapter(getSupportFragmentManager());
        for (int orderType = 0; orderType < TABS.length; orderType++) {
            adapter.addFragment(OrderFragment.getInstance(orderType), TABS[orderType]);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The limit equals the tab count, so once all four fragments are created they stay alive
        // and switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(TABS.length);
        viewPager.setAdapter(adapter);
        // A missing extra gives 0, the all tab, and 2 opens the to-receive tab. ViewPager clamps
        // values outside 0 to 3 to the nearest tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("orderType", 0));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
