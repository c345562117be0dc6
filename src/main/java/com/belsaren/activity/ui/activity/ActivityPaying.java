/*
 * Collects enrollment details for an activity and pays for it through Alipay. On start it loads
 * the user's real name when needed, the gold balance and the activity's price options as separate
 * async requests. Picking a price option rebuilds one parent row per adult, and TextSwitcher
 * watchers copy each row's typed name and ID into Editmap. Tapping the total validates the child
 * and every parent row, serializes them with getJson and asks the server for an order in setPay.
 * The returned order string goes to zhifubao on a worker thread, and mHandler reacts to the Alipay
 * result on the main thread.
 */
package com.belsaren.activity.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.kyleduo.switchbutton.SwitchButton;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.PayEnrollEntity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.LivingRepository;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.IDCardUtil;
import com.belsaren.activity.util.PayResult;
import com.belsaren.activity.util.ScreenManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ActivityPaying extends Activity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ll_parents)
    LinearLayout llParents;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * Backing rows for AbAdpater, one per parent to enter; its size is the number of parents
     * validated and serialized at pay time.
     */
    List<Data> list;
    AbAdpater madapter;
    @BindView(R.id.re_message)
    RecyclerView remessage;
    private CompositeSubscription subscriptions;
    private ProgressDialog progressDialog;
    @BindView(R.id.pay_realname)
    EditText childname;
    @BindView(R.id.personnum)
    EditText edidcard;
    @BindView(R.id.ed_item3)
    EditText edschool;
    @BindView(R.id.ed_item4)
    EditText edclass;
    @BindView(R.id.pay_discount)
    TextView tvdiscount;
    @BindView(R.id.textView2)
    TextView tvALLpay;
    @BindView(R.id.ll_itme2)
    LinearLayout llItem2;
    @BindView(R.id.ll_item3)
    LinearLayout llitme3;
    @BindView(R.id.ll_item4)
    LinearLayout llitme4;
    @BindView(R.id.rb_report)
    RadioButton rbreport;
    @BindView(R.id.rb_unreport)
    RadioButton rbunreport;
    private Unbinder mBind;
    private UserRepository userRepository;
    @BindView(R.id.ap_title)
    TextView txttitle;
    @BindView(R.id.ap_switchbutton)
    SwitchButton switchButton;
    /**
     * Grid adapter over mPEentity that shows the price options as checkboxes.
     */
    PeopleAdapter peopleAdapter;
    /**
     * Price options returned by getType, in server order; setPay sends the one whose type is
     * checked in map.
     */
    List<PayEnrollEntity.OpResultObjBean> mPEentity;
    /**
     * Subscribe type to checked state. Exactly one type is set true by getType and by an option
     * tap. Options that share a type share one entry.
     */
    Map<String, Boolean> map = new HashMap<>();
    /**
     * Parent input keyed "家长N参保人姓名" and "家长N身份证号" with N starting at 1. It is pre-filled with the
     * "请填写..." placeholder that CheckOther rejects.
     */
    Map<String, String> Editmap = new HashMap<>();
    private LivingRepository livingRepository = new LivingRepository();
    /**
     * Upper bound on gold deduction, taken from the launching intent; 0 hides the deduction row.
     */
    private int maxdiscountPayMoney;
    /**
     * Gold to deduct; after initdiscount it is the smaller of the user's gold balance and
     * maxdiscountPayMoney.
     */
    int discountPayMoney = 0;
    private IDCardUtil IDcard = new IDCardUtil();
    private UserRepository use = new UserRepository();
    /**
     * 1 means ID numbers are not required: ID fields are hidden and CheckIDcard accepts anything.
     */
    private int mIsNeedId;
    /**
     * Server order id from setPay, passed to OrderDetailActivity when payment does not succeed.
     */
    private Long mOrderId = 0l;
    @BindView(R.id.llpay)
    LinearLayout llpay;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_paying);
        mBind = ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because init writes to the bound views straight away.
        init();

    }

    private void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.wait));
        userRepository = new UserRepository();
        subscriptions = new CompositeSubscription();
        // A known real name is shown directly; otherwise getReportMessage fetches the profile and
        // fills the field when it arrives.
        if (YoungApp.getCurrentUser().getRealUserName() != null) {
            //报名时候输出真实姓名
            childname.setText(YoungApp.getCurrentUser().getRealUserName());
        } else {
            getReportMessage();
        }

        mPEentity = new ArrayList<>();
        list = new ArrayList<>();
        // initdiscount and initIsCheck only need the intent and the current user, so they can run
        // before the price options load.
        initdiscount();
        initIsCheck();
        Intent intent = getIntent();
        final Integer userId = intent.getIntExtra("userId", 0);
        mIsNeedId = intent.getIntExtra("isNeedId", 0);
        // With IDs not required, the child's ID row is hidden as well as the parents'.
        if (mIsNeedId == 1) {
            llItem2.setVisibility(View.GONE);
        } else {
            llItem2.setVisibility(View.VISIBLE);
        }
        final Integer activityId = intent.getIntExtra("activityId", 0);

        txttitle.setText(intent.getStringExtra("titlename"));
        // The getType result is delivered through the main thread's queue, so it runs after init
        // returns and madapter below already exists when it rebuilds the rows.
        getType(activityId, userId);
        madapter = new AbAdpater(this, R.layout.item_paying, list);
        //这里为线性布局
        remessage.setLayoutManager(new LinearLayoutManager(this));
        //配置适配器
        remessage.setAdapter(madapter);


        tvALLpay.setOnClickListener(view -> {
            //支付操作
            String str = "";
            try {
                // The JSON is built before validation; a JSONException leaves str empty and is
                // only printed.
                str = getJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int i = 0;
            // CheckChild returns "" when the child's fields pass, otherwise the message to show.
            if (CheckChild().equals("")) {
                // Stops at the first parent row that fails, whose toast CheckIsStandard already
                // showed, so i stays below list.size(). With no rows the loop is skipped and i is
                // 0, which equals the size.
                for (i = 0; i < list.size(); i++) {
                    if (CheckIsStandard( i, list.size()) == 0) {
                        break;
                    }
                }
            } else {
                if (!CheckChild().equals("")) {
                    Toast.makeText(this, CheckChild(), Toast.LENGTH_SHORT).show();
                    i = -1;
                }
            }
            // Only reached with i equal to list.size() when the child and every parent row passed;
            // i = -1 blocks payment after a child error.
            if (i == list.size()) {
                //从这里开始跳转 支付宝 支付
                 setPay(str, activityId, YoungApp.getCurrentUser().getUserId());
            }

        });
        back.setOnClickListener(v -> {
            finish();
        });


    }

    private void getReportMessage() {
        progressDialog.show();
        // Refreshes the cached profile so the name, school, class and reporter order on YoungApp's
        // current user match the server.
        final Subscription subscription = userRepository.getUserInfoToAlert(YoungApp.getCurrentUser().getUserId(), YoungApp.getCurrentUser().getUserToken(), "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userEntity -> {
                    if (userEntity.getAjaxInfo().equals("Success")) {
                        UserEntity.User user = userEntity.getAjaxObject();
                        YoungApp.getCurrentUser().setSchoolName(user.getSchoolName());
                        YoungApp.getCurrentUser().setRealUserName(user.getRealUserName());
                        YoungApp.getCurrentUser().setReporterOrder(user.getReporterOrder());
                        YoungApp.getCurrentUser().setUserClass(user.getUserClass());
                        childname.setText(YoungApp.getCurrentUser().getRealUserName());
                    }
                    // Dismissed on both success and failure so the non-cancelable dialog cannot
                    // stay up.
                    progressDialog.dismiss();
                }, throwable -> {
                    throwable.printStackTrace();
                    progressDialog.dismiss();
                });
        subscriptions.add(subscription);

    }

    /**
     * Starts the Alipay payment for the server-signed order string and reports back through
     * mHandler with what = 1.
     */
    private void zhifubao(final String orderInfo) {

        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(ActivityPaying.this);
            // The second argument asks the SDK to show its loading indicator. The call returns a
            // result map when the user leaves the payment flow.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Requests an order from the server for the checked price option and, on success, starts
     * Alipay with the returned order info.
     */
    private void setPay(String str, Integer activityId, Integer userId) {
        int size = 0;
        // Finds the index of the checked option: with three options and the second checked, size
        // ends as 1. If several were true the last one wins, and 0 is the fallback.
        for (int i = 0; i < mPEentity.size(); i++) {
            if (map.get(mPEentity.get(i).getSubscribeType())) size = i;
        }
        int paymoney;
        // Gold is deducted only while the switch is checked. discountPayMoney has already been
        // capped at the activity maximum by initdiscount.
        if (switchButton.isChecked()) {
            paymoney = discountPayMoney;
        } else {
            paymoney = 0;
        }
        // The price option the user checked is sent.
        final Subscription subscription = livingRepository.setPay(userId, activityId, mPEentity.get(size).getActivityPriceId(), mPEentity.get(size).getPriceSum(), str, paymoney)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResponse -> {
                    // An opResult of 0 means the order was created; mOrderId is stored before
                    // payment starts so the failure path can show that order.
                    if (listHttpResponse.getOpResult() == 0) {
                        mOrderId = listHttpResponse.getOpResultObj().getOrderId();
                        zhifubao(listHttpResponse.getOpResultObj().getOrderInfo());
                    } else {
                        Log.d("zxc", listHttpResponse.getOpResultDes());
                        Toast.makeText(this, listHttpResponse.getOpResultDes(), Toast.LENGTH_SHORT).show();
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                });
        subscriptions.add(subscription);
    }

    /**
     * Builds the people array: the child first with personType 0, school and class, then one
     * personType 1 entry per parent row, read from Editmap by 1-based index.
     */
    public String getJson() throws JSONException {
        //用户类型
        int isReport = YoungApp.getCurrentUser().getUserType() == 2 ? 2 : 1;
        JSONObject json = new JSONObject();
        json.put("name", childname.getText().toString().trim());
        json.put("idCardNum", edidcard.getText().toString().trim());
        json.put("personType", 0);
        json.put("schoolName", edschool.getText().toString().trim());
        json.put("className", edclass.getText().toString().trim());
        json.put("reportType", isReport);

        JSONArray array = new JSONArray();
        array.put(json);
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsons = new JSONObject();
            jsons.put("name", Editmap.get("家长" + (i + 1) + "参保人姓名"));
            jsons.put("idCardNum", Editmap.get("家长" + (i + 1) + "身份证号"));
            jsons.put("personType", 1);
            jsons.put("reportType", isReport);
            array.put(jsons);
        }
        return array.toString();
    }

    /**
     * Checks the child's fields in order and returns the first error message, or "" if all pass.
     * School and class are only checked when the user is not a reporter, which matches initIsCheck
     * hiding those rows.
     */
    public String CheckChild() {
        //用户类型，2为小记者
        int isReport = YoungApp.getCurrentUser().getUserType();
        //小孩学校
        String schoolname = edschool.getText().toString().trim();
        //小孩班级
        String classname = edclass.getText().toString().trim();

        //小记者姓名
        String recordername = childname.getText().toString().trim();
        //小记者身份证号
        String recordercard = edidcard.getText().toString().trim();
        //判断是否为小记者
        String children = (isReport == 2) ? "小记者" : "小孩";

        return CheckOther(recordername) == 0 ? children + "姓名中包含特殊符号或者为空" :
                CheckIDcard(recordercard) == 0 ? children + "身份证账号错误" :
                        isReport != 2 && CheckOther(schoolname) == 0 ? "小孩学校包含特殊符号或者为空" :
                                isReport != 2 && CheckOther(classname) == 0 ? "小孩班级包含特殊符号或者为空" : "";

    }

    /**
     * Returns 1 when parent row i has a valid name and ID, else toasts the first error and returns
     * 0. The "第N位" prefix is added only when there is more than one row; for i = 1 of 3 it reads
     * "第2位家长…".
     */
    public int CheckIsStandard(int i, int listsize) {
        String adultnum = "";
        if (listsize != 1) {
            adultnum += "第" + (i + 1) + "位";
        }
        //家长姓名
        String parentname = "";
        //家长ID号
        String parentidcard = "";

        parentname = Editmap.get("家长" + (i + 1) + "参保人姓名");
        parentidcard = Editmap.get("家长" + (i + 1) + "身份证号");
        if (CheckOther(parentname) == 0) {
            parentname = adultnum + "家长姓名中包含特殊符号或者为空";
            Toast.makeText(this, parentname, Toast.LENGTH_SHORT).show();
        } else if (CheckIDcard(parentidcard) == 0) {
            parentidcard = adultnum + "家长的身份证账号格式错误";
            Toast.makeText(this, parentidcard, Toast.LENGTH_SHORT).show();
        } else {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 for an acceptable ID and 0 otherwise. IDCardUtil.IDCardValidate gives "" for a
     * valid number and a message for any other, and a ParseException also counts as invalid.
     */
    public int CheckIDcard(String str) {
        int invalid = 0;
        if (mIsNeedId != 1) {
            try {
                str = IDCardUtil.IDCardValidate(str);
            } catch (ParseException e1) {
                e1.printStackTrace();
                return invalid;
            }

            if ("".equals(str)) {
                return 1;
            } else {
                return invalid;
            }
        } else {
            return 1;
        }
    }

    /**
     * Returns 0 for the placeholder, for empty text, or when any character from the ASCII or
     * full-width punctuation class occurs. "张三" passes, while "Tom." fails on the period.
     */
    public int CheckOther(String str) {

        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        //正则表达式 （匹配特殊符号）
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (str.equals("请填写...") || str.equals("") || m.find()) {
            return 0;
        }
        return 1;
    }



    /**
     * Clearing the subscriptions stops pending network callbacks from touching views after unbind;
     * the dialog is dismissed so it does not outlive the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        mBind.unbind();
        subscriptions.clear();
        progressDialog.dismiss();
    }

    /**
     * Created with the activity on the main thread, so the result posted from the pay thread is
     * handled there and can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    Log.d("关于支付", payResult.toString());
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(ActivityPaying.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success closes the form; any other status opens the created order's
                        // detail so it can be dealt with from there.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(ActivityPaying.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ActivityPaying.this, OrderDetailActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Loads the activity's price options, checks the first one, and sizes Editmap for the largest
     * adult count among them. The first option's price fills both price labels.
     */
    public void getType(Integer activityId, Integer userId) {
        final Subscription subscription = livingRepository.getType(activityId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payEnrollEntity -> {
                    if (payEnrollEntity.getOpResult() == 0) {
                        Log.d("paying", payEnrollEntity.getOpResultObj().get(0).getSubscribeType());
                        int max = 0;
                        for (int i = 0; i < payEnrollEntity.getOpResultObj().size(); i++) {
                            mPEentity.add(payEnrollEntity.getOpResultObj().get(i));
                            if (i == 0) {
                                // Only index 0 starts checked, matching setPay's fallback to index
                                // 0.
                                map.put(payEnrollEntity.getOpResultObj().get(i).getSubscribeType(), true);
                            } else
                                map.put(payEnrollEntity.getOpResultObj().get(i).getSubscribeType(), false);
                            if (max < payEnrollEntity.getOpResultObj().get(i).getAdultNum())
                                max = payEnrollEntity.getOpResultObj().get(i).getAdultNum();
                        }
                        // Sizing by the maximum means keys exist for every row any option can
                        // create. For options with 1 and 2 adults, keys for parents 1 and 2 are
                        // made.
                        InitEditmap(max);
                        //Recyclerview的适配器
                        peopleAdapter = new PeopleAdapter(ActivityPaying.this, R.layout.item_people, mPEentity);
                        //GridLayoutManager(ActivityPaying.this, 2); 参数二表示列数
                        LinearLayoutManager linearLayoutManager = new GridLayoutManager(ActivityPaying.this, 2);
                        reperson.addItemDecoration(new SimpleDecoration());
                        reperson.setLayoutManager(linearLayoutManager);
                        // With a single option its parent rows are created at once; with several,
                        // rows appear only after the user taps an option.
                        if (mPEentity.size() == 1) {
                            list.clear();
                            for (int i = 0; i < mPEentity.get(0).getAdultNum(); i++) {
                                NewInit();
                            }
                            madapter.notifyDataSetChanged();
                        }


                        tvtopprice.setText(new DecimalFormat("#0.00").format(mPEentity.get(0).getPriceSum())+ "元");//总价
                        tvtotalpc.setText("共计:" + new DecimalFormat("#0.00").format(mPEentity.get(0).getPriceSum()) + "元");

                        reperson.setAdapter(peopleAdapter);
                    } else {
                        Toast.makeText(ActivityPaying.this, payEnrollEntity.getOpResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(ActivityPaying.this, "网络异常", Toast.LENGTH_SHORT).show();
                });
        subscriptions.add(subscription);
    }


    /**
     * Seeds Editmap with the placeholder for parents 1..max, so an untouched field fails
     * CheckOther as empty.
     */
    private void InitEditmap(int max) {
        for (int i = 0; i < max; i++) {
            Editmap.put("家长" + (i + 1) + "参保人姓名", "请填写...");
            Editmap.put("家长" + (i + 1) + "身份证号", "请填写...");
        }
    }

    /**
     * Appends one parent row; only the row count matters, as AbAdpater builds its labels from the
     * position.
     */
    private void NewInit() {
        Data data = new Data();
        data.setItem1("参保人姓名");
        data.setItem2("身份证");
        list.add(data);
    }

    /**
     * Reads the deduction cap, then fetches the gold balance and caps it. Gold 500 with cap 200
     * gives 200; gold 150 with cap 200 gives 150. One gold is shown as one yuan.
     */
    private void initdiscount() {
        maxdiscountPayMoney = getIntent().getIntExtra("discountPayMoney", 0);

        final Subscription subscription = use.getUserGold(YoungApp.getCurrentUser().getUserId(), YoungApp.getCurrentUser().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integerHttpResponse -> {
                    if (integerHttpResponse.getOpResult() == 0) {
                        Integer opResultObj = integerHttpResponse.getOpResultObj();
                        YoungApp.getCurrentUser().setGoldCount(opResultObj);
                        discountPayMoney = YoungApp.getCurrentUser().getGoldCount();
                        // The deduction row is shown only when both the balance and the cap are
                        // non-zero.
                        if (discountPayMoney != 0 && maxdiscountPayMoney != 0) {
                            if (maxdiscountPayMoney >= discountPayMoney) {
                                llpay.setVisibility(View.VISIBLE);
                                tvdiscount.setText("可使用" + discountPayMoney + "金币抵扣￥" + new DecimalFormat("#0.00").format(discountPayMoney) + "元");
                            } else if (maxdiscountPayMoney < discountPayMoney) {
                                llpay.setVisibility(View.VISIBLE);
                                discountPayMoney = maxdiscountPayMoney;
                                tvdiscount.setText("可使用" + discountPayMoney + "金币抵扣￥" + new DecimalFormat("#0.00").format(discountPayMoney) + "元");
                            }
                        } else {
                            llpay.setVisibility(View.GONE);
                        }
                    }

                }, throwable -> throwable.printStackTrace());
        subscriptions.add(subscription);
    }

    /**
     * Reporters (type 2) skip school and class, so both rows are hidden. The radio buttons only
     * display the user type and are made unclickable.
     */
    private void initIsCheck() {
        if (YoungApp.getCurrentUser().getUserType() == 2) {
            llitme3.setVisibility(View.GONE);
            llitme4.setVisibility(View.GONE);
            rbreport.setChecked(true);
            rbunreport.setChecked(false);
        } else {
            rbreport.setChecked(false);
            rbunreport.setChecked(true);
        }
        rbreport.setClickable(false);
        rbunreport.setClickable(false);
    }

    @BindView(R.id.paying_total_price)
    TextView tvtotalpc;
    @BindView(R.id.top_price)
    TextView tvtopprice;


    @BindView(R.id.re_people)
    RecyclerView reperson;


    /**
     * Binds each price option to a checkbox whose state always comes from map, not from the
     * checkbox's own toggle.
     */
    class PeopleAdapter extends CommonAdapter<PayEnrollEntity.OpResultObjBean> {
        public PeopleAdapter(Context context, int layoutId, List<PayEnrollEntity.OpResultObjBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, PayEnrollEntity.OpResultObjBean opResultObjBean, int position) {
            Log.d("PAYing", String.valueOf(map.get(opResultObjBean.getSubscribeType())));
            CheckBox cx = holder.getView(R.id.rb_chidren);
            if (map.get(opResultObjBean.getSubscribeType())) {
                cx.setChecked(true);
            } else {
                cx.setChecked(false);
            }
            holder.setText(R.id.rb_chidren, opResultObjBean.getSubscribeType());
            // Tapping an option updates both price labels to its sum and makes it the only checked
            // type. It then rebuilds the parent rows to its adult count and refreshes both lists,
            // so the toggled checkbox is redrawn from map.
            holder.getView(R.id.rb_chidren).setOnClickListener(view ->
            {
                tvtopprice.setText(new DecimalFormat("#0.00").format(opResultObjBean.getPriceSum()) + "元");//总价
                tvtotalpc.setText("共计:" + new DecimalFormat("#0.00").format(opResultObjBean.getPriceSum()) + "元");

                // Tapping the already-checked option leaves map unchanged, so it stays checked.
                if (!map.get(opResultObjBean.getSubscribeType())) {
                    for (int i = 0; i < mPEentity.size(); i++) {
                        map.put(mPEentity.get(i).getSubscribeType(), false);
                    }
                    map.put(opResultObjBean.getSubscribeType(), true);
                }
                list.clear();
                Log.d("PPPPPPPPP", String.valueOf(opResultObjBean.getAdultNum()));
                for (int i = 0; i < opResultObjBean.getAdultNum(); i++) {
                    NewInit();
                }
                madapter.notifyDataSetChanged();
                peopleAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Shows one input row per parent and wires its two fields to Editmap through position-bound
     * watchers.
     */
    class AbAdpater extends CommonAdapter<Data> {
        public AbAdpater(Context context, int layoutId, List<Data> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Data data, int position) {
            String adultnum = "";
            // The parent number is shown only when there are several rows, e.g. "家长2", and a
            // single row reads just "家长".
            if (list.size() != 1) {
                adultnum = String.valueOf(position + 1);
            }
            holder.setText(R.id.typebyparent, "参保人员类型:  家长" + adultnum);

            // A rebound row drops the watchers of its earlier position before it takes this one's.
            EditText name = holder.getView(R.id.pay_parent_name), idcard = holder.getView(R.id.pay_parent_idcard);
            name.removeTextChangedListener((TextWatcher) name.getTag());
            idcard.removeTextChangedListener((TextWatcher) idcard.getTag());
            // The watcher is kept in the view tag so the next bind of this recycled row can find
            // and remove it.
            name.setTag(new TextSwitcher(holder, position, 0));
            idcard.setTag(new TextSwitcher(holder, position, 1));
            name.addTextChangedListener((TextWatcher) name.getTag());
            idcard.addTextChangedListener((TextWatcher) idcard.getTag());

            if (mIsNeedId == 1) {
                holder.setVisible(R.id.ll_pay_parent, false);
            } else {
                holder.setVisible(R.id.ll_pay_parent, true);
            }
        }
    }


    /**
     * Copies a parent field's text into Editmap: symbol 0 writes the name key and 1 writes the ID
     * key for parent postion + 1.
     */
    class TextSwitcher implements TextWatcher {
        private ViewHolder mHolder;
        private int postion;
        private int symbol;

        public TextSwitcher(ViewHolder mHolder, int postion, int symbol) {
            this.mHolder = mHolder;
            this.postion = postion;
            this.symbol = symbol;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editmap is updated on every edit, so validation and getJson read the latest text
            // without querying the views.
            if (s != null && symbol == 0) {
                Log.d("after", String.valueOf(postion));
                Editmap.put("家长" + (postion + 1) + "参保人姓名", s.toString());
            } else if (s != null && symbol == 1) {
                Editmap.put("家长" + (postion + 1) + "身份证号", s.toString());
            }
        }
    }


    /**
     * Row model for AbAdpater holding two label strings.
     */
    class Data {
        private String item1;
        private String item2;

        public String getItem1() {
            return item1;
        }

        public void setItem1(String item1) {
            this.item1 = item1;
        }

        public String getItem2() {
            return item2;
        }

        public void setItem2(String item2) {
            this.item2 = item2;
        }
    }

    /**
     * Indents the right-hand column of the two-column option grid.
     */
    class SimpleDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Odd layout positions are the second column in a two-column grid: position 3 gives 3
            // % 2 = 1 and gets a 30-pixel left inset, while even positions keep the default
            // offsets.
            if (parent.getChildLayoutPosition(view) % 2 != 0) {
                outRect.left = 30;
                outRect.right = 0;
            }

        }
    }

}
