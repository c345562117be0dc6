/*
 * Shows the shipping packages of one order, whose id comes from the launching intent, as a single
 * list with pull-to-refresh and a retry control. getLogsiticsKind fetches the packages on an IO
 * thread, then on the main thread flattens them into list, where each package adds its goods rows
 * followed by one summary row, and switches between the list and the message panel. LKAdapter
 * picks a row layout from each item's type value, 1 for goods and 0 for the summary row, whose
 * button opens LogisticsActivity for that package. show and hide drive the refresh spinner around
 * each request.
 */
package com.belsaren.activity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.LogisticsKindEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LogisticsKindActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Built once in init over list; later changes come from mutating list and calling
     * notifyDataSetChanged.
     */
    private LKAdapter adapter;

    @BindView(R.id.al_rv)
    RecyclerView rv;

    @BindView(R.id.al_sr)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.al_text)
    TextView txt;

    @BindView(R.id.bt_back)
    ImageView img;

    @BindView(R.id.bt_title)
    TextView txtname;

    @BindView(R.id.al_linear)
    LinearLayout linearLayout;

    @BindView(R.id.al_btn)
    TextView txtbtn;

    @BindView(R.id.al_txt)
    TextView txtrefresh;

    /**
     * Holds every request started by getLogsiticsKind so that onDestroy can clear them together.
     */
    private CompositeSubscription subscriptions;
    private UserRepository userRepository;
    Long orderId;
    /**
     * Rows for the adapter: created in init and refilled in place on each response rather than
     * replaced.
     */
    List<LogisticsKindEntity.GoodsBean> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logisticskind);
        ButterKnife.bind(this);

        txtname.setText("查看物流");
        // The back icon in the title bar just closes this screen.
        img.setOnClickListener(view -> finish());
        init();
    }

    public void init() {
        // The package-count text stays hidden until a non-empty response arrives.
        txt.setVisibility(View.GONE);

        // Retry control on the message panel; it reruns the same request as a pull-to-refresh.
        txtbtn.setOnClickListener(view -> {
            getLogsiticsKind(true);
        });

        // These must exist before the adapter and the first request, since both use list,
        // subscriptions and userRepository.
        list = new ArrayList<>();
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);

        adapter = new LKAdapter(this, list);

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        // Spinner on for the first load; the response and error handlers turn it off through hide.
        show();
        getLogsiticsKind(false);
    }

    public void getLogsiticsKind(boolean isRefresh) {
        // The message panel is hidden while the request runs; the handlers show it again on empty
        // data or failure.
        linearLayout.setVisibility(View.GONE);
        // Re-read on every call; a missing extra gives 0, which is still sent as the order id.
        orderId = getIntent().getLongExtra("orderid", 0);
        Subscription subscription = userRepository.getLogisticsKind(orderId, YoungApp.getCurrentUser().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResponse -> {
                    hide();
                    // An opResult of 0 takes the success path; any other value is shown like a
                    // failure.
                    if (listHttpResponse.getOpResult() == 0) {
                        // Cleared before refilling so a refresh does not append to the previous
                        // rows.
                        list.clear();
                        for (int i = 0; i < listHttpResponse.getOpResultObj().size(); i++) {
                            for (int j = 0; j < listHttpResponse.getOpResultObj().get(i).getGoods().size(); j++) {
                                // Marks every goods item as type 1 so GoodsDelegate renders it.
                                listHttpResponse.getOpResultObj().get(i).getGoods().get(j).setType(1);
                            }
                            list.addAll(listHttpResponse.getOpResultObj().get(i).getGoods());
                            // After each package's goods comes one type-0 summary row with the
                            // package's company, tracking number and the image of its first goods
                            // item. Example: packages with 2 and 1 goods give five rows: goods,
                            // goods, summary, goods, summary.
                            LogisticsKindEntity.GoodsBean goodsBean = new LogisticsKindEntity.GoodsBean();
                            goodsBean.setType(0);
                            goodsBean.setGoodImg(listHttpResponse.getOpResultObj().get(i).getGoods().get(0).getGoodImg());
                            goodsBean.setLogisticsCompany(listHttpResponse.getOpResultObj().get(i).getLogisticsCompany());
                            goodsBean.setLogisticsNumber(listHttpResponse.getOpResultObj().get(i).getLogisticsNumber());
                            list.add(goodsBean);
                        }
                        // With zero packages the list stays empty and the message panel takes the
                        // place of the list.
                        if (listHttpResponse.getOpResultObj().size() == 0) {
                            txt.setText("");
                            linearLayout.setVisibility(View.VISIBLE);
                            txtrefresh.setText("暂无数据");
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            txt.setVisibility(View.VISIBLE);
                            // The count is of packages, not rows; for the example above it shows
                            // 2.
                            txt.setText("共" + listHttpResponse.getOpResultObj().size() + "件包裹");
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Old rows are removed so a failed refresh leaves no stale packages behind
                        // the message.
                        list.clear();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        linearLayout.setVisibility(View.VISIBLE);
                        txtrefresh.setText("网络异常");
                    }
                }, throwable -> {
                    // Network or parsing errors end the spinner and show the same message panel as
                    // a non-zero opResult.
                    hide();
                    throwable.printStackTrace();
                    list.clear();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    linearLayout.setVisibility(View.VISIBLE);
                    txtrefresh.setText("网络异常");
                });

        subscriptions.add(subscription);
    }

    /**
     * Each row's getType value decides which of the two delegates binds it.
     */
    class LKAdapter extends MultiItemTypeAdapter<LogisticsKindEntity.GoodsBean> {

        public LKAdapter(Context context, List<LogisticsKindEntity.GoodsBean> datas) {
            super(context, datas);
            addItemViewDelegate(new GoodsDelegate());
            addItemViewDelegate(new EndDelegate());
        }

        public class GoodsDelegate implements ItemViewDelegate<LogisticsKindEntity.GoodsBean> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_goods_desc;
            }

            @Override
            public boolean isForViewType(LogisticsKindEntity.GoodsBean goodsBean, int position) {
                // Goods rows carry type 1, set in getLogsiticsKind.
                return goodsBean.getType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, LogisticsKindEntity.GoodsBean goodsBean, int position) {
                holder.setText(R.id.igd_goodsname, goodsBean.getGoodName());
                Glide.with(mContext).load(goodsBean.getGoodImg()).placeholder(R.drawable.error).into((ImageView) holder.getView(R.id.igd_imageView));
                // Two decimals and at least one integer digit, then the currency suffix: 12.5
                // becomes 12.50 and 0.3 becomes 0.30.
                holder.setText(R.id.goods_money, new DecimalFormat("#0.00").format(goodsBean.getGoodPrice()) + "元");
                // A null quantity leaves the count text empty instead of showing the prefix
                // followed by null.
                if (goodsBean.getGoodNum() == null) {
                    holder.setText(R.id.igd_goodscount, "");
                } else {
                    holder.setText(R.id.igd_goodscount, "数量x" + goodsBean.getGoodNum());
                }
                if (goodsBean.getGoodType() == null) {
                    // Writes an empty string back into the item, so a null goods type is replaced
                    // on the bean itself and later binds skip this branch.
                    goodsBean.setGoodType("");
                }
                holder.setText(R.id.igd_goodstype, goodsBean.getGoodType().toString());
            }
        }

        public class EndDelegate implements ItemViewDelegate<LogisticsKindEntity.GoodsBean> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_select_logistics;
            }

            @Override
            public boolean isForViewType(LogisticsKindEntity.GoodsBean goodsBean, int position) {
                // Summary rows carry type 0, set in getLogsiticsKind.
                return goodsBean.getType() == 0;
            }

            @Override
            public void convert(ViewHolder holder, LogisticsKindEntity.GoodsBean goodsBean, int position) {
                // Opens the tracking screen with the row's image, the company passed under the
                // companyNumber key, and the tracking number.
                holder.setOnClickListener(R.id.isl_getorpay, view ->
                        startActivity(new Intent(LogisticsKindActivity.this, LogisticsActivity.class)
                                .putExtra("imgUrl", goodsBean.getGoodImg())
                                .putExtra("companyNumber", goodsBean.getLogisticsCompany())
                                .putExtra("logisticsNumber", goodsBean.getLogisticsNumber())));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Same request as the first load; the spinner is already showing because the user pulled.
        getLogsiticsKind(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are dropped, so their answers no longer reach the views.
        subscriptions.clear();
    }

    public void hide() {
        // Posting defers the change to the view's message queue, so it also takes effect when
        // called before the first layout.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }

    public void show() {
        // Same deferral as hide, used for the first load started from init.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }
}
