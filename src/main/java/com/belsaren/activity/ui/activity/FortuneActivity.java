/*
 * Shows the signed-in user's gold and silver counts and a paged, pull-to-refresh list of fortune
 * records fetched through UserRepository. onCreate wires the views, then loadData shows the
 * spinner and calls onRefresh, which asks for offset 0; load-more asks for the offset kept in
 * pageIndex. Each request runs on the io scheduler, delivers on the main thread, and is kept in a
 * CompositeSubscription that onDestroy clears. loadFortunes replaces or appends each non-empty
 * page and moves pageIndex past the rows it received, so refresh and load-more share one offset.
 */
package com.belsaren.activity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.FortuneEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.adapter.FortuneAdapter;
import com.belsaren.activity.util.ScreenManager;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的财富
 */
public class FortuneActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.gold)
    TextView goldTv;
    @BindView(R.id.silver)
    TextView silverTv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Holds every request made by getFortune so onDestroy can cancel them together.
     */
    private CompositeSubscription subscriptions;
    private UserRepository userRepository;

    private FortuneAdapter fortuneAdapter;
    /**
     * Offset of the next page to request. onRefresh sets it back to 0 and only loadFortunes moves
     * it forward.
     */
    private int pageIndex = 0;

    /**
     * Needs no extras, because all data comes from the current user.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FortuneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ScreenManager here and removed in onDestroy, so the two calls stay
        // paired.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_fortune);
        // Binding must come before initViews, which touches the bound views.
        ButterKnife.bind(this);
        // init has to run before loadData, since getFortune needs the repository and the
        // subscription set.
        init();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Clearing unsubscribes pending requests, so their callbacks no longer reach the views of
        // a destroyed screen.
        subscriptions.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in initViews, closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void init() {
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("我的财富");
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);

        fortuneAdapter = new FortuneAdapter();
        // 上拉加载
        fortuneAdapter.openLoadMore(10);    // 每页10条
        // A load-more page is requested at pageIndex, the offset after the rows already shown,
        // with the same size of 10 as a refresh.
        fortuneAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getFortune(pageIndex, 10);
            }
        });

        recyclerView.setAdapter(fortuneAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The coin counts are read once from the cached user; a refresh reloads only the list, not
        // these labels.
        goldTv.setText("我的金币：" + YoungApp.getCurrentUser().getGoldCount());
        silverTv.setText("我的银币：" + YoungApp.getCurrentUser().getSilverCount());
    }

    private void loadData() {
        // The spinner is set by hand because calling onRefresh directly does not start the swipe
        // indicator.
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Paging restarts at offset 0, so loadFortunes replaces the list instead of appending.
        pageIndex = 0;
        getFortune(pageIndex, 10);
    }

    private void getFortune(int start, int length) {
        UserEntity.User user = YoungApp.getCurrentUser();
        // The callback uses the captured start rather than pageIndex, so it knows which offset it
        // answers even if another request has moved pageIndex meanwhile.
        Subscription subscription = userRepository.getFortune(user.getUserId(), start, length, user.getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FortuneEntity>() {
                    @Override
                    public void call(FortuneEntity fortuneEntity) {
                        hideLoading();
                        loadFortunes(start, fortuneEntity.getAjaxObject());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                        // ends a failed load-more; a refresh opens it again
                        fortuneAdapter.loadComplete();
                        Toast.makeText(FortuneActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
        subscriptions.add(subscription);
    }

    private void loadFortunes(int start, List<FortuneEntity.Fortune> fortunes) {
        // A null or empty page ends load-more and leaves both the list and pageIndex unchanged,
        // even on a refresh.
        if (fortunes == null || fortunes.size() <= 0) {
            fortuneAdapter.loadComplete();
            return;
        }

        // Only a page asked for at offset 0 (first load or refresh) replaces the data. Any later
        // page is appended.
        if (start != 0) {
            fortuneAdapter.addData(fortunes);
        } else {
            fortuneAdapter.setNewData(fortunes);
        }

        // The next offset follows the page's own: 0 → 10 → 20, and a short page of 4 moves it
        // from 20 to 24.
        pageIndex = start + fortunes.size();
    }

    private void showLoading() {
        // Posting runs the change on the main thread after the current work, which lets onCreate
        // call this before the first layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void hideLoading() {
        // Posted the same way as showLoading, so a hide issued right after a show runs after it in
        // queue order.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
