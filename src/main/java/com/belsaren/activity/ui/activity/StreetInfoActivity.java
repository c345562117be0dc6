/*
 * Shows the streets of one district as a pull-to-refresh list and returns the user's choice to the
 * screen that opened it. The district, plus the caller's current street id and name, arrive as
 * intent extras. A tap on a row returns that row's id and name with RESULT_OK. Up or back also
 * return RESULT_OK, but with the values first passed in, so the caller keeps what it had. Loading
 * runs through the repository on an io thread, and every request is kept in one
 * CompositeSubscription that is cleared in onDestroy.
 */
package com.belsaren.activity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.StreetEntity;
import com.belsaren.activity.data.source.repository.SchoolRepository;
import com.belsaren.activity.ui.adapter.StreetInfoAdapter;
import com.belsaren.activity.util.ScreenManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StreetInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds every street request so onDestroy can unsubscribe all of them at once, and no result
     * reaches the adapter after the screen is gone.
     */
    private CompositeSubscription subscriptions;
    private StreetInfoAdapter streetInfoAdapter;

    /**
     * Read from the launching intent (0 when the extra is absent). It decides which district's
     * streets getStreetInfo asks for.
     */
    private int districtId;

    private SchoolRepository schoolRepository;

    /**
     * The caller's selection as passed in, sent back unchanged when the user leaves without
     * tapping a row.
     */
    private int streetId;
    private String streetName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_street_info);
        // Views must be bound before initViews uses them, and init must set the repository and
        // districtId before loadData starts the first request.
        ButterKnife.bind(this);
        init();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        subscriptions.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Returns RESULT_OK rather than cancel, so the caller's onActivityResult runs and
                // rewrites the same street it already had.
                Intent intent = new Intent();
                intent.putExtra("streetId", streetId);
                intent.putExtra("streetName", streetName);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        subscriptions = new CompositeSubscription();

        schoolRepository = new SchoolRepository();

        streetId = getIntent().getIntExtra("streetId", 0);
        // streetName is null when the extra is missing, and the id defaults to 0.
        streetName = getIntent().getStringExtra("streetName");
        districtId = getIntent().getIntExtra("districtId", 0);
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("选择街道");
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);

        streetInfoAdapter = new StreetInfoAdapter();
        recyclerView.setAdapter(streetInfoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the row from the adapter's current data at the tapped position, so it
                // always matches the last list that setNewData installed.
                StreetEntity.Street street = streetInfoAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("streetId", street.getStreetId());
                intent.putExtra("streetName", street.getStreetName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadData() {
        // The first load must switch the spinner on by hand. A pull-to-refresh gesture already
        // shows it before onRefresh is called.
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getStreetInfo();
    }

    private void getStreetInfo() {
        // Results and errors are observed on the main thread, so the adapter and Toast can be
        // touched directly. On error the previous list stays on screen.
        Subscription subscription = schoolRepository
                .getStreetInfo(districtId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(streetEntity -> {
                    hideLoading();
                    // Replaces the whole list, so a refresh never appends duplicates.
                    streetInfoAdapter.setNewData(streetEntity.getAjaxObject());
                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onBackPressed() {
        // Same result as the Up button: the original selection is handed back with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("streetId", streetId);
        intent.putExtra("streetName", streetName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showLoading() {
        // Posting queues the change on the view's message queue, so it is applied after the
        // current layout work rather than during onCreate.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    private void hideLoading() {
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }
}
