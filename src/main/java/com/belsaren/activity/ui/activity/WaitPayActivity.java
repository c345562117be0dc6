/*
 * Shows one unpaid order and lets the user pay it through the Alipay SDK. onCreate reads the order
 * id from the intent and loads the order from UserRepository. On success it lists the goods
 * between an unpaid header (trade number) and footer (receiver details and a countdown to the
 * close time). Tapping pay fetches an order info string, which zhifubao hands to PayTask on a
 * worker thread. mHandler receives the result on the main thread and, on success, swaps in the
 * paid header and footer and hides the pay bar. mOpResultObj is filled by the load and read by
 * both header builders and the unpaid footer, so they must run only after it is set.
 */
package com.belsaren.activity.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.OrderGoodsEntity;
import com.belsaren.activity.data.entity.UnPayOrderInfoEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.PayResult;
import com.belsaren.activity.util.RxTimerUtil;
import com.belsaren.activity.util.ScreenManager;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WaitPayActivity extends Activity {

    @BindView(R.id.back)
    ImageView imgBack;
    @BindView(R.id.ll_payed)
    LinearLayout llPayed;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    private UserRepository mUserRepository;
    private MyAdapter mAdapter;
    private ProgressDialog mProgressDialog;

    /**
     * Order details from the load in onCreate; null until that request succeeds.
     */
    private UnPayOrderInfoEntity mOpResultObj;
    private Long orderId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_pay);

        ButterKnife.bind(this);

        // Registered with ScreenManager here and removed in onDestroy, so popAllActivityExceptOne
        // can close this screen.
        ScreenManager.getInstance().pushActivity(this);

        mUserRepository = new UserRepository();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.wait));

        // The back image and the hardware back key both clear the activity stack down to
        // GoodDetailActivity.
        imgBack.setOnClickListener(view -> ScreenManager.getInstance().popAllActivityExceptOne(GoodDetailActivity.class));


        // A missing extra gives 0. This local, not the field, is the id the pay click handler
        // below captures, so the load and the payment use the same order.
        long orderId = getIntent().getLongExtra("orderId", 0);
        mProgressDialog.show();
        mUserRepository.getGoodInfoByOrder(YoungApp.getCurrentUser().getUserId(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mProgressDialog.dismiss();
                    // An opResult of 0 is the only success case; any other value shows the
                    // server's description as an error toast.
                    if (response.getOpResult() == 0) {
                        // Must be stored before the header and footer are built on the next lines,
                        // since both read it.
                        mOpResultObj = response.getOpResultObj();
                        mAdapter = new MyAdapter(R.layout.item_goods_desc, response.getOpResultObj().getList());
                        mAdapter.addHeaderView(getUnpayHeader());
                        mAdapter.addFooterView(getUnpayFooter());
                        rv.setLayoutManager(new LinearLayoutManager(this));
                        rv.setAdapter(mAdapter);

                        // The pattern keeps at least one integer digit and exactly two decimals,
                        // e.g. 12.5 becomes 12.50 and 0.3 becomes 0.30.
                        tvMoney.setText("合计" + new DecimalFormat("#0.00").format(mOpResultObj.getAllMoney()) + "元");


                    } else {
                        Toasty.error(this, response.getOpResultDes()).show();
                    }
                }, throwable -> {
                    // On a network or parsing failure the dialog is still dismissed, so the screen
                    // is not left blocked.
                    mProgressDialog.dismiss();
                    throwable.printStackTrace();
                    Toasty.error(this, "网络异常").show();
                });

        // The listener is set before the order has loaded; it needs only the order id and the
        // current user.
        tvPay.setOnClickListener(view -> {
            mProgressDialog.show();
            mUserRepository.getPayInfo(YoungApp.getCurrentUser().getUserId(), orderId, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        mProgressDialog.dismiss();
                        if (response.getOpResult() == 0) {
                            // Despite the variable's name, this is the order info string from
                            // getPayInfo that payV2 takes.
                            String privateKey = response.getOpResultObj().getOrderInfo();
                            zhifubao(privateKey);
                        } else {
                            Toasty.error(this, response.getOpResultDes()).show();
                        }
                    }, throwable -> {
                        Toasty.error(this, "网络错误").show();
                        throwable.printStackTrace();
                        mProgressDialog.dismiss();
                    });
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers the stack pop; every key still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ScreenManager.getInstance().popAllActivityExceptOne(GoodDetailActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    public View getUnpayHeader() {
        View header = View.inflate(this, R.layout
                .item_header_wait_pay, null);
        TextView tvOrderTradeNo = (TextView) header
                .findViewById(R.id.tv_order_trade_no);
        tvOrderTradeNo.setText("订单号:" + mOpResultObj.getOrderTradeNo());
        return header;
    }

    public View getPayHeader() {
        View header = View.inflate(this, R.layout
                .item_header_pay, null);
        TextView tvOrderTradeNo = (TextView) header
                .findViewById(R.id.tv_order_trade_no);
        TextView tvSeeOrder = (TextView) header.findViewById(R.id.tv_see_order);
        tvOrderTradeNo.setText("订单号:" + mOpResultObj.getOrderTradeNo());
        tvSeeOrder.setOnClickListener(seeOrderView -> {
            startActivity(new Intent(this, MyOrderActivity.class));
        });
        return header;
    }

    public View getPayFooter() {
        View v = View.inflate(this, R.layout.item_footer_pay, null);
        return v;
    }

    public View getUnpayFooter() {
        View footer = View.inflate(this, R.layout
                .item_footer_wait_pay, null);
        TextView tvName = (TextView) footer
                .findViewById(R.id.tv_name);

        TextView tvPhone = (TextView) footer
                .findViewById(R.id.tv_phone);

        TextView tvAddress = (TextView) footer
                .findViewById(R.id.tv_address);

        TextView tvAddressContent = (TextView) footer.findViewById(R.id.tv_address_content);

        TextView tvTime = (TextView) footer.findViewById(R.id.tv_time);

        long nowTime = System.currentTimeMillis();

        // The countdown starts only while the close time is still ahead; otherwise tvTime keeps
        // its layout text.
        if (mOpResultObj.getCloseTime() - nowTime > 0) {
            RxTimerUtil.interval(1000, number -> {
                long closeTime = mOpResultObj.getCloseTime();
                // Remaining whole seconds are recomputed from the clock on each tick rather than
                // counted, e.g. 125,400 ms left gives m = 125, shown as 2 minutes 5 seconds.
                long m = (closeTime - System.currentTimeMillis()) / 1000;
                // Once the deadline is reached the timer is cancelled; the text is still written
                // for this last tick.
                if (m <= 0) {
                    RxTimerUtil.cancel();
                }
                tvTime.setText("剩余支付时间 " + (m / 60) + "分" + (m % 60) + "秒");
            });
        }

        tvName.setText(mOpResultObj.getName());
        tvPhone.setText(mOpResultObj.getPhone());
        // The address is expected as two parts joined by a hyphen, e.g. A-B puts A in tvAddress
        // and B in tvAddressContent.
        String[] split = mOpResultObj.getAddress().split("-");
        tvAddress.setText(split[0]);
        tvAddressContent.setText(split[1]);

        return footer;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown started in getUnpayFooter as the screen goes away; popActivity
        // pairs with the push in onCreate.
        RxTimerUtil.cancel();
        ScreenManager.getInstance().popActivity(this);
    }


    // 开始支付
    private void zhifubao(String privateKey) {
        // Blocks repeat taps while a payment is under way; only the failure branch of mHandler
        // makes the button clickable again.
        tvPay.setClickable(false);
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(WaitPayActivity.this);
            // payV2 blocks until the payment flow returns, which is why it runs on its own thread;
            // its result map reaches mHandler as a message with what = 1.
            Map<String, String> result = alipay.payV2(privateKey, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //    支付结果处理
    private Handler mHandler = new Handler() {
        // Created without a looper argument during construction on the main thread, so results
        // from the pay thread are handled on the main thread, where views may be changed.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {

                    // Wraps the raw result map from payV2; only its resultStatus decides success
                    // or failure.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.d("关于支付", payResult.toString());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
//                    判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WaitPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // Swaps the unpaid header and footer for the paid ones; the goods list
                        // stays as it is. Without the order info loaded there is no list to change.
                        if (mAdapter != null) {
                            mAdapter.removeAllFooterView();
                            mAdapter.removeAllHeaderView();
                            mAdapter.addHeaderView(getPayHeader());
                            mAdapter.addFooterView(getPayFooter());
                        }
                        // Hides the pay bar after success; tvPay stays unclickable from here on.
                        llPayed.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(WaitPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Failure re-enables the pay button so the user can try again.
                        tvPay.setClickable(true);


                    }
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * Binds each OrderGoodsEntity of the order to one item_goods_desc row.
     */
    class MyAdapter extends BaseQuickAdapter<OrderGoodsEntity> {

        public MyAdapter(int layoutResId, List<OrderGoodsEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, OrderGoodsEntity goodsBean) {
            ImageView img = baseViewHolder.getView(R.id.igd_imageView);
            Glide.with(WaitPayActivity.this).load(goodsBean.getGoodImg()).into(img);
            String goodType;
            // Type 3 goods show the main and sub values joined by two spaces; every other type
            // shows the main value alone.
            if (goodsBean.getMallGoodType() != 3) {
                goodType = goodsBean.getValueMain();
            } else {
                goodType = goodsBean.getValueMain() + "  " + goodsBean.getValueSub();
            }

            baseViewHolder.setText(R.id.igd_goodstype, goodType);
            baseViewHolder.setText(R.id.igd_goodsname, goodsBean.getGoodName());
            // Same two-decimal pattern as the total, e.g. 8 becomes 8.00.
            baseViewHolder.setText(R.id.goods_money, new DecimalFormat("#0.00").format(goodsBean.getGoodPrice()) + "元");
            baseViewHolder.setText(R.id.igd_goodscount, "数量x" + goodsBean.getGoodNum());
        }
    }
}
