/*
 * Activity that only runs the base onCreate and sets no content view, so it opens as an empty
 * screen.
 */
package com.belsaren.activity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 功能介绍
 * 无页面
 */
public class FunctionalIntroductionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
