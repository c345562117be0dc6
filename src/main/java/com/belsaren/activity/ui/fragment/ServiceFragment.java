/*
 * Shows a three-column grid of service entries and opens a different screen for each entry
 * according to its numeric message type. getService fetches the entries on an IO thread, hides the
 * spinner on the main thread, drops the negative-type entries the current user may not see, turns
 * the rest positive and hands the list to the adapter. While scanning, it also records the URL and
 * app id of the entry with a fixed name into two fields. The type-99 click branch later reads
 * those fields instead of the tapped entry's own values. Requests are held in a
 * CompositeSubscription that onDestroy clears.
 */
package com.belsaren.activity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.data.entity.ServiceEntity;
import com.belsaren.activity.data.source.repository.ServiceRepository;
import com.belsaren.activity.ui.activity.ActivityEventRegister;
import com.belsaren.activity.ui.activity.LivingActivity;
import com.belsaren.activity.ui.activity.LoginActivity;
import com.belsaren.activity.ui.activity.ActivityEventManagement;
import com.belsaren.activity.ui.activity.NormalDetailActivity;
import com.belsaren.activity.ui.activity.ShopActivity;
import com.belsaren.activity.ui.activity.TextureVideoActivity;
import com.belsaren.activity.ui.activity.YaoActivity;
import com.belsaren.activity.ui.adapter.ServiceAdapter;

import es.dmoral.toasty.Toasty;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set by getService from the entry whose name matches the fixed label and read only by the
     * type-99 click; null until such an entry has been loaded.
     */
    private String messageUrl;
    /**
     * Holds that same entry's app id, which the type-99 click parses as an integer activity id.
     */
    private String messageAppId;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ServiceAdapter serviceAdapter;

    private CompositeSubscription subscriptions;
    private ServiceRepository serviceRepository;


    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        ButterKnife.bind(this, view);
        init();
        initViews();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    private void init() {
        subscriptions = new CompositeSubscription();
        serviceRepository = new ServiceRepository();
    }

    private void initViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);
        serviceAdapter = new ServiceAdapter();
        recyclerView.setAdapter(serviceAdapter);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ServiceEntity.Service service = serviceAdapter.getItem(position);
                // Types come from the filtered list, so an entry that arrived as negative is
                // already positive here, e.g. -6 is handled as 6.
                int type = service.getMessageType();
                System.out.println("type ===>" + type);
                // Each tap dispatches on type; a type matched by no branch below does nothing.
                if (type == 0) {
                    // Type 0 launches an installed app by package name; when the package manager
                    // returns no launch intent, the download URL opens in the detail screen
                    // instead.
                    Intent intent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage(service.getAndroidPackageName());
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        NormalDetailActivity.start(getActivity(), service.getAndroidDownloadUrl());
                    }
                } else if (type == 1) {
                    Log.d("ServiceFragment", service.getMessageUrl());
                    NormalDetailActivity.start(getActivity(), service.getMessageUrl());
                } else if (type == 3) {
                    // Type 3 needs only a current user; without one it shows a toast and does not
                    // open the login screen.
                    if (YoungApp.getCurrentUser() != null) {
                        Intent intent = new Intent(getActivity(), YaoActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
                    }
                } else if (type == 5) {
                    // Type 5 also needs a user id; without it the login screen opens and a toast
                    // asks the user to log in.
                    if (YoungApp.getCurrentUser() != null && YoungApp.getCurrentUser().getUserId() != null) {
                        startActivity(new Intent(getActivity(), ShopActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    }
                } else if (type == 4) {
                    String title = "";
                    Intent intent = new Intent(getActivity(), TextureVideoActivity.class);
                    // An empty or null name falls back to an empty title.
                    if (!TextUtils.isEmpty(service.getMessageName())) {
                        title = service.getMessageName();
                    }
                    intent.putExtra("path", service.getMessageUrl());
                    intent.putExtra("name", title);
                    startActivity(intent);
                } else if (type == 6) {
                    if (YoungApp.getCurrentUser() != null && YoungApp.getCurrentUser().getUserId() != null) {
                        // The URL holds two integers joined by "&": for "12&1" the activity id is
                        // 12 and onlyReport is 1.
                        String url[] = service.getMessageUrl().split("&");
                        Intent intent = new Intent(getActivity(), ActivityEventRegister.class);
                        intent.putExtra("activityId", Integer.parseInt(url[0]));
                        intent.putExtra("onlyReport", Integer.parseInt(url[1]));
                        startActivity(intent);
                    } else {
                        // Unlike type 5, a missing login here only shows a warning and stays on
                        // this screen.
                        Toasty.warning(getActivity(), "请先登录").show();
                    }
                } else if (type == 2) {
                    // No login check is made for type 2.
                    startActivity(new Intent(getActivity(), ActivityEventManagement.class));
                } else if (type == 99) {   //活动直播
                    Intent intent = new Intent(getActivity(), LivingActivity.class);
                    intent.putExtra("messageUrl", messageUrl);
                    intent.putExtra("activityId", Integer.valueOf(messageAppId));
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    private void loadData() {
        showLoading();
        onRefresh();
    }

    private void getService() {
        Subscription subscription = serviceRepository.getService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serviceEntity -> {
                    hideLoading();
                    // The size is read again on each pass, so removals inside the loop shorten the
                    // bound as they happen.
                    for (int i = 0; i < serviceEntity.getAjaxObject().size(); i++) {
                        // The capture runs before the visibility check, so the fields are taken
                        // from a matching entry even if it is then removed; if several entries
                        // match, the last one wins.
                        if ("活动直播".equals(serviceEntity.getAjaxObject().get(i).getMessageName())) {
                            messageUrl = serviceEntity.getAjaxObject().get(i).getMessageUrl();
                            messageAppId = serviceEntity.getAjaxObject().get(i).getMessageAppId();
                        }

                        int type = serviceEntity.getAjaxObject().get(i).getMessageType();
                        String userIds = serviceEntity.getAjaxObject().get(i).getMessageAppId();
                        // negative types are only visible to the users listed in messageAppId
                        if (type < 0) {
                            if (YoungApp.getCurrentUser() != null) {
                                if (userIds.contains("," + YoungApp.getCurrentUser().getUserId() + ",")) {
                                    // Flipping the sign, e.g. -6 to 6, lets the click handler
                                    // treat the entry like any other.
                                    serviceEntity.getAjaxObject().get(i).setMessageType(Math.abs(type));
                                } else {
                                    serviceEntity.getAjaxObject().remove(i);
                                    // Stepping back after a removal keeps the entry that shifted
                                    // into slot i from being skipped: with [A(-2), B(1)] and no
                                    // user, A is removed at i 0, i becomes -1, and the loop
                                    // increment checks B at 0.
                                    i--;
                                }
                            } else {
                                // With no logged-in user, every negative-type entry is removed.
                                serviceEntity.getAjaxObject().remove(i);
                                i--;
                            }

                        }
                    }
                    // setNewData replaces the whole list, so a refresh needs no separate reset.
                    serviceAdapter.setNewData(serviceEntity.getAjaxObject());
                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onRefresh() {
        // Each pull-to-refresh refetches the full list; there is no paging here.
        getService();
    }

    private void showLoading() {
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    private void hideLoading() {
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }
}
