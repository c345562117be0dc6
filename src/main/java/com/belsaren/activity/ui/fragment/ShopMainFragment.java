/*
 * Shows a list of shop goods, topped by a header image, loaded from the user repository when the
 * view is created, and opens a screen chosen by each good's type when a row is tapped. init sets
 * up the subscriptions, repository, adapter and progress dialog before calling getcomposition,
 * which uses all of them. The request runs on an io thread and its reply is handled on the main
 * thread: result code 0 fills the adapter and adds the header, and any other code shows the
 * server's description in an error toast. Each request is kept in subscriptions so onDestroy can
 * stop it.
 */
package com.belsaren.activity.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.CompositionEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.activity.ActivityEventRegister;
import com.belsaren.activity.ui.activity.GoodDetailActivity;
import com.belsaren.activity.ui.activity.SubscribeInformtion;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.wcy.htmltext.HtmlText;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShopMainFragment extends Fragment {

    @BindView(R.id.fs_recyclerview)
    RecyclerView rc;
    SMAdapter adapter;
    /**
     * Holds the running request so onDestroy can unsubscribe it before the fragment goes away.
     */
    private CompositeSubscription subscriptions;
    private UserRepository userRepository;
    List<CompositionEntity.ListBean> list;
    private ProgressDialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopmainragment, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        subscriptions = new CompositeSubscription();

        userRepository = new UserRepository();
        list = new ArrayList<>();

        rc.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with null data, so no rows show until setNewData runs in getcomposition.
        adapter = new SMAdapter(R.layout.item_shop, null);
        rc.setAdapter(adapter);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.wait));
        getcomposition();
    }

    /**
     * The dialog is shown first, and both the success and error callbacks close it, so it does not
     * stay up after a reply or a failure.
     */
    private void getcomposition() {
        mProgressDialog.show();
        Subscription subscription = userRepository.getComposition(null, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResponse -> {

                    mProgressDialog.dismiss();
                    // Zero is the only result code treated as success.
                    if (listHttpResponse.getOpResult() == 0) {
                        adapter.setNewData(listHttpResponse.getOpResultObj().getList());

                        // The header comes from the same response and is added after the rows are
                        // set, once per successful reply.
                        View view = View.inflate(getActivity(), R.layout.item_header_shop_main, null);
                        ImageView img = (ImageView) view.findViewById(R.id.img_header);
                        Glide.with(getActivity()).load(listHttpResponse.getOpResultObj().getImgUrl()).into(img);
                        adapter.addHeaderView(view);

                        adapter.notifyDataSetChanged();
                    } else {
                        Toasty.error(getActivity(), listHttpResponse.getOpResultDes()).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mProgressDialog.cancel();
                    // The toast text is one fixed string, shown for any failure whatever its
                    // cause.
                    Toasty.error(getActivity(), "网络错误").show();
                });
        subscriptions.add(subscription);
    }

    /**
     * Formats a price with exactly two decimal places for the rows, e.g. 12.5 gives "12.50" and 3
     * gives "3.00".
     */
    public String change(double num) {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        return df.format(num);
    }

    @Override
    public void onDestroy() {
        // stop pending requests so their callbacks don't touch the released dialog, and close
        // the dialog, which those callbacks no longer will
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        super.onDestroy();
    }

    /**
     * Binds each good to an item_shop row: name, HTML description, price and image, plus a tap
     * handler on the whole row.
     */
    class SMAdapter extends BaseQuickAdapter<CompositionEntity.ListBean> {

        public SMAdapter(int layoutResId, List<CompositionEntity.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, CompositionEntity.ListBean data) {
            holder.setText(R.id.is_goodname, data.getGoodName());
            HtmlText.from(data.getGoodDesc()).into((TextView) holder.getView(R.id.is_goodDesc));
            // The price gets the yuan sign in front, so 9.9 shows as ¥9.90.
            holder.setText(R.id.is_price, "¥" + change(data.getGoodPrice()));
            // The error drawable is shown while the image loads.
            Glide.with(mContext).load(data.getGoodImg()).placeholder(R.drawable.error).into((ImageView) holder.getView(R.id.is_image));

            holder.setOnClickListener(R.id.ll_item_shop, v -> {
                // Type 1 opens event registration with the item's id (not its goodId) and
                // onlyReport; type 2 opens SubscribeInformtion with no extras; every other type
                // opens GoodDetailActivity with goodId and the type itself.
                if (data.getMallGoodType() == 1) {
                    Intent intent = new Intent(getActivity(), ActivityEventRegister.class);
                    intent.putExtra("activityId", data.getId());
                    intent.putExtra("onlyReport",data.getOnlyReport());
                    startActivity(intent);
                } else if (data.getMallGoodType() == 2) {
                    Intent intent = new Intent(getActivity(), SubscribeInformtion.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                    intent.putExtra("goodId", data.getGoodId());
                    intent.putExtra("mallGoodType", data.getMallGoodType());
                    startActivity(intent);
                }
            });
        }
    }
}
