/*
 * Shows the signed-in user's collected news in a swipe-to-refresh list, fetched from
 * UserRepository ten rows at a time off the main thread and handled back on it. onRefresh resets
 * the offset and asks for rows from 0, while the adapter's load-more callback asks from pageIndex.
 * Each reply moves pageIndex to the first row not yet loaded. Taps and long presses look rows up
 * in list, which each first-page reply replaces. A confirmed delete removes the item on the
 * server, then from the local id cache and the list, and steps pageIndex back by one.
 */
package com.belsaren.activity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.CollectEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.adapter.CollectAdapter;
import com.belsaren.activity.util.ListCache;
import com.belsaren.activity.util.ScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * My collected news, paged by offset. A tap opens the news page, a long press takes it out of the
 * collection (and out of the ListCache of collected ids).
 */
public class CollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private CollectAdapter collectAdapter;
    /**
     * Rows that taps and deletes index into; replaced wholesale by each first-page reply and
     * shrunk by deleteCollect.
     */
    private List<CollectEntity.Collect> list = new ArrayList<>();
    /**
     * Offset of the next row to request, not a page number: the start of the last reply plus the
     * rows it carried, minus one per delete.
     */
    private int pageIndex = 0;
    private UserRepository userRepository;
    /**
     * Holds every request started here so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription subscriptions;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectActivity.class));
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
            actionBar.setTitle("我的收藏");
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);
        collectAdapter = new CollectAdapter();
        // 10 is the same count that each getCollects request asks for.
        collectAdapter.openLoadMore(10);
        // Later pages continue from pageIndex, the offset left by the last reply.
        collectAdapter.setOnLoadMoreListener(() -> getCollects(pageIndex));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(collectAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NormalDetailActivity.start(CollectActivity.this, list.get(position).getCollectUrl());
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the positive button deletes; the negative one has no listener and just
                // closes the dialog.
                new AlertDialog.Builder(CollectActivity.this).setMessage("确定要取消收藏吗？")
                        .setPositiveButton("确定", (dialog, which) -> deleteCollect(position))
                        .setNegativeButton("取消", null).show();
            }

            // Clicks on child views within a row are ignored here.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Loads the first page at once, with the spinner shown, without waiting for a pull.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Unsubscribes pending requests so their callbacks do not run against this finished
        // activity.
        subscriptions.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Reset before the request so the reply rebuilds the offset from 0.
        pageIndex = 0;
        // Posted to the view's queue, so the spinner turns on after the current call returns
        // rather than inside it.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        getCollects(0);
    }

    private void getCollects(int start) {
        // Needs a signed-in user: its id and token go into every request.
        UserEntity.User user = YoungApp.getCurrentUser();
        subscriptions.add(userRepository.getCollects(user.getUserId(), start, 10, user.getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(collectEntity -> {
                    swipeRefreshLayout.setRefreshing(false);
                    List<CollectEntity.Collect> data = collectEntity.getAjaxObject() == null
                            ? new ArrayList<>() : collectEntity.getAjaxObject();
                    // A start of 0 means a refresh: the reply replaces list and the adapter's
                    // data, even when it is empty.
                    if (start == 0) {
                        list = data;
                        collectAdapter.setNewData(list);
                    } else if (data.isEmpty()) {
                        collectAdapter.loadComplete();
                    } else {
                        collectAdapter.addData(data);
                    }
                    // Start 10 with 7 rows received gives pageIndex 17; an empty page leaves it at
                    // start.
                    pageIndex = start + data.size();
                }, throwable -> {
                    // On failure pageIndex is left unchanged, so the next request asks for the
                    // same offset again.
                    throwable.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }

    private void deleteCollect(int position) {
        UserEntity.User user = YoungApp.getCurrentUser();
        // The row is captured before the request, so the success path removes this object even if
        // positions have shifted by then.
        CollectEntity.Collect collect = list.get(position);
        subscriptions.add(userRepository.deleteCollect(collect.getNewsId(), user.getUserId(), user.getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    ListCache listCache = new ListCache(this);
                    List<Integer> ids = listCache.getNewsCollect();
                    // Boxing selects List.remove(Object), so the id is removed by value; an int
                    // argument would be taken as an index.
                    ids.remove(Integer.valueOf(collect.getNewsId()));
                    listCache.cacheNewsCollect(ids);
                    list.remove(collect);
                    // One row fewer now precedes the next page on the server, so the offset moves
                    // back: with 20 loaded and one deleted, the next load asks from 19 and the row
                    // that slid up is not skipped.
                    pageIndex--;
                    // list was changed directly, so the adapter is told to redraw everything.
                    collectAdapter.notifyDataSetChanged();
                    Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }
}
