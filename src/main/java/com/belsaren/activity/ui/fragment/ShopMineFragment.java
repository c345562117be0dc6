/*
 * Fills a shop profile page with the current user's name and photo, and turns its entries into
 * links: one to address management and four to the order list. The three status entries open the
 * order list with an orderType extra, 1 from wait_to_pay, 2 from wait_to_receive and 3 from
 * wait_to_evaluate, while the all-orders entry sends none.
 */
package com.belsaren.activity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.ui.activity.AddressManagementActivity;
import com.belsaren.activity.ui.activity.MyOrderActivity;

public class ShopMineFragment extends Fragment {
    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_all_order)
    LinearLayout llAllOrder;
    @BindView(R.id.wait_to_receive)
    TextView waitToReceive;
    @BindView(R.id.wait_to_pay)
    TextView waitToPay;
    @BindView(R.id.wait_to_evaluate)
    TextView waitToEvaluate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_shopmine, container, false);
        ButterKnife.bind(this, inflate);
        init();
        return inflate;
    }

    /**
     * Must run after ButterKnife.bind, since every view used here is a bound field that is null
     * until then.
     */
    private void init() {
        llAddress.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), AddressManagementActivity.class));
        });

        // The user name and photo are read once per view creation, so later user changes show only
        // when the view is rebuilt. getCurrentUser must return a user here, or this line throws.
        tvName.setText(YoungApp.getCurrentUser().getUserName());
        // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the
        // fragment does.
        Glide.with(this).load(YoungApp.getCurrentUser().getUserPhoto()).into(ivHead);

        // No orderType extra is sent here, unlike the three status entries below.
        llAllOrder.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), MyOrderActivity.class));
        });

        // The extra values do not follow the on-screen order: receive sends 2, pay sends 1 and
        // evaluate sends 3.
        waitToReceive.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            intent.putExtra("orderType", 2);
            startActivity(intent);
        });
        waitToPay.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            intent.putExtra("orderType", 1);
            startActivity(intent);
        });
        waitToEvaluate.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            intent.putExtra("orderType", 3);
            startActivity(intent);
        });
    }
}
