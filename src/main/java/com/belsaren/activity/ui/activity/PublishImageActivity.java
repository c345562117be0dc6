package com.belsaren.activity.ui.activity;

/**
 * Sends pictures (extra "type" 6, a young painter's work) with a title and an optional text; the
 * same screen as PublishArticleActivity, with at least one picture and no drafts.
 */
public class PublishImageActivity extends PublishArticleActivity {

    @Override
    boolean forImages() {
        return true;
    }
}
