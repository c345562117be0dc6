/*
 * Shows the comments for one news item, whose id comes from the intent extra set by start, in a
 * pull-to-refresh list that loads more as it scrolls. Each network call is an Rx subscription run
 * on the io scheduler, observed on the main thread, and added to one CompositeSubscription that
 * onDestroy clears. pageIndex is shared by refresh, load-more and loadNewsComments to decide where
 * the next request starts and whether results replace or extend the list. Tapping a comment opens
 * a reply dialog, tapping a child view praises it once per device through ListCache, and the send
 * button posts a top-level comment.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.NewsCommentEntity;
import com.belsaren.activity.data.entity.ResultEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.NewsRepository;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.adapter.NewsCommentAdapter;
import com.belsaren.activity.util.ListCache;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.util.TimeUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.comment_box)
    EditText commentBox;
    private NewsCommentAdapter newsCommentAdapter;
    private NewsRepository newsRepository;
    private UserRepository userRepository;
    /**
     * Item offset for the next request rather than a page number: it grows by the number of
     * comments received, and zero means the next result replaces the list.
     */
    private int pageIndex = 0;
    private int newsId;
    /**
     * Holds every pending request so that onDestroy can unsubscribe them all, which keeps
     * callbacks from touching views after the activity is gone.
     */
    private CompositeSubscription subscriptions;
    private ProgressDialog progressDialog;

    /**
     * The extra key must match the one init reads; an id that is never passed becomes 0 there.
     */
    public static void start(Context context, int newsId) {
        Intent starter = new Intent(context, NewsCommentActivity.class);
        starter.putExtra("newsId", newsId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_news_comment);
        ButterKnife.bind(this);
        // Order matters: views must be bound before initViews, and init must create the
        // subscription holder before loadData starts a request.
        init();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        subscriptions.clear();
        // progressDialog is created in initViews, so this depends on onCreate having run through
        // initViews.
        progressDialog.dismiss();
    }

    private void init() {
        newsId = getIntent().getIntExtra("newsId", 0);
        subscriptions = new CompositeSubscription();
        newsRepository = new NewsRepository();
        userRepository = new UserRepository();
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);

        newsCommentAdapter = new NewsCommentAdapter();
        // The page size of 10 matches the length passed with every request, so a full page lets
        // the adapter ask for more.
        newsCommentAdapter.openLoadMore(10);
        newsCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex already holds the count of loaded items, so after a first page of 10
                // this asks for comments starting at 10.
                getNewsComments(pageIndex, 10);
            }
        });
        recyclerView.setAdapter(newsCommentAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                UserEntity.User user = YoungApp.getCurrentUser();
                if (user != null) {
                    final NewsCommentEntity.NewsComment newsComment = newsCommentAdapter.getItem(position);
                    // Replying is offered only for comments by other users; tapping one's own
                    // comment does nothing.
                    if (newsComment.getUserId() != user.getUserId()) {
                        showCommentDialog(newsComment.getCommentId(), newsComment.getUserName());
                    }
                } else {
                    Toast.makeText(NewsCommentActivity.this, R.string.please_login, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                final NewsCommentEntity.NewsComment newsComment = newsCommentAdapter.getItem(position);
                ListCache listCache = new ListCache(NewsCommentActivity.this);
                List<Integer> list = listCache.getCommentPraise();
                boolean isExist = false;
                // Praises are remembered locally by comment id, so a comment already in the cache
                // is not sent again.
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k) == newsComment.getCommentId()) {
                        isExist = true;
                    }
                }

                if (isExist == false) {
                    // The dialog is hidden again in both the success and error callbacks of
                    // commentPraise.
                    setLoadingIndicator(true);
                    commentPraise(view, newsComment);
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

            }
        });
    }

    private void loadData() {
        // The spinner is turned off by hideLoading in either callback of getNewsComments.
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 before the request makes loadNewsComments replace the list instead of
        // appending to it.
        pageIndex = 0;
        getNewsComments(pageIndex, 10);
    }

    private void getNewsComments(int start, int length) {
        Subscription subscription = newsRepository.getNewsComments(newsId, start, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NewsCommentEntity>() {
                    @Override
                    public void call(NewsCommentEntity data) {
                        hideLoading();
                        loadNewsComments(data.getAjaxObject());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                        Toast.makeText(NewsCommentActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
        subscriptions.add(subscription);
    }

    private void loadNewsComments(List<NewsCommentEntity.NewsComment> data) {
        // An empty or null page ends load-more and leaves both pageIndex and the current items
        // unchanged.
        if (data != null && data.size() > 0) {
            if (pageIndex != 0) {
                newsCommentAdapter.addData(data);
            } else {
                newsCommentAdapter.setNewData(data);
            }
            // For example, a refresh that returns 10 comments sets pageIndex to 10, and a further
            // page of 4 moves it to 14.
            pageIndex = pageIndex + data.size();
        } else {
            newsCommentAdapter.loadComplete();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void commentPraise(final View view, final NewsCommentEntity.NewsComment newsComment) {
        final int commentId = newsComment.getCommentId();
        // The clicked child view is cast to TextView so its colour, icon and count can be updated
        // in place.
        final TextView praiseTv = (TextView) view;
        // For comment id 42 this builds {'praiseNum':[{'commentId':'42'}]}, with single quotes as
        // written.
        String commentIdsJson = "{'praiseNum':[{'commentId':'" + String.valueOf(commentId) + "'}]}";
        Subscription subscription = userRepository.praiseComment(commentIdsJson)
                .doOnNext(new Action1<ResultEntity>() {
                    @Override
                    public void call(ResultEntity data) {
                        ListCache listCache = new ListCache(NewsCommentActivity.this);
                        List<Integer> list = listCache.getCommentPraise();
                        list.add(commentId);
                        listCache.cacheCommentPraise(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntity>() {
                    @Override
                    public void call(ResultEntity data) {
                        setLoadingIndicator(false);
                        praiseTv.setTextColor(getResources().getColor(R.color.color_accent));
                        praiseTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.ic_thumb_up_black_18dp), null);
                        // The shown count is the item's stored count plus one; the item itself is
                        // not changed, so a rebind shows the old number until the list is
                        // reloaded.
                        praiseTv.setText(String.valueOf(newsComment.getDingNum() + 1));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        setLoadingIndicator(false);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The dialog's text goes to sendComment with the tapped comment's id, which marks the new
     * comment as a reply to it.
     */
    private void showCommentDialog(final int commentId, String userName) {
        final AppCompatEditText editText = new AppCompatEditText(this);
        editText.setMaxLines(4);
        new AlertDialog.Builder(this)
                .setTitle("回复" + userName)
                .setView(editText)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String content = editText.getText().toString();
                        // An empty reply is not sent; a toast is shown instead.
                        if (!TextUtils.isEmpty(content)) {
                            sendComment(content, commentId);
                        } else {
                            Toast.makeText(NewsCommentActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    @OnClick(R.id.send)
    public void onClick() {
        if (YoungApp.getCurrentUser() != null) {
            String content = commentBox.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // A comment id of 0 is what this activity passes for a top-level comment, as
                // opposed to a reply.
                sendComment(content, 0);
            } else {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, R.string.please_login, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires a logged-in user. Both callers check getCurrentUser() first, and a null user here would
     * throw before the request is built.
     */
    private void sendComment(String content, int commentId) {
        String commentTime = TimeUtil.getNowTime();
        final UserEntity.User user = YoungApp.getCurrentUser();
        // The trailing "ads" argument is passed as written on every send.
        Subscription subscription = userRepository.sendComment(newsId, user.getUserId(), commentTime, content,
                commentId, user.getUserToken(), "ads")
                .doOnNext(new Action1<ResultEntity>() {
                    @Override
                    public void call(ResultEntity data) {
                        // Runs on the io thread before the success callback and raises the stored
                        // user's comment count by one for each accepted comment.
                        UserEntity.User user = YoungApp.getCurrentUser();
                        user.setCommentCount(user.getCommentCount() + 1);
                        YoungApp.setUser(user);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntity>() {
                    @Override
                    public void call(ResultEntity data) {
                        // The comment list is not reloaded here, so the new comment appears only
                        // after a refresh or load-more.
                        setLoadingIndicator(false);
                        Toast.makeText(NewsCommentActivity.this, R.string.comment_success, Toast.LENGTH_SHORT).show();
                        // The input box is cleared even when the comment was a reply sent from the
                        // dialog.
                        commentBox.setText("");
                        commentBox.clearFocus();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        setLoadingIndicator(false);
                    }
                });
        subscriptions.add(subscription);
    }

    private void showLoading() {
        // Posting defers the change to the view's message queue, so a call made from onCreate
        // takes effect once the layout is attached.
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

    public void setLoadingIndicator(final boolean active) {
        if (active) {
            progressDialog.show();
        } else {
            // hide keeps the dialog for reuse by later calls; it is dismissed only in onDestroy.
            progressDialog.hide();
        }
    }
}
