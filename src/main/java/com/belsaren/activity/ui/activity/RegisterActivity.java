package com.belsaren.activity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.ui.fragment.RegisterFirstFragment;
import com.belsaren.activity.util.ScreenManager;

/**
 * Hosts the three register steps (phone, SMS code, password). Type 0 registers a new user,
 * type 1 sets a new password for a forgotten one.
 */
public class RegisterActivity extends BaseActivity {

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, RegisterActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_register);
        int type = getIntent().getIntExtra("type", 0);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(type == 0 ? "注册" : "找回密码");
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_container, RegisterFirstFragment.newInstance(type)).commit();
        }
    }

    /**
     * Shows the next step; back returns to the step before.
     */
    public void startToFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.register_container, fragment).addToBackStack(null).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
