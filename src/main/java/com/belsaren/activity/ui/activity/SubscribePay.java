/*
 * Shows the order number after a successful payment and sends every way out back to MainActivity
 * through ScreenManager, which pops the other registered screens. The number arrives as the
 * "order" extra set by SubscribeOrder.
 */
package com.belsaren.activity.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.util.ScreenManager;

public class SubscribePay extends AppCompatActivity {

    @BindView(R.id.asp_back)
    TextView txtback;
    @BindView(R.id.asp_imgback)
    ImageView imgback;
    @BindView(R.id.asp_order)
    TextView txtorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.acticvity_subscribe_pay);
        ButterKnife.bind(this);
        String order = getIntent().getStringExtra("order");
        txtorder.setText("订单号："+order);
        // The image closes the flow without setting YoungApp's pay-success flag; the text button
        // below sets the flag first.
        imgback.setOnClickListener(v -> ScreenManager.getInstance().popAllActivityExceptOne(MainActivity.class));
        txtback.setOnClickListener(v -> {
            YoungApp.setPaySuccessful(true);
            ScreenManager.getInstance().popAllActivityExceptOne(MainActivity.class);
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from ScreenManager, matching the push in onCreate.
        ScreenManager.getInstance().popActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The stack is cleared back to MainActivity before the default back handling finishes this
        // screen.
        ScreenManager.getInstance().popAllActivityExceptOne(MainActivity.class);
        super.onBackPressed();
    }
}
