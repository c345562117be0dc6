/*
 * Fetches grades from SchoolRepository, lists them, and hands the chosen grade back to the caller
 * via setResult. gradeId and gradeName start from the intent extras and are replaced when a row is
 * tapped. A tap, the back key and the home arrow all end in onBackPressed, which puts the current
 * pair into the result intent and finishes. On a failed fetch only a toast appears, and leaving
 * returns the pair passed in.
 */
package com.belsaren.activity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.GradeEntity;
import com.belsaren.activity.data.source.repository.SchoolRepository;
import com.belsaren.activity.ui.adapter.GradeInfoAdapter;
import com.belsaren.activity.util.ScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Lets the user pick a grade and hands it back as "gradeId"/"gradeName" extras. Every exit sets
 * RESULT_OK: with the tapped row, or with the values passed in.
 */
public class GradeInfoActivity extends BaseActivity {

    private GradeInfoAdapter gradeInfoAdapter;
    private CompositeSubscription subscriptions;
    /**
     * Defaults to 0 if the caller sends no gradeId extra.
     */
    private int gradeId;
    /**
     * Null if no gradeName extra is sent.
     */
    private String gradeName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_list);
        subscriptions = new CompositeSubscription();
        gradeId = getIntent().getIntExtra("gradeId", 0);
        gradeName = getIntent().getStringExtra("gradeName");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("选择年级");
        }
        gradeInfoAdapter = new GradeInfoAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(gradeInfoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both id and name are read from the adapter's item at the tapped position.
                GradeEntity.Grade grade = gradeInfoAdapter.getItem(position);
                gradeId = grade.getGradeId();
                gradeName = grade.getGradeName();
                // Exiting via onBackPressed puts this grade into the result.
                onBackPressed();
            }
        });
        // Runs the request on an io thread and delivers to the main thread, where setNewData fills
        // the list; onDestroy cancels it through subscriptions.
        subscriptions.add(new SchoolRepository().getGradeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> gradeInfoAdapter.setNewData(entity.getAjaxObject()), throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Unsubscribes so a late reply does not reach a destroyed activity.
        subscriptions.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Not finish, so that the home arrow also returns a result.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Started with gradeId 2 and a row holding grade 4 tapped, the result carries 4; with no
        // tap it carries 2.
        Intent intent = new Intent();
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("gradeName", gradeName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
