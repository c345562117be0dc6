/*
 * Searches news by the text typed into the query field and lists the matches page by page; tapping
 * a row opens NewsDetailActivity. Nothing loads at start. The search button stores the text in
 * title and calls onRefresh, which resets the offset and requests the first page, and
 * pull-to-refresh and load-more reuse the stored title. Requests run on the io scheduler, are
 * delivered on the main thread, and are held in a CompositeSubscription that onDestroy clears.
 */
package com.belsaren.activity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.source.repository.NewsRepository;
import com.belsaren.activity.ui.adapter.SearchAdapter;
import com.belsaren.activity.util.ScreenManager;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.query_et)
    EditText queryEt;

    private SearchAdapter searchAdapter;
    /**
     * Query captured at the last search click; it is null until the first click, and refresh and
     * load-more use it rather than the field's current text.
     */
    private String title;
    private NewsRepository newsRepository;
    private CompositeSubscription subscriptions;
    /**
     * Row offset shared by onRefresh, loadNews and the load-more listener; it grows by each page's
     * row count.
     */
    private int pageIndex = 0;

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        init();
        // Unlike the school list, no request is made here; the list stays empty until the first
        // search.
        initViews();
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
            case android.R.id.home: {
                // The up arrow only finishes; no result is set.
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void init() {
        subscriptions = new CompositeSubscription();
        newsRepository = new NewsRepository();
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.search_news);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);
        searchAdapter = new SearchAdapter();
        // The page size of 10 matches the length passed to queryNews.
        searchAdapter.openLoadMore(10);
        searchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page continues from the current offset, using the stored title.
                queryNews(pageIndex, 10);
            }
        });
        recyclerView.setAdapter(searchAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                NewsEntity.News news = searchAdapter.getItem(position);
                // Opens the tapped item's detail screen; this activity stays on the back stack.
                NewsDetailActivity.start(SearchActivity.this, news, 1);
            }
        });
    }

    /**
     * Both success and failure hide the spinner, and a failure shows no message.
     */
    private void queryNews(int start, int length) {
        Subscription subscription = newsRepository.queryNews(title, start, length).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NewsEntity>() {
                    @Override
                    public void call(NewsEntity newsEntity) {
                        hideLoading();
                        loadNews(newsEntity.getAjaxObject());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * First page replaces the list and later pages append; e.g. after 10 and then 7 rows the
     * offset is 17. An empty or null page calls loadComplete and keeps the offset; an empty first
     * page empties the list.
     */
    private void loadNews(List<NewsEntity.News> data) {
        if (data != null && data.size() > 0) {
            if (pageIndex != 0) {
                searchAdapter.addData(data);
            } else {
                searchAdapter.setNewData(data);
            }
            pageIndex += data.size();
        } else {
            if (pageIndex == 0) {
                searchAdapter.setNewData(data);
            }
            searchAdapter.loadComplete();
        }
    }



    @OnClick(R.id.search_btn)
    public void onClick() {
        // Captured once here, so later pages keep this query even if the field is edited.
        title = queryEt.getText().toString();
        showLoading();
        onRefresh();
    }

    /**
     * Also called by the search button. The reset offset makes loadNews replace the list, and the
     * spinner shown by a swipe is hidden in the request callbacks.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        queryNews(pageIndex, 10);
    }

    /**
     * Queued on the view's message queue rather than applied at once, so it works from a click
     * before any layout pass.
     */
    private void showLoading() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void hideLoading() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
