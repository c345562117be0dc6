/*
 * Shows a paged list of schools beneath a header pager of top schools. onCreateView builds the
 * views, shows the refresh spinner and calls onRefresh, which resets the offset and fires the
 * top-school and school-page requests side by side. pageIndex holds how many list items have been
 * loaded and is the start offset for the next page, which the adapter's load-more callback
 * requests; loadSchool advances it. Requests run on IO threads, deliver on the main thread and are
 * collected in a CompositeSubscription cleared in onDestroy. The header pager is started in
 * onResume and stopped in onPause.
 */
package com.belsaren.activity.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.SchoolEntity;
import com.belsaren.activity.data.source.repository.SchoolRepository;
import com.belsaren.activity.ui.activity.NormalDetailActivity;
import com.belsaren.activity.ui.adapter.SchoolAdapter;
import com.belsaren.activity.ui.adapter.SchoolLoopViewPagerAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SchoolFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Item offset rather than page number: it grows by the number of items received, not by one
     * per page.
     */
    private int pageIndex = 0;
    private SchoolAdapter schoolAdapter;
    private SchoolLoopViewPagerAdapter pagerAdapter;

    private CompositeSubscription subscriptions;
    private SchoolRepository schoolRepository;

    public static SchoolFragment newInstance() {
        return new SchoolFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school, container, false);
        ButterKnife.bind(this, view);
        init();
        initViews();
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pagerAdapter is created in onCreateView, which runs before onResume, so it is set by
        // this point.
        pagerAdapter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        pagerAdapter.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    private void init() {
        subscriptions = new CompositeSubscription();
        schoolRepository = new SchoolRepository();
    }

    private void initViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);
        schoolAdapter = new SchoolAdapter();
        // 10 is the page size and matches the length passed to every getSchool call.
        schoolAdapter.openLoadMore(10);
        schoolAdapter.setOnLoadMoreListener(() -> {
            getSchool(pageIndex, 10);
        });
        recyclerView.setAdapter(schoolAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Entries with no URL show an error toast instead of opening the detail screen.
                if (schoolAdapter.getItem(position).getUrl() == null) {
                    Toasty.error(getActivity(), "暂无学校主页").show();
                } else {
                    NormalDetailActivity.start(getActivity(), schoolAdapter.getItem(position).getUrl());
                }
            }
        });
        // The parent is passed only so the header gets proper layout params; attachToRoot is false
        // because the adapter adds the header itself.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.layout_viewpager, (ViewGroup) recyclerView.getParent(), false);
        ViewPager viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        ViewGroup indicators = (ViewGroup) headView.findViewById(R.id.indicators);
        pagerAdapter = new SchoolLoopViewPagerAdapter(viewPager, indicators);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        // Starts the pager with an empty list until getTopSchool delivers real entries.
        pagerAdapter.setList(new ArrayList<>());
        schoolAdapter.addHeaderView(headView);
    }

    private void loadData() {
        // Only the first load shows the spinner this way; a pull gesture shows it through
        // SwipeRefreshLayout itself.
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reset before the requests go out, so loadSchool replaces the list instead of appending
        // and a load-more still in flight is dropped by the check in getSchool.
        pageIndex = 0;
        getTopSchool();
        getSchool(pageIndex, 10);
    }

    private void getTopSchool() {
        Subscription subscription = schoolRepository.getTopSchool()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(schoolEntity -> {
                    // Both requests started by onRefresh call hideLoading, so the spinner stops
                    // when the first of them finishes.
                    hideLoading();
                    pagerAdapter.setList(schoolEntity.getAjaxObject());
                    pagerAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                });
        subscriptions.add(subscription);
    }

    private void getSchool(int start, int length) {
        // Example: with 20 items loaded, a load-more asks for start 20; if the user refreshes
        // before it returns, pageIndex is back to 0, so the late start-20 page does not match and
        // is ignored.
        Subscription subscription = schoolRepository.getSchool(start, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(schoolEntity -> {
                    hideLoading();
                    // A page asked for before a refresh reset the offset is dropped.
                    if (start == pageIndex) {
                        loadSchool(schoolEntity.getAjaxObject());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                });
        subscriptions.add(subscription);
    }

    private void loadSchool(List<SchoolEntity.School> data) {
        // An empty or null page ends load-more through loadComplete and leaves pageIndex
        // unchanged.
        if (data == null || data.size() <= 0) {
            schoolAdapter.loadComplete();
        } else {
            // A non-zero offset means a load-more, so the page is appended; offset 0 means a fresh
            // refresh, so the list is replaced.
            if (pageIndex != 0) {
                schoolAdapter.addData(data);
            } else {
                schoolAdapter.setNewData(data);
            }
            // Example: a first page of 10 sets the list and moves pageIndex to 10, a second page
            // of 10 is appended and moves it to 20, and a third page of 3 moves it to 23.
            pageIndex += data.size();
        }
    }

    private void showLoading() {
        // Queued on the view so the change takes effect even when called from onCreateView, before
        // the view is attached.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    private void hideLoading() {
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }
}
