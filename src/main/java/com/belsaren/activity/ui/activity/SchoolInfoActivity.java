/*
 * Shows a paged list of schools from SchoolRepository and hands the chosen school's id and name
 * back to the caller as the activity result. onCreate reads the incoming selection, binds the
 * views, wires a load-more adapter and requests the first page. Each request runs on the io
 * scheduler, is delivered on the main thread, and is held in one CompositeSubscription that
 * onDestroy clears. pageIndex is the offset shared by loadData, loadSchool and the load-more
 * listener. The search button replaces the list with query results, and leaving by back or up
 * returns the selection that came in, unchanged.
 */
package com.belsaren.activity.ui.activity;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.SchoolEntity;
import com.belsaren.activity.data.source.repository.SchoolRepository;
import com.belsaren.activity.ui.adapter.SchoolInfoAdapter;
import com.belsaren.activity.util.ScreenManager;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SchoolInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.query_et)
    EditText queryEt;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private SchoolInfoAdapter schoolInfoAdapter;

    private CompositeSubscription subscriptions;
    private SchoolRepository schoolRepository;
    /**
     * Row offset sent as the start of the next request, not a page number; after pages of 10 and
     * 10 rows it is 20.
     */
    private int pageIndex = 0;
    /**
     * Selection passed in by the caller and returned unchanged when the user leaves without
     * tapping a row; it is 0 and null when the extras are absent.
     */
    private int schoolId;
    private String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_school_info);
        ButterKnife.bind(this);
        // Order matters: views must be bound before initViews uses them, and init must create the
        // repository and subscriptions before loadData issues a request.
        init();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Clearing unsubscribes any request still in flight, so its callbacks do not touch the
        // views of a destroyed activity.
        subscriptions.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like onBackPressed, returning the original selection with
            // RESULT_OK.
            case android.R.id.home: {
                Intent intent = new Intent();
                intent.putExtra("schoolId", schoolId);
                intent.putExtra("schoolName", schoolName);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    private void init() {
        subscriptions = new CompositeSubscription();
        schoolRepository = new SchoolRepository();
        schoolId = getIntent().getIntExtra("schoolId", 0);
        schoolName = getIntent().getStringExtra("schoolName");
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_school);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);


        schoolInfoAdapter = new SchoolInfoAdapter();
        // The page size of 10 matches the length passed to getSchoolInfo.
        schoolInfoAdapter.openLoadMore(10);
        schoolInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page starts at the row offset reached so far.
                getSchoolInfo(pageIndex, 10);
            }
        });
        recyclerView.setAdapter(schoolInfoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Tapping a row returns that school's id and name instead of the incoming ones.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                SchoolEntity.School school = schoolInfoAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("schoolId", school.getSchoolId());
                intent.putExtra("schoolName", school.getSchoolName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadData() {
        showLoading();
        // Resetting to 0 makes loadSchool replace the list rather than append to it.
        pageIndex = 0;
        getSchoolInfo(pageIndex, 10);
    }

    /**
     * Pull-to-refresh only stops the spinner; it neither reloads the list nor resets pageIndex.
     */
    @Override
    public void onRefresh() {
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("schoolName", schoolName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getSchoolInfo(int start, int length) {
        // Sends the current user's token with each request. A failure hides the spinner and shows
        // the error toast, and pageIndex is left unchanged.
        Subscription subscription = schoolRepository.getSchoolInfo(start, length,
                YoungApp.getCurrentUser().getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SchoolEntity>() {
                    @Override
                    public void call(SchoolEntity schoolEntity) {
                        hideLoading();
                        loadSchool(schoolEntity.getAjaxObject());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                        Toast.makeText(SchoolInfoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Replaces the whole list with the query results and leaves pageIndex as it was, so a later
     * load-more continues from the paged list's offset. A failure only hides the spinner, with no
     * message.
     */
    private void querySchool(String content) {
        Subscription subscription = schoolRepository.querySchool(content,
                YoungApp.getCurrentUser().getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SchoolEntity>() {
                    @Override
                    public void call(SchoolEntity schoolEntity) {
                        hideLoading();
                        schoolInfoAdapter.setNewData(schoolEntity.getAjaxObject());
                        schoolInfoAdapter.loadComplete();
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
     * A first page (offset 0) replaces the rows and later pages append them; after 10 and then 4
     * rows the offset is 14. A null or empty page calls loadComplete, keeps the existing rows and
     * leaves the offset unchanged.
     */
    private void loadSchool(List<SchoolEntity.School> data) {
        if (data != null && data.size() > 0) {
            if (pageIndex != 0) {
                schoolInfoAdapter.addData(data);
            } else {
                schoolInfoAdapter.setNewData(data);
            }
            pageIndex += data.size();
        } else {
            schoolInfoAdapter.loadComplete();
        }
    }

    /**
     * The change is queued on the view's message queue rather than applied at once, so showLoading
     * can be called from onCreate.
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

    @OnClick(R.id.search_btn)
    public void onClick() {
        // The text is sent as typed, without trimming, and may be empty.
        String content = queryEt.getText().toString();
        showLoading();
        querySchool(content);
    }
}
