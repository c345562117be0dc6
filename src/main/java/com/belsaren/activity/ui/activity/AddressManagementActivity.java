/*
 * Lists the current user's addresses from UserRepository and keeps the list current by reloading
 * it in onResume and after every successful delete. Whether a row tap returns the address or opens
 * the editor depends on getCallingActivity, that is, on whether the screen was started for a
 * result. Network calls run on the io scheduler and deliver on the main thread; their
 * subscriptions are collected in one CompositeSubscription that is cleared in onDestroy. A server
 * answer with opResult 0 counts as success; any other value shows the server's description as a
 * toast.
 */
package com.belsaren.activity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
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
import com.belsaren.activity.data.entity.AddressEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.ScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The user's delivery addresses. Started for a result (ConfirmOrderActivity), a tap on an address
 * chooses it: result code 1 with the long extra "addressId". Otherwise a tap edits it in
 * AddressEditActivity (extra "userAddressId", 0 for a new one); an address can be deleted.
 */
public class AddressManagementActivity extends BaseActivity {

    private AddressAdapter addressAdapter;
    private UserRepository userRepository;
    /**
     * Holds every pending load and delete so onDestroy can cancel them before their callbacks
     * touch a finished activity.
     */
    private CompositeSubscription subscriptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_address_management);
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("收货地址");
        }
        addressAdapter = new AddressAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(addressAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressEntity address = addressAdapter.getItem(position);
                // getCallingActivity is non-null only for startActivityForResult, so a plain start
                // falls to the editor branch.
                if (getCallingActivity() != null) {
                    // The result code is 1, not RESULT_OK (which is -1), so the caller must check
                    // for 1.
                    setResult(1, new Intent().putExtra("addressId", address.getAddressId().longValue()));
                    finish();
                } else {
                    edit(address.getAddressId());
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AddressEntity address = addressAdapter.getItem(position);
                // convert registers only address_edit and address_delete as clickable children, so
                // any other id here means the delete button.
                if (view.getId() == R.id.address_edit) {
                    edit(address.getAddressId());
                } else {
                    // The address is deleted only after the user confirms; cancel does nothing.
                    new AlertDialog.Builder(AddressManagementActivity.this).setMessage("确定要删除该地址吗？")
                            .setPositiveButton("确定", (dialog, which) -> delete(address))
                            .setNegativeButton("取消", null).show();
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // An id of 0 opens the editor for a new address.
        findViewById(R.id.add_address).setOnClickListener(view -> edit(0L));
    }

    /**
     * Reloads on every return, so an address added or edited meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        // Each successful load replaces the whole list with the server's answer; a failed one
        // leaves the previous rows in place.
        subscriptions.add(userRepository.getAddress(YoungApp.getCurrentUser().getUserId(), false, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getOpResult() == 0) {
                        addressAdapter.setNewData(response.getOpResultObj());
                    } else {
                        Toast.makeText(this, response.getOpResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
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

    /**
     * The id is unboxed, so callers must pass a non-null value; the editor is started plainly, and
     * the list picks up changes through onResume.
     */
    private void edit(Long userAddressId) {
        startActivity(new Intent(this, AddressEditActivity.class).putExtra("userAddressId", userAddressId.longValue()));
    }

    /**
     * On success the list is reloaded from the server rather than trimmed locally, so positions
     * stay in step with the server's order.
     */
    private void delete(AddressEntity address) {
        UserEntity.User user = YoungApp.getCurrentUser();
        subscriptions.add(userRepository.deleteAddress(user.getUserId(), address.getAddressId(), user.getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getOpResult() == 0) {
                        load();
                    } else {
                        Toast.makeText(this, response.getOpResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }

    class AddressAdapter extends BaseQuickAdapter<AddressEntity> {

        AddressAdapter() {
            super(R.layout.item_address, new ArrayList<AddressEntity>());
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, AddressEntity address) {
            // The default badge shows only when isDefault equals 1; null or any other value hides
            // it. The detail line joins dependency and address with one space, so "A" and "B" show
            // as "A B", while name and telephone are joined with two spaces.
            baseViewHolder.setText(R.id.address_name, address.getName() + "  " + address.getTelephone())
                    .setText(R.id.address_detail, address.getDependency() + " " + address.getAddress())
                    .setVisible(R.id.address_default, address.getIsDefault() != null && address.getIsDefault() == 1)
                    .addOnClickListener(R.id.address_edit)
                    .addOnClickListener(R.id.address_delete);
        }
    }
}
