/*
 * Lists the current user's messages in pages of 10 with pull-to-refresh and load-more. pageIndex
 * is the offset sent as start: a refresh resets it to 0 and replaces the adapter's data, while
 * load-more continues from it and appends. loadMessages advances the offset by the number of
 * messages received and tells the adapter loading has finished when a page comes back empty.
 * Tapping a message of origin type 4 or 7 opens its related URL in NormalDetailActivity.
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
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.MessageEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.adapter.MessageAdapter;
import com.belsaren.activity.util.ScreenManager;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * MessageActivity
 */
public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private MessageAdapter messageAdapter;
    private CompositeSubscription subscriptions;
    /**
     * Offset of the next page, equal to the number of messages loaded since the last refresh.
     */
    private int pageIndex = 0;

    private UserRepository userRepository;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_message);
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
        boolean isConsume = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in initViews, closes the screen.
            case android.R.id.home:
                finish();
                isConsume = true;
                break;
            default:
                isConsume = super.onOptionsItemSelected(item);
                break;
        }
        return isConsume;
    }

    /**
     * 初始化相关参数
     */
    private void init() {
        subscriptions = new CompositeSubscription();

        userRepository = new UserRepository();
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("我的消息");
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);
        messageAdapter = new MessageAdapter();
        // Page size 10 matches the length passed in every getMessages call.
        messageAdapter.openLoadMore(10);
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Continues from pageIndex, which loadMessages has moved past the rows already
                // shown.
                getMessages(pageIndex, 10);
            }
        });

        recyclerView.setAdapter(messageAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MessageEntity.Message message = messageAdapter.getItem(position);
                int type = message.getOriginType();
                // Only these two origin types open a detail page; taps on other messages do
                // nothing.
                if (type == 4 || type == 7) {
                    NormalDetailActivity.start(MessageActivity.this, message.getRelationObject().getUrl());
                }
            }
        });
    }

    /**
     * 加载数据在此添加数据加载方法
     */
    private void loadData() {
        // The spinner is turned on here because onRefresh is called directly, not by a pull.
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes loadMessages replace the list instead of appending to it.
        pageIndex = 0;
        getMessages(pageIndex, 10);
    }

    /**
     * getMessages
     */
    private void getMessages(int start, int length) {

        UserEntity.User user = YoungApp.getCurrentUser();

        // Runs on an IO thread and delivers on the main thread, where the adapter and views are
        // touched.
        Subscription subscription = userRepository.getMessage(user.getUserId(), start, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MessageEntity>() {
                    @Override
                    public void call(MessageEntity messageEntity) {
                        hideLoading();
                        loadMessages(messageEntity.getAjaxObject());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure pageIndex is left unchanged, so the next load-more asks for
                        // the same offset again.
                        throwable.printStackTrace();
                        hideLoading();
                        Toast.makeText(MessageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * loadMessages
     */
    private void loadMessages(List<MessageEntity.Message> data) {
        if (data != null && data.size() > 0) {
            // pageIndex is 0 only for the first page after a refresh. Example: a refresh returns
            // 10 messages, which replace the list and set pageIndex to 10; load-more then asks
            // from 10, gets 4, appends them and sets it to 14.
            if (pageIndex != 0) {
                messageAdapter.addData(data);
            } else {
                messageAdapter.setNewData(data);
            }
            pageIndex += data.size();
        } else {
            // A null or empty page tells the adapter loading has finished; pageIndex stays where
            // it was.
            messageAdapter.loadComplete();
        }
    }

    /**
     * showLoading
     */
    private void showLoading() {
        // Posted so the spinner change goes through the view's message queue, even before the
        // first layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * hideLoading
     */
    private void hideLoading() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
