package com.belsaren.activity.ui.activity;

import android.app.Activity;

/**
 * The user's answers in the Q&A page (QAFragment, which nothing hosts, names it): a bare screen.
 */
public class MyAnswerActivity extends Activity {
}
