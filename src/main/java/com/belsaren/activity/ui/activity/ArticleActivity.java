/*
 * Pages through the user's articles in the selected review state, ten at a time, with
 * pull-to-refresh and load-more on the list. onRefresh resets the offset and asks for the first
 * page; getArticles chooses the repository call by tab, replaces or appends the rows, and moves
 * pageIndex on by the number received. Answers for a tab that is no longer selected are dropped so
 * tabs cannot mix. Deleting asks for confirmation, removes the article locally on success and
 * steps the offset back by one.
 */
package com.belsaren.activity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.adapter.ArticleTabAdapter;
import com.belsaren.activity.util.ScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * My articles, one tab per review state (isPass): waiting (0) from getArticleWait, passed (1),
 * not passed (2), used (3) and published (4) from getArticleDeal. A waiting article can be
 * deleted.
 */
public class ArticleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tab position doubles as the isPass value sent to the server, so the order here must match
     * the state codes 0 to 4.
     */
    private static final String[] TABS = {"待审核", "通过", "不通过", "已录用", "已刊登"};

    private SwipeRefreshLayout swipeRefreshLayout;
    private ArticleTabAdapter articleTabAdapter;
    /**
     * Rows of the current tab as set on the last refresh; deleteArticle looks items up here by
     * adapter position.
     */
    private List<NewsEntity.News> list = new ArrayList<>();
    private int isPass = 0;
    /**
     * Offset of the next page: the number of rows loaded so far for the current tab.
     */
    private int pageIndex = 0;
    private UserRepository userRepository;
    private CompositeSubscription subscriptions;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ArticleActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_article);
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("我的文章");
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String tab : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tab starts the new state from its first page.
                isPass = tab.getPosition();
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);
        articleTabAdapter = new ArticleTabAdapter();
        // Load-more page size 10, the same count passed to the repository in getArticles.
        articleTabAdapter.openLoadMore(10);
        articleTabAdapter.setOnLoadMoreListener(() -> getArticles(pageIndex));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(articleTabAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a waiting article's status label ("删除") is clickable.
                new AlertDialog.Builder(ArticleActivity.this).setMessage("确定要删除该文章吗？")
                        .setPositiveButton("确定", (dialog, which) -> deleteArticle(position))
                        .setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Loads the first page of the waiting tab, which is selected when the tabs are added.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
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
        pageIndex = 0;
        // Posted so the spinner is switched on once the view is laid out, which also works when
        // called from onCreate.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        getArticles(0);
    }

    private void getArticles(int start) {
        UserEntity.User user = YoungApp.getCurrentUser();
        // The tab is captured when the request starts so its answer can be compared with the tab
        // selected when it arrives.
        int tab = isPass;
        // Waiting articles come from getArticleWait with state 0; every other tab asks
        // getArticleDeal with the tab index as the state.
        Observable<NewsEntity> articles = tab == 0
                ? userRepository.getArticleWait(user.getUserId(), 0, start, 10, user.getUserToken(), "ads")
                : userRepository.getArticleDeal(user.getUserId(), tab, start, 10, user.getUserToken(), "ads");
        subscriptions.add(articles
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    // The spinner is stopped even when the answer is dropped below.
                    swipeRefreshLayout.setRefreshing(false);
                    // An answer for a tab the user has left is dropped.
                    if (tab != isPass) {
                        return;
                    }
                    // A null list is treated as an empty page.
                    List<NewsEntity.News> data = newsEntity.getAjaxObject() == null
                            ? new ArrayList<>() : newsEntity.getAjaxObject();
                    if (start == 0) {
                        list = data;
                        articleTabAdapter.setNewData(list);
                    } else if (data.isEmpty()) {
                        articleTabAdapter.loadComplete();
                    } else {
                        articleTabAdapter.addData(data);
                    }
                    // A first page of 10 sets pageIndex to 10; a second request from 10 that
                    // returns 3 sets it to 13; a third that returns none leaves it at 13.
                    pageIndex = start + data.size();
                }, throwable -> {
                    throwable.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }

    private void deleteArticle(int position) {
        UserEntity.User user = YoungApp.getCurrentUser();
        // The article is read before the request so the callback removes that same object.
        NewsEntity.News news = list.get(position);
        subscriptions.add(userRepository.deleteArticle(news.getNewsId(), user.getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    // Removed by object, so the captured article goes even if positions shift
                    // while the request runs.
                    list.remove(news);
                    // One fewer row exists on the server, so the next page starts one earlier:
                    // with 10 loaded, deleting one makes the next request start at 9 instead of
                    // skipping an article.
                    pageIndex--;
                    articleTabAdapter.notifyDataSetChanged();
                    Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }
}
