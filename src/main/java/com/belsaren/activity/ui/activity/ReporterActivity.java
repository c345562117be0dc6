/*
 * Shows one user's reporter card. It reads the user id from the Intent, fetches that user's
 * profile on an io thread, and fills in photo, reporter order, school, name and class on the main
 * thread. A progress dialog covers the request, and onDestroy releases both the dialog and the
 * request subscription.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.ScreenManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ReporterActivity extends BaseActivity {
    @BindView(R.id.userPhoto)
    ImageView userPhoto;
    @BindView(R.id.reporterOrder)
    TextView reporterOrder;
    @BindView(R.id.schoolName)
    TextView schoolName;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userClass)
    TextView userClass;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private CompositeSubscription subscriptions;
    private UserRepository userRepository;
    private ProgressDialog progressDialog;

    private int userId;

    /**
     * Launcher for this screen; the id travels as the int extra "userId" that init reads.
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, ReporterActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_reporter);
        ButterKnife.bind(this);
        // Order matters: init creates the repository and subscriptions, initViews creates the
        // dialog, and loadData needs both.
        init();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Drops the request so its callback cannot update views after destroy; the dialog is then
        // dismissed to release its window.
        subscriptions.clear();
        progressDialog.dismiss();
    }

    private void init() {
        ivBack.setOnClickListener(v -> finish());
        // A missing extra gives id 0, which is still sent in the request.
        userId = getIntent().getIntExtra("userId", 0);
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
    }

    private void loadData() {
        setLoadingIndicator(true);
        getReporter();
    }

    private void getReporter() {
        Subscription subscription = userRepository.getReporter(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        userEntity -> {
                            setLoadingIndicator(false);
                            UserEntity.User user = userEntity.getAjaxObject();
                            reporterOrder.setText(user.getReporterOrder());
                            schoolName.setText(user.getSchoolName());
                            userName.setText(user.getRealUserName());
                            userClass.setText(user.getUserClass());
                            // The size suffix is added to the raw photo URL; the placeholder shows
                            // until Picasso finishes loading.
                            Picasso.with(this).load(user.getUserPhoto() + "@!web200200").placeholder(R.drawable.reporter_text).into(userPhoto);
                        }, throwable -> {
                            throwable.printStackTrace();
                            setLoadingIndicator(false);
                            // Any failure hides the dialog and shows a generic error toast,
                            // leaving every field empty.
                            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                );
        subscriptions.add(subscription);
    }

    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            progressDialog.show();
        } else {
            // hide() keeps the dialog for reuse; only onDestroy dismisses it.
            progressDialog.hide();
        }
    }


}
