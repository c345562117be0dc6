/*
 * Shows one news item's page in a WebView, with counters for comments and praise and a collect
 * toggle. start copies the news fields into extras, and onCreate reads them back into newsId, url
 * and praise. Praise and collect each require a signed-in user, call userRepository on an io
 * thread and update the view on the main thread. Their requests are held in subscriptions until
 * onDestroy clears it. Collect state starts from the ids in ListCache and is written back after
 * each successful change.
 */
package com.belsaren.activity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.ListCache;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.util.TimeUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One news item: its page, its comments, praise, and collecting it into the user's collection.
 * The ids of collected news are kept in ListCache (UserFragment fills it at login).
 */
public class NewsDetailActivity extends BaseActivity {

    private TextView praiseTv;
    private TextView collectTv;
    /**
     * Defaults to 0 when the extra is missing. It is used for comments, praise, collection and the
     * ListCache lookup.
     */
    private int newsId;
    private String url;
    /**
     * The count as passed in. It is never updated, so the success text is this value plus one.
     */
    private int praise;
    /**
     * Whether newsId is in the collection. It is set from ListCache in onCreate and changes only
     * after the server accepts a toggle.
     */
    private boolean collected;
    private ListCache listCache;
    private UserRepository userRepository;
    private CompositeSubscription subscriptions;

    /**
     * Each value onCreate reads must be put here under the same key.
     */
    public static void start(Context context, NewsEntity.News news, int channelId) {
        Intent starter = new Intent(context, NewsDetailActivity.class);
        starter.putExtra("newsId", news.getNewsId());
        starter.putExtra("url", news.getUrl());
        starter.putExtra("newsTitle", news.getNewsTitle());
        starter.putExtra("praise", news.getPraise());
        starter.putExtra("tieNum", news.getTieNum());
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_news_detail);
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
        listCache = new ListCache(this);
        Intent intent = getIntent();
        newsId = intent.getIntExtra("newsId", 0);
        url = intent.getStringExtra("url");
        praise = intent.getIntExtra("praise", 0);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(intent.getStringExtra("newsTitle"));
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        TextView commentTv = (TextView) findViewById(R.id.comment_tv);
        // The counts come from the extras, so they show the values from when the list was loaded
        // and do not refresh here.
        commentTv.setText("评论 " + intent.getIntExtra("tieNum", 0));
        commentTv.setOnClickListener(view -> NewsCommentActivity.start(this, newsId));
        praiseTv = (TextView) findViewById(R.id.praise_tv);
        praiseTv.setText("赞 " + praise);
        praiseTv.setOnClickListener(view -> praiseNews());
        collectTv = (TextView) findViewById(R.id.collect_tv);
        collectTv.setOnClickListener(view -> collect());
        // contains on a List<Integer> boxes newsId and matches by equals.
        collected = listCache.getNewsCollect().contains(newsId);
        showCollected();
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

    private void showCollected() {
        collectTv.setText(collected ? "已收藏" : "收藏");
    }

    private void praiseNews() {
        UserEntity.User user = YoungApp.getCurrentUser();
        if (user == null) {
            Toast.makeText(this, R.string.please_login, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request, so a second tap cannot send a second praise. It stays
        // disabled after success and is re-enabled only on error.
        praiseTv.setEnabled(false);
        subscriptions.add(userRepository.praiseNews(newsId, user.getUserId(), TimeUtil.getNowTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> praiseTv.setText("已赞 " + (praise + 1)), throwable -> {
                    throwable.printStackTrace();
                    praiseTv.setEnabled(true);
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Collects the news, or takes it out of the collection when it is already there.
     */
    private void collect() {
        UserEntity.User user = YoungApp.getCurrentUser();
        if (user == null) {
            Toast.makeText(this, R.string.please_login, Toast.LENGTH_SHORT).show();
            return;
        }
        // Fixes the direction of this toggle, and the success callback applies exactly that
        // direction.
        boolean add = !collected;
        subscriptions.add((add
                ? userRepository.setCollection(newsId, user.getUserId(), url, TimeUtil.getNowTime(), user.getUserToken(), "ads")
                : userRepository.deleteCollect(newsId, user.getUserId(), user.getUserToken(), "ads"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    // Removing Integer.valueOf(newsId) removes the element equal to newsId rather
                    // than the one at that index. Removing first and adding back only when
                    // collecting keeps at most one copy. For example, ids [3, 7] with newsId 7
                    // give [3] on delete and [3, 7] on add.
                    List<Integer> ids = listCache.getNewsCollect();
                    ids.remove(Integer.valueOf(newsId));
                    if (add) {
                        ids.add(newsId);
                    }
                    listCache.cacheNewsCollect(ids);
                    // Local state and the label change only after the request succeeds and the
                    // cache is written; an error leaves both as they were.
                    collected = add;
                    showCollected();
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }
}
