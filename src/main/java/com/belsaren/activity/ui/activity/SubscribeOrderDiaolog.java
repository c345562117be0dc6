package com.belsaren.activity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;

/**
 * The vouchers of the subscription order, shown as a dialog. The server offers no vouchers, so
 * it says there are none.
 */
public class SubscribeOrderDiaolog extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_order_dialog);
        findViewById(R.id.dialog_close).setOnClickListener(view -> finish());
    }
}
