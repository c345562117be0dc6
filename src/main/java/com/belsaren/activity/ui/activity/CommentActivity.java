/*
 * Lists the signed-in user's comments in a swipe-to-refresh list, loading ten at a time from
 * UserRepository on an io thread and handling replies on the main thread. onRefresh resets
 * pageIndex and fetches from 0. The adapter's load-more callback fetches from pageIndex, and each
 * reply advances pageIndex by the rows it carried. Rows are only shown; no item click handlers are
 * set. Requests are gathered in one CompositeSubscription that onDestroy clears.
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
import android.widget.Toast;

import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.CommentEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.adapter.CommentAdapter;
import com.belsaren.activity.util.ScreenManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * My comments and the replies to them, paged by offset.
 */
public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private CommentAdapter commentAdapter;
    /**
     * Row offset for the next request: the start of the last reply plus the rows it carried.
     */
    private int pageIndex = 0;
    private UserRepository userRepository;
    private CompositeSubscription subscriptions;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommentActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_refresh_list);
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("我的评论");
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);
        commentAdapter = new CommentAdapter();
        // 10 is the same count each getComments call requests.
        commentAdapter.openLoadMore(10);
        commentAdapter.setOnLoadMoreListener(() -> getComments(pageIndex));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Fetches the first page right away with the spinner shown.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Drops pending requests so no callback touches views of a destroyed activity.
        subscriptions.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home just finishes; no result is set.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // Posted so the spinner is switched on after this call returns.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        getComments(0);
    }

    private void getComments(int start) {
        UserEntity.User user = YoungApp.getCurrentUser();
        // The user's id and token from YoungApp go into each request, so a signed-in user is
        // required.
        subscriptions.add(userRepository.getComments(user.getUserId(), start, 10, user.getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentEntity -> {
                    swipeRefreshLayout.setRefreshing(false);
                    List<CommentEntity.Comment> data = commentEntity.getAjaxObject();
                    // A first page replaces the adapter data outright, passing the reply as it
                    // came.
                    if (start == 0) {
                        commentAdapter.setNewData(data);
                    } else if (data == null || data.isEmpty()) {
                        commentAdapter.loadComplete();
                    } else {
                        commentAdapter.addData(data);
                    }
                    // A null reply counts as zero rows: start 20 with null leaves pageIndex at 20,
                    // and with 4 rows it becomes 24.
                    pageIndex = start + (data == null ? 0 : data.size());
                }, throwable -> {
                    // pageIndex stays put on error, so the next request retries the same offset.
                    throwable.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }
}
