/*
 * Login screen that checks a phone number and password, sends them to the user repository with
 * push and device details, and on success records the user and registers the push token before
 * closing. A click on the login button shows the progress dialog and then calls loginCheck, and
 * each outcome of loginCheck hides the dialog again. A successful login chains into
 * updateDeviceToken, whose success callback is where the screen finishes itself. Both requests are
 * added to one CompositeSubscription that onDestroy clears, so pending responses are dropped once
 * the screen is gone.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.Base64Util;
import com.belsaren.activity.util.DeviceUtils;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.view.MyEditText;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phone)
    MyEditText phoneEt;
    @BindView(R.id.pwd)
    MyEditText pwdEt;

    private CompositeSubscription subscriptions;
    private UserRepository userRepository;
    private ProgressDialog progressDialog;

    /**
     * 活动跳转
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // No extras are put on the intent, because the screen needs nothing from its caller.
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is pushed here and popped in onDestroy, so its ScreenManager entry matches
        // the activity's lifetime.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_login);
        // Views must be bound before initViews runs, because initViews hands the bound toolbar to
        // the action bar.
        ButterKnife.bind(this);
        init();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Clearing unsubscribes any login or device request still in flight, so their callbacks
        // cannot touch this destroyed screen.
        subscriptions.clear();
        progressDialog.dismiss();
    }

    private void init() {
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.login);
        }
        // The dialog is created once here and afterwards is only shown or hidden through
        // setLoadingIndicator.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
    }

    private void loginCheck() {
        String userCode = phoneEt.getText().toString();
        String userPwd = pwdEt.getText().toString();

        // An empty phone number or password stops before any request is made, and the dialog that
        // the click handler already showed must be hidden here.
        if (userCode.equals("") || userCode == null) {
            setLoadingIndicator(false);
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userPwd.equals("") || userPwd == null) {
            setLoadingIndicator(false);
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The push registration id is sent with the credentials, together with the device name,
        // app version, system version, the two constant arguments and the display size.
        String device_token = JPushInterface.getRegistrationID(getApplication());
        // Both credentials pass through Base64Util.getDes before they are sent. The request runs
        // on the io scheduler and its result is delivered on the main thread, where the Toast and
        // dialog calls are allowed.
        Subscription subscription = userRepository.loginCheck(Base64Util.getDes(userCode),
                Base64Util.getDes(userPwd),
                device_token, DeviceUtils.getDeviceName(), DeviceUtils.getAppVersionName(this), DeviceUtils.getSystemVersion(), "1", "1", DeviceUtils.getDisplaySize(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResponse -> {
                        // Any opResult other than 0 is a rejection, and the server's description
                        // is shown as it is; 0 means success and carries the user object.
                        if (httpResponse.getOpResult() != 0) {
                            setLoadingIndicator(false);
                            Toast.makeText(this,httpResponse.getOpResultDes(), Toast.LENGTH_SHORT).show();
                        } else if (httpResponse.getOpResult() == 0) {
                            // The user info is stored and the login flag set before
                            // updateDeviceToken, which receives the current user read back from
                            // YoungApp.
                            YoungApp.setUserInfo(httpResponse.getOpResultObj());
                            setLoadingIndicator(false);
                            YoungApp.setLogin(true);
                            updateDeviceToken(YoungApp.getCurrentUser());
                        }
                }, throwable -> {
                            // A network or parsing failure shows the generic error string rather
                            // than a message from the server.
                            throwable.printStackTrace();
                            setLoadingIndicator(false);
                            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                });
        subscriptions.add(subscription);
    }

    private void updateDeviceToken(UserEntity.User user) {
        String device_token = JPushInterface.getRegistrationID(this);
        Subscription subscription = userRepository.updateDevice(user.getUserCode(), device_token, "android", user.getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    // The screen closes only when the device update succeeds. If the update fails
                    // the error is just printed, and the user stays on this screen while already
                    // marked as logged in.
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                });
        subscriptions.add(subscription);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen; every other item is left to the superclass, and its
        // return value is passed on.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            progressDialog.show();
        } else {
            progressDialog.hide();
        }
    }

    @OnClick({R.id.login, R.id.forget, R.id.register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                setLoadingIndicator(true);
                loginCheck();
                break;
            case R.id.forget:
                // RegisterActivity gets 1 as its second argument for the forgotten-password button
                // and 0 for the register button.
                RegisterActivity.start(this, 1);
                break;
            case R.id.register:
                RegisterActivity.start(this, 0);
                break;
        }
    }
}
