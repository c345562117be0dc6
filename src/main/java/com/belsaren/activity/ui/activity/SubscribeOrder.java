/*
 * Builds the order-confirmation screen for a subscription. Recipient details arrive as Intent
 * extras, and getSubscribe loads the price, the maximum gold deduction and the postage through
 * UserRepository. The two check boxes decide whether gold is deducted (checkBox) and whether
 * postage is added (checkBox1) to the shown total. Committing sends the order through alipaySub
 * and hands the returned order info to PayTask on a worker thread; mHandler brings the result back
 * to the main thread to open SubscribePay or OrderDetailActivity. Every Rx subscription goes into
 * one CompositeSubscription that onDestroy cancels, and isNetwork blocks commit until a price
 * fetch has succeeded.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.SubscribeOrderEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.PayResult;
import com.belsaren.activity.util.ScreenManager;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SubscribeOrder extends AppCompatActivity {

    @BindView(R.id.so_check)
    CheckBox checkBox;
    @BindView(R.id.so_check1)
    CheckBox checkBox1;
    @BindView(R.id.aso_totalpic)
    TextView txttotalpic;
    @BindView(R.id.aso_pic)
    TextView txtpic;
    @BindView(R.id.aso_goldnum)
    TextView txtgoldnum;//金币使用数量
    @BindView(R.id.aso_postage)
    TextView txtpostage;
    @BindView(R.id.aso_name)
    TextView txtname;
    @BindView(R.id.aso_phone)
    TextView txtphone;
    @BindView(R.id.aso_address)
    TextView txtaddress;
    @BindView(R.id.aso_scarebuying)
    TextView txtvouchers;//劵
    @BindView(R.id.aso_smg)
    TextView txtsmg;
    @BindView(R.id.aso_gobefore)
    TextView txtback;
    @BindView(R.id.back)
    ImageView imgback;
    @BindView(R.id.aso_commit)
    Button txtcommit;
    @BindView(R.id.aso_ll_gold)
    LinearLayout ll_gold;

    /**
     * Filled from the launching Intent in init and forwarded unchanged to alipaySub; int extras
     * that are absent read as 0.
     */
    private int gradeId,sex,schoolId;
    private String userName,address,reportImg,className;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Base price from the last successful getSubscribe; it stays 0.00 until then.
     */
    private double pic=0.00;
    /**
     * Gold deduction: the smaller of the user's gold count and the server maximum, or 0 when
     * either is 0. It is applied to the total and to the order only while checkBox is checked.
     */
    private int goldNum=0;
    private double postage=0.00;
    /**
     * Evaluated at construction while pic, goldNum and postage are all zero, so it starts at 0.0;
     * the check box listeners and getSubscribe overwrite it.
     */
    private double afterpic = pic-goldNum+postage;
    private ProgressDialog progressDialog;
    /**
     * Counts getSubscribe calls. A failed fetch retries automatically only when this is 1, so the
     * first fetch gets exactly one retry and later fetches get none.
     */
    private int isFirst=0;
    /**
     * The outTradeNo from the server's order response, shown on SubscribePay after a successful
     * payment.
     */
    private String order="";
    /**
     * True only when the latest price fetch returned result 0; a non-zero result or an error
     * clears it, and commit refuses to pay while it is false.
     */
    private Boolean isNetwork =false;
    private UserRepository userRepository = new UserRepository();
    /**
     * Server order id, passed to OrderDetailActivity when payment does not succeed.
     */
    private Long mOrderId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ScreenManager so SubscribePay can later clear the stack back to
        // MainActivity; onDestroy pops it again.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_subscribe_order);
        // Binding must come before init, which writes to the bound views.
        ButterKnife.bind(this);
        init();
        imgback.setOnClickListener(view -> finish());
        // Both listeners compute the same total: pic, minus goldNum when checkBox is checked, plus
        // postage when checkBox1 is checked. With pic 100, goldNum 10 and postage 8, the four
        // states give 98.00 (both), 90.00 (gold only), 108.00 (postage only) and 100.00 (neither).
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (checkBox1.isChecked()) {
                    afterpic=pic-goldNum+postage;
                    txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                } else if (!checkBox1.isChecked()) {
                    afterpic=pic-goldNum;
                    txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                }
            } else {
                if (checkBox1.isChecked()) {
                    afterpic = pic + postage;
                    txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                } else if (!checkBox1.isChecked()) {
                    afterpic=pic;
                    txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                }
            }
        });
        // Mirror of the checkBox listener with the roles swapped, so toggling either box yields
        // the same total for the same pair of states.
        checkBox1.setOnCheckedChangeListener((compoundButton, b) -> {
            Log.d(String.valueOf(checkBox.getVisibility()),"onCheckedChanged:0 ");
            if (b){
                Log.d(String.valueOf(checkBox.getVisibility()),"onCheckedChanged:1 ");
                if (checkBox.isChecked()){
                    afterpic=pic-goldNum+postage;
                    txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                }else if (!checkBox.isChecked()){
                    afterpic=pic+postage;
                    txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                }else if (checkBox.getVisibility()==View.GONE){
                    afterpic = pic+postage;
                    txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                }
            }else {
                Log.d(String.valueOf(checkBox.getVisibility()),"onCheckedChanged:2 ");
                if (checkBox.isChecked()){
                    afterpic=pic-goldNum;
                    txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                }else if (!checkBox.isChecked()){
                    afterpic=pic;
                    txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                }else if (checkBox.getVisibility()==View.GONE){
                    txttotalpic.setText("总计：￥"+change(pic)+"元");
                }
            }
        });
        txtvouchers.setOnClickListener(view ->
                startActivity(new Intent(SubscribeOrder.this,SubscribeOrderDiaolog.class)));

        // The button is disabled right after setpay starts, so a second tap cannot submit a second
        // order. setpay's failure callbacks and a failed payment in mHandler enable it again.
        txtcommit.setOnClickListener(view -> {
            if (isNetwork){
                setpay();
                txtcommit.setClickable(false);
            }else {
                Toasty.warning(this,"网络异常请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Expects the Intent to carry extras, because getExtras() is dereferenced directly.
     */
    private void init(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等...");
        userName=getIntent().getStringExtra("userName");
        address=getIntent().getStringExtra("address");
        schoolId= getIntent().getExtras().getInt("schoolId");
        gradeId= getIntent().getExtras().getInt("gradeId");
        sex= getIntent().getExtras().getInt("sex");
        reportImg=getIntent().getStringExtra("reportImg");
        className=getIntent().getStringExtra("className");
        txtname.setText("收件人："+userName);
        txtphone.setText(YoungApp.getCurrentUser().getUserPhone());
        txtaddress.setText("收货地址：宁波市 "+address);
        // Called last so the dialog and the labels it updates already exist.
        getSubscribe();
    }
    private void getSubscribe(){
        // Incremented before the request, so the retry check in the callbacks sees this call's
        // count.
        isFirst++;
        progressDialog.show();
            // The request runs on the io scheduler, and both callbacks run on the main thread,
            // which lets them update views directly.
            Subscription subscription = userRepository.getSubscibe(2018,YoungApp.getCurrentUser().getUserToken())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(sub -> {
                        isNetwork =true;
                        SubscribeOrderEntity obj = sub.getOpResultObj();
                        int  re = sub.getOpResult();
                        if (re ==0){
                            pic =obj.getPrice();
                            txtpic.setText("￥"+obj.getPrice());
                            int finallygold = 0;
                            if (!TextUtils.isEmpty(String.valueOf(YoungApp.getCurrentUser().getGoldCount()))) {
                                finallygold = YoungApp.getCurrentUser().getGoldCount();
                            }
                            // When the user has no gold or the server allows none, the gold row
                            // and its message are hidden and goldNum is forced to 0, so checkBox
                            // can no longer lower the total.
                            if (finallygold==0 || obj.getMaxGold()==0){
                                goldNum=0;
                                ll_gold.setVisibility(View.GONE);
                                txtsmg.setVisibility(View.GONE);
                            }
                            if (finallygold!=0&&obj.getMaxGold() !=0){
                                ll_gold.setVisibility(View.VISIBLE);
                                txtsmg.setVisibility(View.VISIBLE);
                            }
                            // Caps the deduction at the server maximum. With 20 gold and a maximum
                            // of 10, goldNum is 10 and the label shows 10.00; with 5 gold and the
                            // same maximum, goldNum is 5.
                            if (finallygold!=0&&finallygold>=obj.getMaxGold()){
                                goldNum=obj.getMaxGold();
                                txtgoldnum.setText("金币可抵扣-"+new DecimalFormat("#0.00").format(obj.getMaxGold())+"元");
                            }else if (finallygold!=0 && finallygold< obj.getMaxGold()){
                                goldNum=finallygold;
                                txtgoldnum.setText("金币可抵扣-"+new DecimalFormat("#0.00").format(finallygold)+"元");
                            }
                            txtpostage.setText("快递邮寄小记者证：￥"+new DecimalFormat("#0.00").format(obj.getPostage())+"元");
                            // postage must be set before the total below, which reads it.
                            postage =obj.getPostage();
                            // Recomputes the total from the current check states, since the boxes
                            // may have been toggled before the price arrived.
                            if (checkBox.isChecked()){
                                afterpic=pic-goldNum+(checkBox1.isChecked()?postage:0);
                            }else {
                                afterpic=pic+(checkBox1.isChecked()?postage:0);
                            }
                            Log.d(String.valueOf(afterpic),"getSubscribe: ");
                            txttotalpic.setText("总计：￥"+change(afterpic)+"元");
                            progressDialog.hide();

                        }else {
                            progressDialog.hide();
                            isNetwork =false;
                            Toasty.warning(this,sub.getOpResultDes(),Toast.LENGTH_SHORT).show();
                            // Only the first call retries, so a persistent server error shows at
                            // most two warnings instead of looping.
                            if (isFirst==1){
                                getSubscribe();
                            }
                        }
                    },throwable -> {
                        progressDialog.hide();
                        isNetwork =false;
                        throwable.printStackTrace();
                        Toasty.warning(this,"网络异常",Toast.LENGTH_SHORT).show();
                        if (isFirst==1){
                            getSubscribe();
                        }
                    });
            subscriptions.add(subscription);
    }

    private void setpay(){
        if (!TextUtils.isEmpty(String.valueOf(YoungApp.getCurrentUser().getUserId()))) {

            // The order carries the base price plus, depending on each check box, goldNum or 0 and
            // postage or 0. The server receives these parts rather than the total shown on screen.
            Subscription subscription = userRepository.alipaySub(YoungApp.getCurrentUser().getUserId(),schoolId,gradeId,className,userName,sex,address,reportImg,pic,checkBox.isChecked()?goldNum:0,0,checkBox1.isChecked()?postage:0,YoungApp.getCurrentUser().getUserToken())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginwebEntity -> {
                        Log.d("PPPPP", loginwebEntity.getOpResultDes());
                        Log.d("PPPPP", "" + loginwebEntity.getOpResult());

                        if (loginwebEntity.getOpResult() == 0) {

                            //调用支付宝
                            try {
                                // The result object is round-tripped through Gson into a
                                // JSONObject so orderId, outTradeNo and orderInfo can be read by
                                // key. A missing key throws JSONException and lands in the catch
                                // below.
                                String json = new Gson().toJson(loginwebEntity.getOpResultObj());
                                JSONObject jsonObject = new JSONObject(json);
                                mOrderId = jsonObject.getLong("orderId");
                                order = jsonObject.getString("outTradeNo");
                                // Payment starts only after orderId and outTradeNo are stored,
                                // because mHandler reads them when the result arrives.
                                zhifubao(jsonObject.getString("orderInfo"));

                            } catch (JSONException e) {

                                e.printStackTrace();
                                Toasty.warning(this,"网络异常请重试",Toast.LENGTH_SHORT).show();

                            }

                        } else if (loginwebEntity.getOpResult() == 4002){
                            // On result 4002 the user's gold count is refreshed. getUserGold then
                            // re-runs getSubscribe, so goldNum and the total reflect the new
                            // balance before the next attempt.
                            getUserGold();
                            Toasty.warning(this,"支付失败："+loginwebEntity.getOpResultDes(),Toast.LENGTH_SHORT).show();
                            txtcommit.setClickable(true);
                        }else {
                            Toasty.warning(this,"支付失败："+loginwebEntity.getOpResultDes(),Toast.LENGTH_SHORT).show();
                            // Any other non-zero result reloads the prices directly and re-enables
                            // commit.
                            getSubscribe();
                            txtcommit.setClickable(true);
                        }
                    }, throwable -> {
                            // A transport error only re-enables commit; the prices are not
                            // reloaded.
                            throwable.printStackTrace();
                            txtcommit.setClickable(true);
                    });
            subscriptions.add(subscription);
        }
    }
    private void getUserGold(){
        Subscription subscription = userRepository.getUserGold(YoungApp.getCurrentUser().getUserId(),YoungApp.getCurrentUser().getUserToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integerHttpResponse -> {
                    if (integerHttpResponse.getOpResult()==0){
                        Integer  opResultObj = integerHttpResponse.getOpResultObj();
                        // Stores the new count on the shared current user before getSubscribe
                        // reads it back.
                        YoungApp.getCurrentUser().setGoldCount(opResultObj);
                        getSubscribe();
                    }
                },throwable ->
                        throwable.printStackTrace());
        subscriptions.add(subscription);
    }
    //支付宝
    private void zhifubao(final String privatekey) {

        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(privatekey, true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and may start activities and change views.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // PayResult wraps the map returned by payV2; only its status decides the
                    // branch below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.d("关于支付", payResult.toString());
                    @SuppressWarnings("unused")

                    final String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SubscribeOrder.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // order holds the outTradeNo saved in setpay; finishing here removes the
                        // order screen from the back stack.
                        Intent intent = new Intent(SubscribeOrder.this, SubscribePay.class);
                        intent.putExtra("order",order);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(SubscribeOrder.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // On any status other than success, the user is sent to the order's detail
                        // page, this screen stays open, and commit is enabled for another try.
                        Intent intent=new Intent(SubscribeOrder.this, OrderDetailActivity.class);
                        intent.putExtra("orderId",mOrderId);
                        startActivity(intent);
                        txtcommit.setClickable(true);
                    }
                    break;
            }
        }
    };

    /**
     * Formats to exactly two decimals for the total label; for example, 98 becomes "98.00" and 7.5
     * becomes "7.50".
     */
    public String change(double num){
        DecimalFormat df =new DecimalFormat("0.00");
        return df.format(num);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling every pending request here keeps callbacks from touching views or the dialog
        // after destruction; the dialog is then cancelled and cleared.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        progressDialog.cancel();
        progressDialog = null;
        ScreenManager.getInstance().popActivity(this);
    }

}
