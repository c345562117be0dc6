/*
 * Shows an order confirmation screen for goods whose type ids and quantities arrive as two
 * parallel comma-separated intent extras, and submits the order. onCreate parses the extras into a
 * type-id-to-quantity map for the rows, then starts the address and goods requests. getAddress
 * puts an address header above the list, and getGoodByType fills the rows and a totals footer.
 * getGoodByType also writes the totals into fields that the confirm click sends to UserRepository,
 * and some reply codes reload gold or goods. The address picker returns through onActivityResult,
 * which fetches the chosen address again. Every request runs on the io scheduler and handles its
 * reply on the main thread.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.AddressEntity;
import com.belsaren.activity.data.entity.GoodByTypeEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.ScreenManager;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pushed onto ScreenManager in onCreate and popped in onDestroy.
 */
public class ConfirmOrderActivity extends AppCompatActivity {

    @BindView(R.id.rv_confirm_order)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_confirm)
    TextView btnConfirm;
    private MyAdapter mAdapter;
    /**
     * Raw quantities string, split again in getGoodByType and matched by position to the goods the
     * server returns.
     */
    private String mNums;
    private ProgressDialog mProgressDialog;
    private List<GoodByTypeEntity> mGoodByTypeEntities;

    private long mAddressId = 0L;
    /**
     * Sum of quantity times unit price, without postage; it is sent with the order.
     */
    private Double mAllPrice;
    private String[] mSplit;
    /**
     * The highest single postage among the goods, not their sum.
     */
    private Double mMaxPostage;
    private String[] mGoodTypeSplite;
    /**
     * After getGoodByType, the sum of each good's maxGold, capped at the user's gold count.
     */
    private int mMaxGold;
    /**
     * Follows the footer checkbox, which getGoodByType sets checked on each successful load.
     */
    private boolean mUseGold;
    /**
     * Pay total with gold deducted; tvPayMoney shows this one or mNoGoldPrice, depending on the
     * checkbox.
     */
    private Double mGoldPrice;
    private Double mNoGoldPrice;
    /**
     * goodTypeId to quantity, built once in onCreate; when a type id appears twice, the later
     * quantity is kept.
     */
    private Map<Integer, Integer> mMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ScreenManager.getInstance().pushActivity(this);
        ButterKnife.bind(this);
        mNums = getIntent().getStringExtra("nums");
        String goodTypeIds = getIntent().getStringExtra("goodTypeIds");
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.wait));
        String newsIds = getIntent().getStringExtra("newsIds");
        int coverImgId = getIntent().getIntExtra("coverImgId", 0);
        // If either extra is missing, getStringExtra returns null and split throws here.
        mSplit = mNums.split(",");
        mGoodTypeSplite = goodTypeIds.split(",");
        mMap = new HashMap<>();
        // The loop runs over the type ids, so mSplit needs at least that many entries, and a
        // non-numeric entry throws NumberFormatException. Example: goodTypeIds "12,15" with nums
        // "2,1" gives {12=2, 15=1}.
        for (int i = 0; i < mGoodTypeSplite.length; i++) {
            mMap.put(Integer.parseInt(mGoodTypeSplite[i]),Integer.parseInt(mSplit[i]));
        }
        ivBack.setOnClickListener((v -> {
            finish();
        }));
        // getAddress and getGoodByType below call the repository right away, so it must be created
        // before them.
        mUserRepository = new UserRepository();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; getGoodByType attaches it to the RecyclerView and fills it.
        mAdapter = new MyAdapter(R.layout.item_goods_desc, new ArrayList<>());
        // A null id lets the server choose which addresses to return; the first one becomes the
        // header.
        getAddress(null);
        getGoodByType(goodTypeIds);
        btnConfirm.setOnClickListener((v)->{
            // 0 means no address is chosen. getAddress sets mAddressId from the server's reply,
            // and so does the address picker result. Nothing is ordered until the goods and their
            // totals have loaded.
            if (mAddressId == 0L){
                Toasty.warning(this,"请选择收货地址").show();
            } else if (mGoodByTypeEntities != null) {
                mProgressDialog.show();
                // The first item's mall good type is sent for the whole order. mMaxGold is the
                // capped deduction worked out in getGoodByType, spent only while the box is checked.
                mUserRepository.saveGoodForGetOrder(goodTypeIds, mNums, YoungApp.getCurrentUser().getUserId(), newsIds, mGoodByTypeEntities.get(0).getMallGoodType(), coverImgId, mAllPrice, mMaxPostage, mUseGold ? mMaxGold : 0, mAddressId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((response) -> {
                            mProgressDialog.dismiss();
                            // On success the order id goes to WaitPayActivity; this activity is
                            // not finished, so back returns here.
                            if (response.getOpResult() == 0) {
                                Intent intent = new Intent(this, WaitPayActivity.class);
                                intent.putExtra("orderId",response.getOpResultObj().getOrderId());
                                startActivity(intent);
                            } else if (response.getOpResult() == 4006) {
                                Toasty.warning(this,"请选择收货地址").show();
                            } else if (response.getOpResult() == 4007) {
                                Toasty.warning(this,response.getOpResultDes() + ",请重新选择").show();
                            } else if (response.getOpResult() == 4008) {
                                Toasty.warning(this,response.getOpResultDes()).show();
                            } else if (response.getOpResult() == 4001 || response.getOpResult() == 4004) {
                                //刷新价格等
                                Toasty.warning(this,response.getOpResultDes()).show();
                                getGoodByType(goodTypeIds);
                            } else if (response.getOpResult() == 4002) {
                                //刷新金币后重新加载商品
                                Toasty.warning(this,response.getOpResultDes()).show();
                                getGoodGold(goodTypeIds);
                            }
                        }, throwable -> {
                            mProgressDialog.dismiss();
                            throwable.printStackTrace();
                            Toasty.error(this,"网络错误").show();
                        });
            }
        });
    }

    /**
     * Stores the fresh gold balance on the shared current user, then reloads the goods, so the cap
     * in getGoodByType uses the new balance. On a nonzero result nothing is reloaded and nothing
     * is shown.
     */
    public void getGoodGold(String goodTypeIds) {
        mProgressDialog.show();
        mUserRepository.getUserGold(YoungApp.getCurrentUser().getUserId(),YoungApp.getCurrentUser().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response)->{
                    mProgressDialog.dismiss();
                    if (response.getOpResult() == 0) {
                        Integer opResultObj = response.getOpResultObj();
                        YoungApp.getCurrentUser().setGoldCount(opResultObj);
                        getGoodByType(goodTypeIds);
                    }
                },(throwable) -> {
                    mProgressDialog.dismiss();
                    throwable.printStackTrace();
                });
    }

    /**
     * Each successful reply recomputes every total from zero and builds a new footer, so a
     * repeated load after codes 4001, 4002 or 4004 does not add to old totals.
     */
    public void getGoodByType(String goodTypeIds) {
        mProgressDialog.show();
        mUserRepository.getGoodByType(goodTypeIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response)->{
                    mProgressDialog.dismiss();
                    if (response.getOpResult() == 0) {
                        mGoodByTypeEntities = response.getOpResultObj();
                        mAdapter.setNewData(mGoodByTypeEntities);
                        View footerView = View.inflate(this, R.layout.footer_confirm_order, null);
                        TextView tvGoodNum = footerView.findViewById(R.id.tv_good_num);
                        TextView tvAllPirce = footerView.findViewById(R.id.tv_all_price);
                        TextView tvPostage = footerView.findViewById(R.id.tv_postage);
                        TextView tvMaxGold = footerView.findViewById(R.id.tv_max_gold);
                        CheckBox cbCheckGold = footerView.findViewById(R.id.cb_check_gold);
                        int goodNum = 0;
                        // Quantity i is paired with server good i, so the reply must be in request
                        // order; fewer quantities than goods throws
                        // ArrayIndexOutOfBoundsException.
                        String[] split = mNums.split(",");
                        mAllPrice = 0D;
                        mMaxPostage = 0D;
                        mMaxGold = 0;
                        for (int i = 0;i < mGoodByTypeEntities.size();i ++) {
                            goodNum += Integer.parseInt(split[i]);
                            // Example: quantities 2 and 1, prices 10.00 and 5.50, postages 6 and
                            // 8, maxGold 3 and 4, with 5 gold owned: mAllPrice 25.50, mMaxPostage
                            // 8, mMaxGold 7 capped to 5, mGoldPrice 28.50, mNoGoldPrice 33.50.
                            mAllPrice = mAllPrice + (Integer.parseInt(split[i])* mGoodByTypeEntities.get(i).getGoodPrice());
                            if (mMaxPostage < mGoodByTypeEntities.get(i).getPostage()) {
                                mMaxPostage = mGoodByTypeEntities.get(i).getPostage();
                            }
                            // The field accumulates each good's maximum gold.
                            mMaxGold = mMaxGold + mGoodByTypeEntities.get(i).getMaxGold().intValue();
                        }
                        // The deduction never exceeds the gold the user holds.
                        if (YoungApp.getCurrentUser().getGoldCount().intValue() < mMaxGold) {
                            mMaxGold = YoungApp.getCurrentUser().getGoldCount();
                        }
                        tvGoodNum.setText("一共"+goodNum+"件商品");
                        tvAllPirce.setText(new DecimalFormat("#0.00").format(mAllPrice)+"元");
                        tvPostage.setText(new DecimalFormat("#0.00").format(mMaxPostage) + "元");
                        // One gold is shown as one yuan here and subtracted that way in
                        // mGoldPrice.
                        tvMaxGold.setText("金币可抵扣"+new DecimalFormat("#0.00").format(mMaxGold) + "元");
                        mGoldPrice = mAllPrice + mMaxPostage - mMaxGold;
                        mNoGoldPrice = mAllPrice + mMaxPostage;
                        // setChecked calls the listener only when the state changes, so the pay
                        // text is also set directly below.
                        cbCheckGold.setOnCheckedChangeListener((compoundButton, b) -> {
                            mUseGold = b;
                            if (b) {
                                tvPayMoney.setText("合计:"+new DecimalFormat("#0.00").format(mGoldPrice) + "元");
                            } else {
                                tvPayMoney.setText("合计:"+new DecimalFormat("#0.00").format(mNoGoldPrice) + "元");
                            }
                        });
                        cbCheckGold.setChecked(true);
                        tvPayMoney.setText("合计:"+new DecimalFormat("#0.00").format(mGoldPrice) + "元");
                        // Clearing footers first keeps one footer after reloads.
                        mAdapter.removeAllFooterView();
                        mAdapter.addFooterView(footerView);
                    } else {
                        Toasty.error(this,response.getOpResultDes()).show();
                    }

                },(throwable)->{
                    throwable.printStackTrace();
                    mProgressDialog.dismiss();
                });
        // This runs at once on each call, before the reply; rows appear when setNewData runs.
        mRecyclerView.setAdapter(mAdapter);
    }

    private UserRepository mUserRepository;

    /**
     * On success the header is replaced each time: the first returned address is shown and its id
     * stored, or with an empty list a placeholder is shown and the id reset to 0, which blocks
     * confirming. Errors are only logged and leave mAddressId unchanged.
     */
    public void getAddress(Long addressId) {
        mUserRepository.getAddress(YoungApp.getCurrentUser().getUserId(),true,addressId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response)->{
                    if (response.getOpResult() == 0) {
                        mAdapter.removeAllHeaderView();
                        if (response.getOpResultObj().size() != 0) {
                            mAdapter.addHeaderView(getHeader(response.getOpResultObj().get(0)));
                            mAddressId = response.getOpResultObj().get(0).getAddressId();
                        } else {
                            mAdapter.addHeaderView(getHeader(null));
                            mAddressId = 0L;
                        }
                    }
                },e->{
                    e.printStackTrace();
                });
    }

    /**
     * Builds a fresh header view on every call. With a null entity, only the prompt text is set
     * and the name and address views keep their layout contents.
     */
    public View getHeader(AddressEntity addressEntity) {
        View headerView = View.inflate(this, R.layout.header_confirm_order, null);
        TextView name = (TextView) headerView.findViewById(R.id.name);
        TextView phone = (TextView) headerView.findViewById(R.id.phone);
        TextView addressMain = (TextView) headerView.findViewById(R.id.address_main);
        TextView addressSub = (TextView) headerView.findViewById(R.id.address_sub);
        TextView otherAddress = (TextView) headerView.findViewById(R.id.other_address);
        LinearLayout llAddress = headerView.findViewById(R.id.ll_address);
        llAddress.setOnClickListener((view) -> {
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(new Intent(ConfirmOrderActivity.this, AddressManagementActivity.class), 1);
        });
        if (addressEntity == null) {
            otherAddress.setText("选择地址");
        } else {
            name.setText(addressEntity.getName());
            phone.setText(addressEntity.getTelephone());
            addressMain.setText(addressEntity.getDependency());
            addressSub.setText(addressEntity.getAddress());
        }
        return headerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 for request 1 counts; any other result keeps the current address.
        if (resultCode == 1 && requestCode == 1) {
            // Set at once so confirm can use the chosen id before the reload, which then
            // overwrites it with the server's first result.
            mAddressId = data.getLongExtra("addressId",0L);
            getAddress(mAddressId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the push in onCreate.
        ScreenManager.getInstance().popActivity(this);
    }

    /**
     * Inner class so convert can read the activity's mMap of quantities.
     */
    class MyAdapter extends BaseQuickAdapter<GoodByTypeEntity> {

        public MyAdapter(int layoutResId, List<GoodByTypeEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GoodByTypeEntity goodsBean) {
            ImageView img = baseViewHolder.getView(R.id.igd_imageView);
            Glide.with(ConfirmOrderActivity.this)
                    .load(goodsBean.getGoodImg())
                    .into(img);
            String goodType;
            // Type 3 shows the main and sub type together; every other type shows only the main
            // type.
            if (goodsBean.getMallGoodType() != 3) {
                goodType = goodsBean.getGoodTypeMain();
            } else {
                goodType = goodsBean.getGoodTypeMain() + "  " + goodsBean.getGoodTypeSub();
            }
            baseViewHolder.setText(R.id.igd_goodstype, goodType);
            baseViewHolder.setText(R.id.igd_goodsname, goodsBean.getGoodName());
            baseViewHolder.setText(R.id.goods_money, new DecimalFormat("#0.00").format(goodsBean.getGoodPrice())+"元");
            // A type id missing from mMap makes this label read "数量xnull".
            baseViewHolder.setText(R.id.igd_goodscount, "数量x" + mMap.get(goodsBean.getGoodTypeId()));
        }
    }
}
