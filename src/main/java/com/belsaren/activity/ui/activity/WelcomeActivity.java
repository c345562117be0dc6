/*
 * Shows a splash screen whose background is replaced by a cover image fetched from NewsRepository,
 * then leaves after a timer. When YoungApp.getTime() is null it opens MainActivity after three
 * seconds and finishes. Otherwise it clears that time and just finishes after two seconds. init
 * must run before loadData, since the advert request uses the repository and subscription set that
 * init creates.
 */
package com.belsaren.activity.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.source.repository.NewsRepository;
import com.belsaren.activity.util.ScreenManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.iv_welcome_bg)
    ImageView welcomeBgIV;

    private CompositeSubscription subscriptions;
    private NewsRepository newsRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        this.setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        this.init();
        this.initViews();
        this.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Clears the advert request so its result no longer reaches the image view; relies on init
        // having run.
        this.subscriptions.clear();
    }

    private void init() {
        this.subscriptions = new CompositeSubscription();
        this.newsRepository = new NewsRepository();
    }

    private void initViews() {
        if (YoungApp.getTime() == null) {
            Observable.timer(3, TimeUnit.SECONDS).subscribe(aLong -> {
                MainActivity.start(this);
                this.finish();
            });
        } else {
            // Clearing the time means the next time this screen is shown it takes the MainActivity
            // branch.
            YoungApp.setTime(null);
            Observable.timer(2, TimeUnit.SECONDS).subscribe(aLong -> {
                this.finish();
            });
        }

    }

    private void loadData() {
        this.getWelcomeAdvert();
    }


    /**
     * 获取app启动欢迎广告
     */
    private void getWelcomeAdvert() {
        Subscription subscription = this.newsRepository
                .getWelcomeAdvert()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(welcomeAdvertEntity -> {
                    // With no ajax object the layout's default background stays in place.
                    if (welcomeAdvertEntity.getAjaxObject() != null) {
                        // A fixed suffix is appended to the cover image URL, and welcome_bg shows
                        // while the image loads.
                        Picasso.with(this)
                                .load(welcomeAdvertEntity.getAjaxObject().getCoverImg() + "@!mcover610-900")
                                .placeholder(R.drawable.welcome_bg)
                                .into(this.welcomeBgIV);
                    }
                }, throwable -> throwable.printStackTrace());
        // Kept in subscriptions so onDestroy can clear it.
        this.subscriptions.add(subscription);
    }
}
