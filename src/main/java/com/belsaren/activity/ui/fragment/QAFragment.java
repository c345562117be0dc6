/*
 * Shows a vertical list of five fixed text entries and two entry points that open the follow and
 * answer screens. Views are bound in onCreateView, and the binding is released in onDestroyView.
 * Each string is bound to the item layout's number text view.
 */
package com.belsaren.activity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.ui.activity.MyAnswerActivity;
import com.belsaren.activity.ui.activity.MyFollowActivity;
import com.belsaren.activity.util.SpaceItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QAFragment extends BaseFragment {

    /**
     * Kept so onDestroyView can release the ButterKnife binding of this view's fields.
     */
    private Unbinder mBind;

    @BindView(R.id.rv_qa)
    RecyclerView rvQA;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qa, container,false);
        mBind = ButterKnife.bind(this,view);
        // Runs after binding, because initData uses rvQA.
        initData();
        return view;
    }
    private void initData() {
        List<String> mData = new ArrayList<>();
        mData.add("你好");
        mData.add("欢迎");
        mData.add("光临");
        mData.add("下次");
        mData.add("再来");
        System.out.println("data.Size"+mData.size());
        rvQA.setLayoutManager(new LinearLayoutManager(getContext()));
        // Spacing of 30 between list items; CommonAdapter then inflates item_qa once per entry.
        rvQA.addItemDecoration(new SpaceItemDecoration(30));
        rvQA.setAdapter(new CommonAdapter<String>(getContext(),R.layout.item_qa,mData) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_num,s);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the bound view references when the view goes away, even
        // though the fragment itself may live on.
        mBind.unbind();
    }

    @OnClick({R.id.ll_my_follow, R.id.ll_my_answer})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id because a single handler is bound to both rows.
        switch (view.getId()) {
            case R.id.ll_my_follow:
                startActivity(new Intent(getActivity(),MyFollowActivity.class));
                break;
            case R.id.ll_my_answer:
                startActivity(new Intent(getActivity(),MyAnswerActivity.class));
                break;
        }
    }
}
