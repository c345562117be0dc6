/*
 * Shows the activity_choose_article layout when created and holds no other logic.
 */
package com.belsaren.activity.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belsaren.activity.R;

public class ChooseArticleActivity extends Activity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_article);
  }
}
