/*
 * Shows the reviews for the good whose id the hosting detail activity supplies, as a vertical list
 * or a single status message in its place. onCreateView inflates and binds the views, builds an
 * empty adapter, and then starts an RxJava request through UserRepository; the callbacks later
 * either fill the adapter or swap the list for the text view. The subscription is kept in a field
 * so onDestroyView can cancel it, which means onCreateView must have run first. Each row is bound
 * by the inner adapter from one GoodEvaluateEntity.
 */
package com.belsaren.activity.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.GoodEvaluateEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.activity.GoodDetailActivity;
import com.belsaren.activity.view.StarBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodEvaluateFragment extends Fragment {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_evaluate)
    TextView tvNoEvaluate;
    private GoodDetailActivity mActivity;
    private UserRepository mUserRepository;
    /**
     * Assigned only in onCreateView and released in onDestroyView, so a response cannot reach
     * views that have been torn down.
     */
    private Subscription mSubscription;


    private MyAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_good_evaluate, container, false);
        ButterKnife.bind(this, view);

        // The list is sized to the full default display width and height in pixels, using
        // RelativeLayout params, so its parent in the layout is expected to be a RelativeLayout.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        mRecyclerView.setLayoutParams(layoutParams);

        // The cast ties this fragment to GoodDetailActivity; any other host throws
        // ClassCastException here, before the request is made.
        mActivity = (GoodDetailActivity) getActivity();
        Integer goodId = mActivity.getGoodId();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no rows; rows only arrive through setNewData once the request succeeds with
        // a non-empty list.
        mAdapter = new MyAdapter(R.layout.item_good_evaluate_show, null);
        mRecyclerView.setAdapter(mAdapter);

        mUserRepository = new UserRepository();
        // Work runs on the io scheduler and results are observed on the main thread, which is what
        // lets both callbacks touch views directly.
        mSubscription = mUserRepository.getGoodEvaluate(goodId.longValue(), null, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // Only a result code of 0 is handled; any other code leaves both views
                            // in their inflated state.
                            if (response.getOpResult() == 0) {
                                if (response.getOpResultObj().size() == 0) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    tvNoEvaluate.setVisibility(View.VISIBLE);
                                    tvNoEvaluate.setText("暂无评论");
                                } else {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    tvNoEvaluate.setVisibility(View.GONE);
                                    mAdapter.setNewData(response.getOpResultObj());
                                }
                            }
                        },
                        throwable -> {
                            // Any error hides the list and shows the error text in its place.
                            throwable.printStackTrace();
                            mRecyclerView.setVisibility(View.GONE);
                            tvNoEvaluate.setVisibility(View.VISIBLE);
                            tvNoEvaluate.setText("网络错误");
                        }
                );

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending request is dropped with the views its answer would fill.
        mSubscription.unsubscribe();
    }

    class MyAdapter extends BaseQuickAdapter<GoodEvaluateEntity> {

        public MyAdapter(int layoutResId, List<GoodEvaluateEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GoodEvaluateEntity entity) {
            Glide.with(getActivity()).load(entity.getUserImg()).into((ImageView) baseViewHolder.getView(R.id.img_head));
            baseViewHolder
                    .setText(R.id.tv_username, entity.getUserName())
                    .setText(R.id.tv_evaluate_content, entity.getUserEvaluateContent())
                    .setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entity.getTime())));
            StarBar starBar = baseViewHolder.getView(R.id.star_bar);
            starBar.setStarMark(entity.getUserEvaluateNum());
            // The bar only displays the stored score; clicks cannot change it.
            starBar.setStarClickable(false);

            LinearLayout llImgs = baseViewHolder.getView(R.id.ll_img_show);
            ImageView ivFirst = baseViewHolder.getView(R.id.iv_first);
            ImageView ivSecond = baseViewHolder.getView(R.id.iv_second);
            ImageView ivThird = baseViewHolder.getView(R.id.iv_third);

            // Reset before binding because recycled rows may still show images from a previous
            // entity.
            ivFirst.setVisibility(View.GONE);
            ivSecond.setVisibility(View.GONE);
            ivThird.setVisibility(View.GONE);

            // Show at most the first three comma-separated images
            if (entity.getImgStr() != null) {
                llImgs.setVisibility(View.VISIBLE);
                // Splitting "a,b,c,d" gives four parts, but only indexes 0 to 2 map to a view, so
                // d is never shown; "a,b" shows two images and leaves the third hidden.
                String[] imgs = entity.getImgStr().split(",");
                for (int i = 0; i < imgs.length; i++) {
                    if (i == 0) {
                        ivFirst.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(imgs[0]).into(ivFirst);
                    } else if (i == 1) {
                        ivSecond.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(imgs[1]).into(ivSecond);
                    } else if (i == 2) {
                        ivThird.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(imgs[2]).into(ivThird);
                    }
                }
            } else {
                // With no image string the whole strip is removed, not just its three image views.
                llImgs.setVisibility(View.GONE);
            }
        }
    }

}
