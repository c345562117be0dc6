/*
 * Shows the app's name and version and opens three further pages: the FAQ as a web page in
 * WebActivity, and two other activities for the introduction and the service protocol. The
 * activity registers with ScreenManager on creation and removes itself on destroy, and the
 * toolbar's up arrow simply finishes it.
 */
package com.belsaren.activity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.util.DeviceUtils;
import com.belsaren.activity.util.ScreenManager;

/**
 * About the app: its name and version, and the way to the FAQ page, the functional introduction
 * and the user service protocol.
 */
public class AboutActivity extends BaseActivity {

    /**
     * Starts the page from any Context; no extras are needed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and popped in onDestroy, so ScreenManager holds the activity only while it
        // lives.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("关于");
        }
        ((TextView) findViewById(R.id.version)).setText(getString(R.string.app_name) + " "
                + DeviceUtils.getAppVersionName(this));
        findViewById(R.id.faq).setOnClickListener(view -> {
            Intent intent = new Intent(this, WebActivity.class);
            // The FAQ address is built from RxService.SERVER with plain http and the path
            // /page/faq, and is passed with its heading as the extras "url" and "title".
            intent.putExtra("url", "http://" + RxService.SERVER + "/page/faq");
            intent.putExtra("title", "常见问题");
            startActivity(intent);
        });
        findViewById(R.id.function_intro).setOnClickListener(view ->
                startActivity(new Intent(this, FunctionalIntroductionActivity.class)));
        findViewById(R.id.service_protocol).setOnClickListener(view ->
                startActivity(new Intent(this, UserServiceProtocolActivity.class)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the page instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
