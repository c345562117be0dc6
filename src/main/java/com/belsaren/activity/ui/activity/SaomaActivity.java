/*
 * Confirms a web login from the phone. It receives a session key in the Intent extra "key" and
 * shows the current user's avatar and name. On a button press it sends the user's encoded id, that
 * key and the user's token to the login service. A result of 0 shows success and closes the
 * screen; any other result shows the server's message. A signed-in user must exist, because the
 * current user is read here without a null check.
 */
package com.belsaren.activity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.Base64Util;
import com.belsaren.activity.util.CircleTransform;
import com.belsaren.activity.util.ScreenManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SaomaActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.logintouxiang)
    ImageView touxiang;
    @BindView(R.id.loginming)
    TextView loginming;
    @BindView(R.id.loginweb_button)
    Button login;

    private CompositeSubscription subscriptions;
    private UserRepository userRepository;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_saoma);
        ButterKnife.bind(this);

        // Read once and captured by the click handler, so every press reuses the same key.
        String webSessionKey = getIntent().getStringExtra("key");

        init();

        // Set after init, which creates the repository and subscriptions that getInfo needs.
        login.setOnClickListener(v -> getInfo(webSessionKey));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        subscriptions.clear();
    }

    public void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.app_name);
        }

        // A null or empty photo falls back to the default icon; otherwise Picasso loads the photo
        // cropped to a circle.
        if (YoungApp.getCurrentUser().getUserPhoto() != null && !YoungApp.getCurrentUser().getUserPhoto().equals("")) {

            String photoUrl = YoungApp.getCurrentUser().getUserPhoto();
            // Only URLs containing this host string get the size suffix; all others load as they
            // are.
            if (photoUrl.contains("photos.example"))
                photoUrl = photoUrl + "@!web200200";

            Picasso.with(this)
                    .load(photoUrl)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_icon)
                    .into(touxiang);
        } else {
            touxiang.setImageResource(R.drawable.user_icon);
        }

        loginming.setText(YoungApp.getCurrentUser().getUserName());

        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
    }

    public void getInfo(String webSessionKey) {
        // The numeric user id is turned into a string and passed through Base64Util.getDes before
        // it is sent.
        String userId = Base64Util.getDes(String.valueOf(YoungApp.getCurrentUser().getUserId()));

        // Failures only show a generic error toast; the screen stays open and nothing is retried.
        Subscription subscription = userRepository.loginWeb(userId, webSessionKey, YoungApp.getCurrentUser().getUserToken(), "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginwebEntity -> {
                            // Only result 0 closes the screen; otherwise the user stays here and
                            // may press the button again.
                            if (loginwebEntity.getOpResult() == 0) {
                                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(this, loginwebEntity.getOpResultDes(), Toast.LENGTH_SHORT).show();
                            }
                        }, throwable -> Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                );
        subscriptions.add(subscription);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in init, closes the screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
