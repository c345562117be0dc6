/*
 * Shows one video with a media controller, titled from the launching intent, and registers itself
 * with ScreenManager from onCreate until onDestroy. Views are bound by ButterKnife in onCreate and
 * released in onDestroy.
 */
package com.belsaren.activity.ui.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.util.ScreenManager;

/**
 * Plays the video at extra "path" under the title of extra "name"; "全屏" turns the screen to
 * landscape and back.
 */
public class TextureVideoActivity extends BaseActivity {

    @BindView(R.id.tp_toolbar)
    RelativeLayout layout;
    @BindView(R.id.tp_layout)
    RelativeLayout videoLayout;
    @BindView(R.id.tp_back)
    ImageView imgback;
    @BindView(R.id.tp_big)
    TextView txtfullscreen;
    @BindView(R.id.tp_name)
    TextView txtname;

    private Unbinder mBind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy, so popAllActivityExceptOne can finish this screen
        // while it is open.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_texture_video);
        // Must run before any bound field below is used, since those fields are filled only here.
        mBind = ButterKnife.bind(this);
        txtname.setText(getIntent().getStringExtra("name"));
        imgback.setOnClickListener(view -> finish());
        txtfullscreen.setOnClickListener(view -> {
            // True unless already landscape, so a tap from portrait or an unset orientation goes
            // landscape, and the next tap goes back to portrait.
            boolean full = getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            txtfullscreen.setText(full ? "退出全屏" : "全屏");
        });
        // Looked up inside the bound layout rather than bound itself.
        VideoView videoView = (VideoView) videoLayout.findViewById(R.id.tp_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Releases the bindings made in onCreate.
        mBind.unbind();
    }
}
