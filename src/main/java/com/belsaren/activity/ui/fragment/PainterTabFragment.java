/*
 * Shows one channel's news as a two-column staggered grid with pull-to-refresh and load-more
 * paging. Data is fetched lazily, only once the view exists and the fragment is visible to the
 * user. Each page is requested from the repository on an IO thread and delivered on the main
 * thread. loadNews either replaces or appends it depending on pageIndex. pageIndex is shared by
 * refresh and load-more as the offset of the next request.
 */
package com.belsaren.activity.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.source.repository.NewsRepository;
import com.belsaren.activity.ui.activity.NewsDetailActivity;
import com.belsaren.activity.ui.adapter.PainterAdapter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PainterTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pixel gap applied to the left, right and bottom of every grid item, and to the top of the
     * first row.
     */
    private static final int SPACE = 16;

    /**
     * Offset of the next item to request: 0 after a refresh, then advanced by each non-empty
     * page's size, so after a first page of 10 items load-more asks for start 10.
     */
    private int pageIndex = 0;
    /**
     * Set at the end of onCreateView so setUserVisibleHint never triggers a load before the bound
     * views and repository exist.
     */
    private boolean isCreateView = false;
    /**
     * Makes lazyLoad run loadData at most once per fragment instance; later loads come only from
     * refresh or load-more.
     */
    private boolean isLoadData = false;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private NewsRepository newsRepository;
    private CompositeSubscription subscriptions;
    private PainterAdapter painterAdapter;
    private int channelId;

    /**
     * Passes the channel through the arguments Bundle, which Android restores when it recreates
     * the fragment, rather than through a constructor.
     */
    public static PainterTabFragment newInstance(int channelId) {

        PainterTabFragment fragment = new PainterTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_tab, container, false);
        ButterKnife.bind(this, view);
        // init must run before initViews and any load, because getNews needs newsRepository,
        // subscriptions and channelId.
        init();
        initViews();
        isCreateView = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView, so loading waits for isCreateView;
        // onActivityCreated covers the case where the fragment is already visible when its view is
        // built.
        if(isVisibleToUser && isCreateView){
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if(!isLoadData){
            loadData();
            isLoadData = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getUserVisibleHint()){
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks no longer reach the adapter or the
        // refresh layout.
        subscriptions.clear();
    }

    private void init() {
        channelId = getArguments().getInt("channelId");
        subscriptions = new CompositeSubscription();
        newsRepository = new NewsRepository();
    }

    private void initViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);

        painterAdapter = new PainterAdapter();
        // Load-more page size is 10, matching the length passed to getNews by refresh and by the
        // load-more listener.
        painterAdapter.openLoadMore(10);
        // Load-more continues from the current pageIndex, so it depends on loadNews having
        // advanced it.
        painterAdapter.setOnLoadMoreListener(() -> getNews(pageIndex, 10));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(painterAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left=SPACE;
                outRect.right=SPACE;
                outRect.bottom=SPACE;
                // In the two-column layout, positions 0 and 1 start the two columns, so only they
                // get top spacing; other items are separated by the bottom gap of the item above.
                if(parent.getChildAdapterPosition(view)==0||parent.getChildAdapterPosition(view)==1){
                    outRect.top=SPACE;
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Opens the detail screen for the tapped adapter item, together with this
                // fragment's channel.
                NewsDetailActivity.start(getActivity(), painterAdapter.getItem(position),channelId);
            }
        });
    }

    private void loadData() {
        showLoading();
        // Showing the spinner first lets a first load look like a user pull; onRefresh then resets
        // paging to 0.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getNews(pageIndex, 10);
    }

    private void getNews(int start, int length) {
        // Runs the request on the IO scheduler and handles the result on the main thread; success
        // and failure both hide the spinner, and the subscription is kept so onDestroy can cancel
        // it.
        Subscription subscription = newsRepository.getNews(channelId, start, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    hideLoading();
                    loadNews(newsEntity.getAjaxObject());
                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                });

        subscriptions.add(subscription);
    }

    private void loadNews(List<NewsEntity.News> data) {
        if (data != null && data.size() > 0) {
            // pageIndex is still the request's start here, so 0 means a refresh that replaces the
            // list and anything else means a load-more that appends.
            if (pageIndex != 0) {
                painterAdapter.addData(data);
            } else {
                painterAdapter.setNewData(data);
            }
            pageIndex+=data.size();
        } else {
            // A null or empty page tells the adapter that loading has finished, and pageIndex
            // stays unchanged.
            painterAdapter.loadComplete();
        }
    }

    private void showLoading() {
        // Posting defers setRefreshing to the layout's message queue instead of calling it
        // immediately.
        swipeRefreshLayout.post(()->swipeRefreshLayout.setRefreshing(true));
    }

    private void hideLoading() {
        swipeRefreshLayout.post(()->swipeRefreshLayout.setRefreshing(false));
    }
}
