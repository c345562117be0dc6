/*
 * Shows one order, loaded from UserRepository by the orderId intent extra, as a list of goods. The
 * list has a header with status, trade number, time and receiver, and a footer with the price
 * breakdown, and the order status decides which action buttons show. Each fetch rebuilds the
 * adapter and the button states, and getDetail runs again after a successful payment or receipt
 * confirmation. Paying fetches an order string from the server, hands it to the Alipay PayTask on
 * a worker thread, and returns the result map to the main thread through mHandler. Every network
 * request goes into subscriptions, which onDestroy clears.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.OrderDetailEntity;
import com.belsaren.activity.data.entity.OrderGoodsEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.PayResult;
import com.belsaren.activity.util.ScreenManager;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderDetailActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_to_pay)
    TextView tvToPay;
    @BindView(R.id.tv_see_logistics)
    TextView tvSeeLogistics;
    @BindView(R.id.tv_confirm_order)
    TextView tvConfirmOrder;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;

    /**
     * Read once from the orderId extra in onCreate; it is 0 when the extra is absent and is sent
     * as is to every request.
     */
    private long mOrderId;
    private UserRepository mUserRepository;
    private ProgressDialog mProgressDialog;
    /**
     * Holds every request started here so onDestroy can drop them all in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Built with the no-argument Handler constructor while the activity is created on the main
     * thread, so handleMessage runs on the main thread and may touch views even though the pay
     * thread sends the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A payment that ends after the screen is gone has no views left to update.
            if (isDestroyed()) {
                return;
            }
            // Only what 1 is handled, which is the value zhifubao sends with the PayTask result
            // map as obj.
            switch (msg.what) {
                case 1:

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.d("关于支付", payResult.toString());
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // tvToPay stays unclickable here; the refreshed status decides which
                        // buttons are shown.
                        getDetail(mOrderId);
                    } else {
                        Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Re-enabled only on failure, which undoes the setClickable(false) in
                        // zhifubao so the user can try again.
                        tvToPay.setClickable(true);
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ScreenManager.getInstance().pushActivity(this);
        ButterKnife.bind(this);
        back.setOnClickListener((v) -> {
            finish();
        });
        mOrderId = getIntent().getLongExtra("orderId", 0);
        mUserRepository = new UserRepository();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.wait));
        // This is the first fetch; the buttons keep their layout visibility until it answers.
        getDetail(mOrderId);

        tvSeeLogistics.setOnClickListener((v) -> {
            startActivity(new Intent(OrderDetailActivity.this, LogisticsKindActivity.class)
                    .putExtra("orderid", mOrderId));
        });

        // The dialog's confirm button sends the receipt confirmation and starts a refresh at once,
        // and confirmGoods refreshes again when the server reports success.
        tvConfirmOrder.setOnClickListener((v) -> {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setConfirmClickListener((sweetAlertDialog) -> {
                        confirmGoods(mOrderId);
                        onRefresh();
                        sweetAlertDialog.dismiss();
                    })
                    .setTitleText("我已收到商品,确认收货")
                    .setConfirmText("确认收货")
                    .showCancelButton(true)
                    .setCancelText(" 取 消 ")
                    .setCancelClickListener((sweetAlertDialog) -> sweetAlertDialog.dismiss())
                    .show();
        });

        tvEvaluate.setOnClickListener((v) -> {
            Intent intent = new Intent(this, EvaluateActivity.class);
            intent.putExtra("orderId", mOrderId);
            startActivity(intent);
        });

        tvToPay.setOnClickListener((v) -> {
            getPayInfo(mOrderId);
        });
    }

    /**
     * Shows the wait dialog, asks the server for the order string and passes it to zhifubao; a
     * nonzero opResult only closes the dialog, and a network error also shows a toast.
     */
    public void getPayInfo(Long orderId) {
        mProgressDialog.show();
        subscriptions.add(mUserRepository.getPayInfo(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mProgressDialog.dismiss();
                    if (response.getOpResult() == 0) {
                        String orderInfo = response.getOpResultObj().getOrderInfo();
                        zhifubao(orderInfo);
                    }
                }, throwable -> {
                    mProgressDialog.dismiss();
                    throwable.printStackTrace();
                    Toast.makeText(OrderDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Sends the receipt confirmation with the current user's id; opResult 0 triggers a refresh,
     * while any other result or an error shows a retry toast.
     */
    public void confirmGoods(Long orderid) {
        subscriptions.add(mUserRepository.confirmGoods(orderid, YoungApp.getCurrentUser().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getOpResult() == 0) {
                        onRefresh();
                    } else {
                        Toast.makeText(this, "网络异常请重试", Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, "网络异常请重试", Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Loads the order for the current user and rebuilds the whole list, with a new layout manager
     * and a new MyAdapter carrying a fresh header and footer on each call, so refreshes replace
     * the views rather than stack them.
     */
    private void getDetail(Long orderId) {
        mProgressDialog.show();
        subscriptions.add(mUserRepository.getOrderDetail(YoungApp.getCurrentUser().getUserId(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    mProgressDialog.dismiss();
                    if (response.getOpResult() == 0) {
                        View header = getHeader(response.getOpResultObj());
                        View footer = getFooter(response.getOpResultObj());
                        rv.setLayoutManager(new LinearLayoutManager(this));
                        MyAdapter adapter = new MyAdapter(R.layout.item_goods_desc, response.getOpResultObj().getGoodDetailDtoList());
                        adapter.removeAllFooterView();
                        adapter.removeAllHeaderView();
                        adapter.addHeaderView(header);
                        adapter.addFooterView(footer);
                        rv.setAdapter(adapter);
                        // The status picks the action bar: 0 shows only pay, 5 shows logistics and
                        // confirm, 99 shows only evaluate, and other values hide pay, logistics
                        // and confirm.
                        Integer orderStatus = response.getOpResultObj().getOrderStatus();
                        if (orderStatus == 0) {  // 待付款
                            tvToPay.setVisibility(View.VISIBLE);
                            tvConfirmOrder.setVisibility(View.GONE);
                            tvSeeLogistics.setVisibility(View.GONE);
                            tvEvaluate.setVisibility(View.GONE);
                        } else if (orderStatus == 5) {  // 待收货
                            tvSeeLogistics.setVisibility(View.VISIBLE);
                            tvConfirmOrder.setVisibility(View.VISIBLE);
                            tvToPay.setVisibility(View.GONE);
                            tvEvaluate.setVisibility(View.GONE);
                        } else if (orderStatus == 99) {
                            tvEvaluate.setVisibility(View.VISIBLE);
                            tvSeeLogistics.setVisibility(View.GONE);
                            tvConfirmOrder.setVisibility(View.GONE);
                            tvToPay.setVisibility(View.GONE);
                        } else {
                            tvSeeLogistics.setVisibility(View.GONE);
                            tvConfirmOrder.setVisibility(View.GONE);
                            tvToPay.setVisibility(View.GONE);
                        }
                    } else {
                        // A nonzero opResult leaves the previous list and buttons in place and
                        // shows the server's description.
                        Toasty.error(this, response.getOpResultDes()).show();
                    }
                }, (throwable -> {
                    mProgressDialog.dismiss();
                    throwable.printStackTrace();
                    Toasty.error(this, "网络异常").show();
                })));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the pushActivity call in onCreate.
        ScreenManager.getInstance().popActivity(this);
        // Pending requests are dropped, so their answers no longer reach the views.
        subscriptions.clear();
    }

    private void onRefresh() {
        getDetail(mOrderId);
    }

    private View getHeader(OrderDetailEntity orderDetailEntity) {
        View view = View.inflate(this, R.layout.header_order_detail, null);
        TextView tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
        TextView tvOrderTradeNo = (TextView) view.findViewById(R.id.tv_order_trade_no);
        TextView tvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
        TextView tvReceiverName = (TextView) view.findViewById(R.id.tv_receiver_name);
        TextView tvReceiverPhone = (TextView) view.findViewById(R.id.tv_receiver_phone);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);

        // Statuses other than 98, 100 and 0 keep whatever status text the layout starts with.
        Integer orderStatus = orderDetailEntity.getOrderStatus();
        if (orderStatus == 98) {
            tvOrderStatus.setText("订单关闭");
        } else if (orderStatus == 100) { // 已完成
            tvOrderStatus.setText("订单完成");
        } else if (orderStatus == 0) {
            tvOrderStatus.setText("订单待支付");
        }

        tvOrderTradeNo.setText(orderDetailEntity.getOrderTradeNo());
        // createTime is epoch milliseconds shown in the device's time zone; for example, 0 gives
        // 1970-01-01 08:00:00 on a UTC+8 device.
        tvCreateTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(orderDetailEntity.getCreateTime())).toString());
        tvReceiverName.setText(orderDetailEntity.getReceiverName());
        tvReceiverPhone.setText(orderDetailEntity.getReceiverPhone());
        tvAddress.setText(orderDetailEntity.getReceiverAddress());
        return view;
    }

    /**
     * Each amount is forced to two decimals, with a sign prefix showing whether it adds to or
     * takes from the total; DecimalFormat rounds half-even, so 2.125 shows as 2.12.
     */
    private View getFooter(OrderDetailEntity orderDetailEntity) {
        View view = View.inflate(this, R.layout.footer_order_detail, null);
        TextView tvGoodPrice = (TextView) view.findViewById(R.id.tv_goods_price);
        TextView tvPostage = (TextView) view.findViewById(R.id.tv_postage);
        TextView tvGoldNum = (TextView) view.findViewById(R.id.tv_gold_num);
        TextView tvRealPayPrice = (TextView) view.findViewById(R.id.tv_real_pay_price);

        tvGoodPrice.setText("+" + new DecimalFormat("0.00").format(orderDetailEntity.getAllPrice()));
        tvPostage.setText("+" + new DecimalFormat("0.00").format(orderDetailEntity.getPostage()));
        tvGoldNum.setText("-" + new DecimalFormat("0.00").format(orderDetailEntity.getGoldNum()));
        // Gold is subtracted whole, as the deduction line shows it: price 100.50, postage 10 and
        // gold 5.7 give 100.50 + 10 - 5.70 = "104.80".
        tvRealPayPrice.setText(new DecimalFormat("0.00").format((orderDetailEntity.getAllPrice().doubleValue() + orderDetailEntity.getPostage().doubleValue() - orderDetailEntity.getGoldNum().doubleValue())));
        return view;
    }

    // 支付宝支付
    private void zhifubao(String privateKey) {
        // Disabled before the pay thread starts so a second tap cannot start another payment;
        // mHandler re-enables it only if the payment fails.
        tvToPay.setClickable(false);
        // payV2 blocks until the payment screen returns, so it runs on its own thread rather than
        // the main thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(OrderDetailActivity.this);
            Map<String, String> result = alipay.payV2(privateKey, true);
            // The result map travels as obj with what set to 1, the only case handleMessage reads.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Binds each OrderGoodsEntity of the order to item_goods_desc; getDetail adds the header and
     * footer around these rows.
     */
    class MyAdapter extends BaseQuickAdapter<OrderGoodsEntity> {

        public MyAdapter(int layoutResId, List<OrderGoodsEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, OrderGoodsEntity goodsBean) {
            ImageView img = baseViewHolder.getView(R.id.igd_imageView);
            Glide.with(OrderDetailActivity.this).load(goodsBean.getGoodImg()).into(img);

            String goodType;
            // Type 3 goods show both values joined by two spaces, so main "Red" and sub "XL" give
            // "Red  XL"; other types show only the main value.
            if (goodsBean.getMallGoodType() != 3) {
                goodType = goodsBean.getValueMain();
            } else {
                goodType = goodsBean.getValueMain() + "  " + goodsBean.getValueSub();
            }
            baseViewHolder.setText(R.id.igd_goodstype, goodType);

            baseViewHolder.setText(R.id.igd_goodsname, goodsBean.getGoodName());
            // The #0.00 pattern keeps at least one integer digit and two decimals, so 12 shows as
            // 12.00元 and 0.5 as 0.50元.
            baseViewHolder.setText(R.id.goods_money, new DecimalFormat("#0.00").format(goodsBean.getGoodPrice()) + "元");
            baseViewHolder.setText(R.id.igd_goodscount, "数量x" + goodsBean.getGoodNum());
        }
    }
}
