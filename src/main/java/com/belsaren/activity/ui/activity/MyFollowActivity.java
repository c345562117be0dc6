package com.belsaren.activity.ui.activity;

import android.app.Activity;

/**
 * The questions the user follows in the Q&A page (QAFragment, which nothing hosts, names it): a bare screen.
 */
public class MyFollowActivity extends Activity {
}
