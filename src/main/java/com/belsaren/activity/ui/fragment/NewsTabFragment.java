/*
 * Shows one news channel as a pull-to-refresh list with a looping banner as the list header.
 * Loading is lazy: the first load runs once per view, when the page has a view and is visible to
 * the user, reached through setUserVisibleHint or onActivityCreated. A refresh sets pageIndex back
 * to 0 and fetches both the banner (top news merged with roll adverts) and the first 10 items.
 * Load-more fetches the next 10 starting at pageIndex, which counts the items received so far.
 * Every request is added to one CompositeSubscription, which is cleared when the view is
 * destroyed.
 */
package com.belsaren.activity.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.belsaren.activity.data.entity.AdvertEntity;
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.source.repository.NewsRepository;
import com.belsaren.activity.ui.activity.NewsDetailActivity;
import com.belsaren.activity.ui.adapter.NewsListAdapter2;
import com.belsaren.activity.ui.adapter.NewsLoopViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 *
 * 新闻中各个频道
 *
 */

public class NewsTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created anew in each initViews; its load-more callback drives paging.
     */
    private NewsListAdapter2 newsListAdapter;
    /**
     * The banner adapter; onResume calls its start and onPause calls its stop.
     */
    private NewsLoopViewPagerAdapter pagerAdapter;

    /**
     * This is an item offset, not a page number: it is sent as start and grows by the size of each
     * page received, so after pages of 10 and 7 it is 17. Zero also means the next page replaces
     * the list.
     */
    private int pageIndex = 0;
    /**
     * Read from the arguments and sent with every request.
     */
    private int channelId;
    /**
     * isCreateView guards setUserVisibleHint, which can run before onCreateView binds the views.
     * isLoadData makes the automatic first load happen only once per view.
     */
    private boolean isCreateView = false;
    private boolean isLoadData = false;

    private CompositeSubscription subscriptions;
    private NewsRepository newsRepository;

    /**
     * The channel id is kept in the arguments, so the framework still has it when it recreates the
     * fragment.
     */
    public static NewsTabFragment newInstance(int channelId){
        NewsTabFragment fragment = new NewsTabFragment();
        Bundle args = new Bundle();
        args.putInt("channelId", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_tab,container,false);
        ButterKnife.bind(this,view);
        // init runs first, so the repository, the subscriptions and channelId exist before any
        // listener set in initViews can fire.
        init();
        initViews();
        // Set only after the views are ready, so lazyLoad can touch them safely.
        isCreateView = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility alone is not enough; without a view there is no list to fill yet.
        if (isVisibleToUser && isCreateView) {
            lazyLoad();
        }
    }
    private void lazyLoad(){
        if(!isLoadData){
            loadData();
            isLoadData = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page that is already visible when it is created, where setUserVisibleHint ran
        // before the view existed and did nothing.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pagerAdapter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        pagerAdapter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view gets a new adapter and new subscriptions: the old requests end here, and
        // that view loads its news again.
        subscriptions.clear();
        isCreateView = false;
        isLoadData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    private void init() {
        // Requires arguments, which newInstance always sets.
        channelId = getArguments().getInt("channelId");
        subscriptions = new CompositeSubscription();
        newsRepository = new NewsRepository();
    }

    private void initViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);

        newsListAdapter = new NewsListAdapter2();
        // The page size of 10 matches the length passed to every getNews call.
        newsListAdapter.openLoadMore(10);
        // Each load-more asks for 10 items starting at the current offset.
        newsListAdapter.setOnLoadMoreListener(() -> getNews(pageIndex,10));
        recyclerView.setAdapter(newsListAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                NewsDetailActivity.start(getActivity(), newsListAdapter.getItem(position),channelId);
            }
        });

        // The container is passed only for layout params; the view is not attached here and is
        // added as a header below.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.layout_viewpager,(ViewGroup)recyclerView.getParent(),false);
        ViewPager viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        ViewGroup indicators = (ViewGroup) headView.findViewById(R.id.indicators);

        pagerAdapter = new NewsLoopViewPagerAdapter(viewPager,indicators);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        // Starts with an empty list so the banner has data before getTopNews answers.
        pagerAdapter.setList(new ArrayList<>());
        newsListAdapter.addHeaderView(headView);
    }
    private void loadData() {
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes loadNews replace the list rather than append to it.
        pageIndex = 0;
        getTopNews();
        getNews(pageIndex,10);
    }

    /**
     * 获取头部图片
     */
    private void getTopNews(){
        // zip emits only after both sources have emitted; if either fails, the error handler runs
        // and the banner keeps its current list.
        Subscription subscription = Observable.zip(newsRepository.getTopNews(channelId),
                newsRepository.getRollAdvert(channelId,1),
                (newsEntity, advertEntity) -> {
                    List<NewsEntity.News> newsList = newsEntity.getAjaxObject();
                    List<AdvertEntity.Advert> advertList = advertEntity.getAjaxObject();
                    // Each advert becomes a News item with only its title, url, keyword and cover
                    // copied. The adverts go after the top news, so 3 top stories and 2 adverts
                    // make a 5-item banner in that order.
                    for (int i = 0; i < advertList.size(); i++) {
                        NewsEntity.News news = new NewsEntity.News();
                        AdvertEntity.Advert advert = advertList.get(i);
                        news.setNewsTitle(advert.getAdvertTitle());
                        news.setUrl(advert.getUrl());
                        news.setKeyWord(advert.getKeyWord());
                        news.setCoverImg(advert.getCoverImg());
                        newsList.add(news);
                    }
                    newsEntity.setAjaxObject(newsList);
                    return newsEntity;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    // The banner response and the list response both hide the spinner, so
                    // whichever arrives first stops it.
                    hideLoading();
                    pagerAdapter.setList(newsEntity.getAjaxObject());
                    pagerAdapter.notifyDataSetChanged();
                },throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                });
        subscriptions.add(subscription);
    }
    /**
     * 分页加载新闻
     * @param start
     * @param length
     */
    private void getNews(int start,int length){
        Subscription subscription = newsRepository.getNews(channelId,start,length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsEntity -> {
                    hideLoading();
                    loadNews(newsEntity.getAjaxObject());
                },throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                    // A failed page ends the loading too; a refresh pages again.
                    newsListAdapter.loadComplete();
                });
        subscriptions.add(subscription);
    }

    /**
     * 加载新闻列表
     * @param data
     */
    private void loadNews(List<NewsEntity.News> data){
        // A null or empty page ends load-more and leaves pageIndex as it is.
        if(data != null && data.size() > 0){
            // Example: a refresh gets 10 items, so setNewData runs and pageIndex becomes 10;
            // load-more then asks from 10, gets 7, appends them and pageIndex becomes 17.
            if(pageIndex != 0){
                newsListAdapter.addData(data);
            }else{
                newsListAdapter.setNewData(data);
            }
            pageIndex += data.size();
        }else{
            newsListAdapter.loadComplete();
        }
    }

    private void showLoading(){
        // Posted to the view's queue instead of set directly, so it also takes effect when called
        // while the view is still being set up.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    private void hideLoading(){
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }

}
