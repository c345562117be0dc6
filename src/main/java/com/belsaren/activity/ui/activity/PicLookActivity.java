/*
 * ButterKnife fills img and layout in onCreate, and the Unbinder it returns clears them in
 * onDestroy. Glide loads the "path" extra into img, and taps on either view close the screen.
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
import com.bumptech.glide.Glide;

/**
 * Shows one picture (extra "path", an address or a file) over the whole screen; a tap closes it.
 */
public class PicLookActivity extends BaseActivity {

    @BindView(R.id.pic_look)
    ImageView img;
    @BindView(R.id.ll_piclook)
    LinearLayout layout;

    private Unbinder mBind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_look);
        // Must follow setContentView, since binding searches the views of the layout just set.
        mBind = ButterKnife.bind(this);
        Glide.with(this).load(getIntent().getStringExtra("path")).into(img);
        // Both views finish the screen, so a tap on the picture closes it just as a tap on the
        // space around it does.
        layout.setOnClickListener(view -> finish());
        img.setOnClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls img and layout, so nothing after this may use them.
        mBind.unbind();
    }
}
