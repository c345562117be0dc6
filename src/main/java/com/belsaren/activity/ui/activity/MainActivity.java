/*
 * Home screen that keeps four tab fragments in one container and switches between them with show
 * and hide, so each fragment keeps its state once added. fragment names the visible one; the
 * bottom-bar listener, and onResume after a successful payment, hide it, show the chosen fragment
 * and update that field in the same step. A back press only exits when it follows the previous one
 * within two seconds. A receiver registered in onCreate and unregistered in onDestroy watches for
 * the Home key and opens WelcomeActivity once five minutes have passed since the time it stored.
 */
package com.belsaren.activity.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.source.repository.NewsRepository;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.fragment.NewsFragment;
import com.belsaren.activity.ui.fragment.SchoolFragment;
import com.belsaren.activity.ui.fragment.ServiceFragment;
import com.belsaren.activity.ui.fragment.UserFragment;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.subscriptions.CompositeSubscription;

/**
 * MainActivity
 */
public class MainActivity extends BaseActivity  {

    @BindView(R.id.bottom_bar)
    BottomBar bottomBar;

    private NewsRepository newsRepository;
    private UserRepository userRepository;

    private CompositeSubscription subscriptions;

    /**
     * Currently shown fragment; every switch hides it, so it must be updated together with each
     * show.
     */
    private Fragment fragment;
    /**
     * Fresh instances for first creation; on recreation onCreate swaps in the restored ones.
     */
    private NewsFragment newsFragment = NewsFragment.newInstance();
    private SchoolFragment schoolFragment = SchoolFragment.newInstance();
    private ServiceFragment serviceFragment = ServiceFragment.newInstance();
    private UserFragment userFragment = UserFragment.newInstance();

    /**
     * Milliseconds allowed between two back presses for the second one to exit.
     */
    private static final int BACK_PRESSED_INTERVAL = 2000;
    /**
     * Starts at 0, so the first press always shows the hint, since any current time is far more
     * than 2000 ms past zero.
     */
    private long lastBackTime = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Unregistered in onDestroy; the Home-key handling lives in HomeKeyEventReceiver.
        registerReceiver(HomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // Only on first creation; after recreation the fragment manager restores the added
        // fragments itself, and the fields take them back, fragment naming the one shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, newsFragment).show(newsFragment).commit();
            fragment = newsFragment;
        } else {
            for (Fragment added : getSupportFragmentManager().getFragments()) {
                if (added instanceof NewsFragment) {
                    newsFragment = (NewsFragment) added;
                } else if (added instanceof SchoolFragment) {
                    schoolFragment = (SchoolFragment) added;
                } else if (added instanceof ServiceFragment) {
                    serviceFragment = (ServiceFragment) added;
                } else if (added instanceof UserFragment) {
                    userFragment = (UserFragment) added;
                } else {
                    // Fragments of other types are skipped so they can never become the tracked
                    // fragment.
                    continue;
                }
                // The fragment left visible by the restored state becomes the tracked one.
                if (!added.isHidden()) {
                    fragment = added;
                }
            }
        }

        // init must run before initViews and loadData so subscriptions and the repositories exist.
        init();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        subscriptions.clear();
        unregisterReceiver(HomeKeyEventReceiver);
    }

    @Override
    protected void onResume() {
        if (this.userFragment != null) {
            // Forwards onResume to the user tab explicitly, before this activity's own super call.
            this.userFragment.onResume();
        }

        // When the payment flag is set, the bar and the content move to the user tab, then the
        // flag is cleared so this happens once per payment.
        if (YoungApp.isPaySuccessful()) {
            bottomBar.onClick(bottomBar.getTabWithId(R.id.tab_user));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Skipped when the user tab is already showing, leaving an empty transaction that
            // still commits.
            if (fragment != userFragment) {
                // Added on first use and only shown afterwards, so a fragment is never added
                // twice.
                if (userFragment.isAdded()) {
                    fragmentTransaction.show(userFragment).hide(fragment);
                } else {
                    fragmentTransaction.add(R.id.content_layout, userFragment).show(userFragment).hide(fragment);
                }
                fragment = userFragment;
            }
            fragmentTransaction.commit();
            YoungApp.setPaySuccessful(false);
        }
        super.onResume();
    }

    /**
     * 初始化相关参数
     */
    private void init() {
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
        newsRepository = new NewsRepository();
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // One transaction per selection; each branch adds the target fragment on first
                // use, shows it, hides the current one and records it in fragment.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (tabId == R.id.tab_news) {
                    // Reselecting the visible tab changes nothing, so the same fragment is never
                    // shown and hidden in one transaction.
                    if (fragment != newsFragment) {
                        if (newsFragment.isAdded()) {
                            fragmentTransaction.show(newsFragment).hide(fragment);
                        } else {
                            fragmentTransaction.add(R.id.content_layout, newsFragment).show(newsFragment).hide(fragment);
                        }
                        fragment = newsFragment;
                    }
                } else if (tabId == R.id.tab_school) {
                    if (fragment != schoolFragment) {
                        if (schoolFragment.isAdded()) {
                            fragmentTransaction.show(schoolFragment).hide(fragment);
                        } else {
                            fragmentTransaction.add(R.id.content_layout, schoolFragment).show(schoolFragment).hide(fragment);
                        }
                        fragment = schoolFragment;
                    }
                } else if (tabId == R.id.tab_service) {
                    if (fragment != serviceFragment) {
                        if (serviceFragment.isAdded()) {
                            fragmentTransaction.show(serviceFragment).hide(fragment);
                        } else {
                            fragmentTransaction.add(R.id.content_layout, serviceFragment).show(serviceFragment).hide(fragment);
                        }
                        fragment = serviceFragment;
                    }
                } else if (tabId == R.id.tab_user) {
                    if (fragment != userFragment) {
                        if (userFragment.isAdded()) {
                            fragmentTransaction.show(userFragment).hide(fragment);
                        } else {
                            fragmentTransaction.add(R.id.content_layout, userFragment).show(userFragment).hide(fragment);
                        }
                        fragment = userFragment;
                    }
                }
                // Committed even when no branch changed anything.
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * 加载数据在此添加数据加载方法
     */
    private void loadData() {
    }

    /**
     * 连续点击两次退出应用
     */
    @Override
    public void onBackPressed() {
        long currentBackTime = System.currentTimeMillis();

        // Strictly greater, so a second press exactly 2000 ms later exits. Example: presses at
        // 10000 and 11500 differ by 1500, so the second exits; presses at 10000 and 12500 differ
        // by 2500, so the second only shows the hint again and becomes the new reference.
        if ((currentBackTime - lastBackTime) > BACK_PRESSED_INTERVAL) {
            lastBackTime = currentBackTime;
            Toast.makeText(this, R.string.exit_young, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    /** 按Home键 */
    private BroadcastReceiver HomeKeyEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The reason extra of this broadcast tells which key caused it.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    // The first Home press only records the time; this receiver never resets it,
                    // so later presses compare with that first recorded time.
                    if (YoungApp.getTime() == null) {
                        YoungApp.setTime(TimeUtil.getNowTime());
                    } else {
                        // Both the stored and the current time are parsed with this pattern, so
                        // the comparison has one-second resolution.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String nowTime = TimeUtil.getNowTime();
                        Date d1 = null;
                        Date d2 = null;
                        try {
                            d1 = df.parse(YoungApp.getTime());
                            d2 = df.parse(nowTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long diff = d2.getTime() - d1.getTime();
                        long diffSeconds = diff / 1000;
                        // Five minutes is 300 seconds. Example: stored 10:00:00 and now 10:05:00
                        // give 300, which opens WelcomeActivity; 10:04:59 gives 299 and does
                        // nothing.
                        if (diffSeconds >= 5 * 60) {
                            Intent intent1 = new Intent(MainActivity.this, WelcomeActivity.class);
                            MainActivity.this.startActivity(intent1);
                        }
                    }
                } else if (TextUtils.equals(reason, "recentapps")) {
                }
            }
        }
    };
}
