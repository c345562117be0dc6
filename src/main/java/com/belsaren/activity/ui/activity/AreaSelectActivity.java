/*
 * Walks the user down the area hierarchy in one list: each pick records the chosen code and name
 * under keys for the current level, advances level, and loads the children of that code. The walk
 * ends either after the fourth level or when the server returns no children, and done hands back
 * whatever has been collected. level and addressInfo are the state shared between the click
 * handler and the load callback.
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
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.AreaEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.ScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Picks province, city, district and street one after the other (getArea of the area above;
 * no parent code gives the provinces). When an area has no areas below it, or the street is
 * picked, it answers RESULT_OK with the map "addressInfo": provId, provName, cityId, cityName,
 * districtId, districtName, streetId, streetName, as far as picked.
 */
public class AreaSelectActivity extends BaseActivity {

    /**
     * Key prefixes in pick order; LEVELS[level] names the level currently listed.
     */
    private static final String[] LEVELS = {"prov", "city", "district", "street"};

    private final HashMap<String, String> addressInfo = new HashMap<>();
    /**
     * Index into LEVELS of the level shown: 0 while provinces are listed, 3 for streets.
     */
    private int level = 0;
    private AreaAdapter areaAdapter;
    private UserRepository userRepository;
    private CompositeSubscription subscriptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_list);
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("选择地区");
        }
        areaAdapter = new AreaAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(areaAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaEntity area = areaAdapter.getItem(position);
                // Keys are the prefix plus "Id" or "Name": a pick at level 1 stores "cityId" and
                // "cityName".
                addressInfo.put(LEVELS[level] + "Id", area.getCode());
                addressInfo.put(LEVELS[level] + "Name", area.getName());
                level++;
                // After the street pick level reaches 4, so the result is sent without asking for
                // a fifth level.
                if (level == LEVELS.length) {
                    done();
                } else {
                    load(area.getCode());
                }
            }
        });
        // The first load has no parent code, which starts the walk at level 0.
        load(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        subscriptions.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void load(String parentCode) {
        subscriptions.add(userRepository.getArea(parentCode, YoungApp.getCurrentUser().getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getOpResult() != 0) {
                        Toast.makeText(this, response.getOpResultDes(), Toast.LENGTH_SHORT).show();
                    } else if (response.getOpResultObj() == null || response.getOpResultObj().isEmpty()) {
                        done();
                    } else {
                        // The children replace the previous level's rows, so the list shows one
                        // level at a time.
                        areaAdapter.setNewData(response.getOpResultObj());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * The HashMap goes in as a Serializable extra, so it is read back as a Serializable.
     */
    private void done() {
        setResult(RESULT_OK, new Intent().putExtra("addressInfo", addressInfo));
        finish();
    }

    /**
     * Shows each area's name in the platform's one-line list row.
     */
    static class AreaAdapter extends BaseQuickAdapter<AreaEntity> {

        AreaAdapter() {
            super(android.R.layout.simple_list_item_1, new ArrayList<AreaEntity>());
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, AreaEntity area) {
            baseViewHolder.setText(android.R.id.text1, area.getName());
        }
    }
}
