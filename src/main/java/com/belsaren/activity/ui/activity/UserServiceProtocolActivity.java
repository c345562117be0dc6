/*
 * Shows a static layout whose back icon finishes the activity. Views are bound in onCreate and
 * released in onDestroy.
 */
package com.belsaren.activity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belsaren.activity.R;

public class UserServiceProtocolActivity extends AppCompatActivity {

    private Unbinder mBind;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_service_protocol);
        // Binding must follow setContentView, or the annotated views would not yet exist to be
        // found.
        mBind = ButterKnife.bind(this);

        ivBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, ivBack is null.
        mBind.unbind();
    }

}
