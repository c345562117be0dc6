/*
 * Shows the events overview screen: a back button and a container into which FragmentEventManager
 * is placed once, with ButterKnife binding the views and ScreenManager tracking the activity while
 * it lives.
 */
package com.belsaren.activity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.ui.fragment.FragmentEventManager;
import com.belsaren.activity.util.ScreenManager;

/**
 * The events overview: hosts FragmentEventManager (recommended, upcoming, running and ended
 * activities, each leading on to its full list in RecommendActivity).
 */
public class ActivityEventManagement extends BaseActivity {

    @BindView(R.id.back)
    ImageView backIV;
    @BindView(R.id.add_event)
    LinearLayout llAddEvent;

    /**
     * Kept from bind so the view bindings can be released in onDestroy.
     */
    private Unbinder mBind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_event_management);
        mBind = ButterKnife.bind(this);
        backIV.setOnClickListener(view -> finish());
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.event_container, new FragmentEventManager()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        mBind.unbind();
    }
}
