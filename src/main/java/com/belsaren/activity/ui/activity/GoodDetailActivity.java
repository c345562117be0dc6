/*
 * Shows one mall product, loaded by the goodId extra, with a detail/evaluation tab switch and buy
 * or add-to-pack actions chosen by the mallGoodType extra. onCreate reads the extras, init starts
 * the detail request behind a progress dialog and stores the result in mOpResultObj, and
 * initControls wires the buttons and tabs. For type 3, a tap fetches the spec list through
 * chooseValue, and setDialog shows a bottom sheet where a main spec, a sub spec and a quantity are
 * picked into mValueMainInteger, mValueSubInteger and goodNum. The buy button reads those shared
 * fields: once both indices are set, the next buy tap opens ConfirmOrderActivity. Other types go
 * to CustomizedActivity with the minimum quantity.
 */
package com.belsaren.activity.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.GoodDetailEntity;
import com.belsaren.activity.data.entity.GoodTypeEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.fragment.GoodDetailFragment;
import com.belsaren.activity.ui.fragment.GoodEvaluateFragment;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.view.CustomRadioGroup;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodDetailActivity extends AppCompatActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_postage)
    TextView tvPostage;
    @BindView(R.id.tv_sale_num)
    TextView tvSaleNum;
    @BindView(R.id.rl_choose_classification)
    RelativeLayout rlChooseClassification;
    @BindView(R.id.tv_price_range)
    TextView tvPriceRange;
    @BindView(R.id.btn_buy)
    TextView btnBuy;
    @BindView(R.id.btn_add_to_pack)
    TextView btnAddToPack;
    @BindView(R.id.line_detail)
    View lineDetail;
    @BindView(R.id.line_evaluate)
    View lineEvaluate;

    /**
     * Both fragments are created once and swapped into the frame, so each tab keeps the same
     * instance.
     */
    private GoodDetailFragment mGoodDetailFragment;
    private GoodEvaluateFragment mGoodEvaluateFragment;

    /**
     * Product detail. It stays null until the detail request succeeds, and it is read by the
     * customize buttons and the spec dialog.
     */
    private GoodDetailEntity mOpResultObj;
    /**
     * Shared by the detail request and the add-to-cart request.
     */
    private ProgressDialog mProgressDialog;
    private UserRepository mUserRepository;
    /**
     * Spec list from the last successful chooseValue call; the buy button and the add-to-cart call
     * index into it with the two fields below.
     */
    private GoodTypeEntity mGoodTypeEntity;
    private Subscription mDetailSubscription;

    private int mGoodId;    // 商品id
    private int mMallGoodType;  // 商品类型 3：可直接购买，其他：去定制

    /**
     * Selected main and sub spec positions in mGoodTypeEntity. A value of -1 means no choice,
     * which makes the buy button open the dialog instead of ordering.
     */
    private Integer mValueMainInteger = -1;
    private Integer mValueSubInteger = -1;
    /**
     * Quantity copied from the dialog when its finish button accepts a choice; it starts at 1.
     */
    private Integer goodNum = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        ButterKnife.bind(this);
        ScreenManager.getInstance().pushActivity(this);

        // The back image only closes the screen.
        imgBack.setOnClickListener(view -> finish());

        mUserRepository = new UserRepository();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.wait));

        Intent intent = getIntent();
        // Missing extras default to 0, so an absent mallGoodType takes the customize branch.
        mGoodId = intent.getIntExtra("goodId", 0);
        mMallGoodType = intent.getIntExtra("mallGoodType", 0);

        init();
        initControls();
    }

    public Integer getGoodId() {
        return mGoodId;
    }

    private void initControls() {
        // Only type 3 can be bought directly; any other type turns the buy button into a customize
        // link and hides add-to-pack.
        if (mMallGoodType != 3) {
            btnBuy.setText("去定制");
            btnAddToPack.setVisibility(View.GONE);
        } else {
            btnBuy.setText("立即购买");
        }

        // For type 3 the dialog opens in add mode, so its finish button puts the choice in the
        // cart.
        btnAddToPack.setOnClickListener(view -> {
            if (mMallGoodType == 3)
                chooseValue(true);
        });

        btnBuy.setOnClickListener(view -> {
            if (mMallGoodType != 3) {
                // The minimum quantity comes from the detail request started in init(); until it
                // has succeeded the tap does nothing.
                if (mOpResultObj == null)
                    return;
                Intent intent = new Intent(this, CustomizedActivity.class);
                intent.putExtra("goodId", mGoodId);
                intent.putExtra("mallGoodType", mMallGoodType);
                intent.putExtra("minNum", mOpResultObj.getMinNum());
                startActivity(intent);
            } else if (mValueMainInteger != -1 && mValueSubInteger != -1) {
                Intent intent = new Intent(this, ConfirmOrderActivity.class);
                intent.putExtra("goodTypeIds", mGoodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(mValueSubInteger).getGoodTypeId() + "");
                intent.putExtra("nums", goodNum + "");
                startActivity(intent);
            } else
                chooseValue(false);
        });

        mGoodDetailFragment = new GoodDetailFragment();
        mGoodEvaluateFragment = new GoodEvaluateFragment();
        // The detail tab is shown first; the tab handlers below replace the frame and move the red
        // underline.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, mGoodDetailFragment).commit();

        tvDetail.setOnClickListener(view -> {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl, mGoodDetailFragment).commit();
            lineDetail.setBackgroundColor(Color.RED);
            lineEvaluate.setBackgroundColor(Color.WHITE);
        });
        tvEvaluate.setOnClickListener(view -> {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl, mGoodEvaluateFragment).commit();
            lineEvaluate.setBackgroundColor(Color.RED);
            lineDetail.setBackgroundColor(Color.WHITE);
        });
    }

    private void chooseValue(Boolean isAdd) {
        // Fetches the spec list again on each call and opens the dialog only on opResult 0, with a
        // starting quantity of 1. Any other result shows its description.
        mUserRepository.getGoodType(mGoodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResponse -> {
                    if (listHttpResponse.getOpResult() == 0) {
                        mGoodTypeEntity = listHttpResponse.getOpResultObj();
                        setDialog(1, mGoodTypeEntity.getTypeMain(), mGoodTypeEntity.getTypeSub(), mOpResultObj, mGoodTypeEntity, isAdd);
                    } else {
                        Toasty.error(this, listHttpResponse.getOpResultDes()).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toasty.error(this, "网络错误").show();
                });
    }

    private void init() {
        // The spec row opens the dialog in buy mode for type 3. Other types go to customization
        // once the detail has loaded.
        rlChooseClassification.setOnClickListener(view -> {
            if (mMallGoodType == 3)
                chooseValue(false);
            else if (mOpResultObj != null) {
                Intent intent = new Intent(this, CustomizedActivity.class);
                intent.putExtra("goodId", mGoodId);
                intent.putExtra("mallGoodType", mMallGoodType);
                intent.putExtra("minNum", mOpResultObj.getMinNum());
                startActivity(intent);
            }
        });

        // The progress dialog is dismissed in both the success and the error callback, or in
        // onDestroy when the page is left first.
        mProgressDialog.show();
        // Kept so onDestroy can cancel the request.
        mDetailSubscription = mUserRepository.getGoodDetail(mGoodId)    // mGoodId为GoodID
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mProgressDialog.dismiss();

                    // opResult 0 means success; other codes show the returned description.
                    if (response.getOpResult() == 0) {
                        mOpResultObj = response.getOpResultObj();
                        Glide.with(this).load(mOpResultObj.getImg()).into(ivImg);
                        tvTitle.setText(mOpResultObj.getTitle());
                        tvSaleNum.setText("已销售" + mOpResultObj.getSalesNum() + "份");
                        // Postage is shown with two decimals, so 8 appears as 8.00.
                        tvPostage.setText("快递 " + new DecimalFormat("#0.00").format(mOpResultObj.getPostage()) + "元");
                        tvPriceRange.setText(mOpResultObj.getPriceDesc());
                    } else {
                        Toast.makeText(GoodDetailActivity.this, response.getOpResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    mProgressDialog.dismiss();

                    throwable.printStackTrace();
                    Toast.makeText(GoodDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Builds and shows the bottom spec dialog. Main buttons come from goodTypeEntity's list and
     * sub buttons from the chosen main's goodTypeDtos. The CustomRadioGroup listeners write the
     * picked positions into the shared index fields. num is the starting quantity, valueMain and
     * valueSub are the spec labels, and isAdd chooses between adding to the cart and only
     * recording the choice for a later buy.
     */
    public void setDialog(Integer num, String valueMain, String valueSub, GoodDetailEntity goodDetailEntity, GoodTypeEntity goodTypeEntity, Boolean isAdd) {
        Dialog dialog = new Dialog(this, R.style.dialogstyle);
        // 按键时清空已选的规格
        dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
            mValueSubInteger = -1;
            mValueMainInteger = -1;
            // Returning false lets the dialog still handle the key, so Back both clears the choice
            // and closes the dialog.
            return false;
        });
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_orderdialog, null);

        // The choice from any earlier dialog is dropped, so each dialog starts unselected.
        mValueMainInteger = -1; // 运行中具体设定
        mValueSubInteger = -1;

        ImageView ivReduce = root.findViewById(R.id.img_reduce_num);
        ImageView ivRaise = root.findViewById(R.id.img_raise_num);

        TextView tvNum = root.findViewById(R.id.tv_num);
        TextView tvTypeMain = root.findViewById(R.id.tv_type_main);
        TextView tvTypeSub = root.findViewById(R.id.tv_type_sub);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        TextView tvDesc = root.findViewById(R.id.tv_desc);
        TextView tvPrice = root.findViewById(R.id.tv_price);
        Button btnFinish = root.findViewById(R.id.btn_finish);

        CustomRadioGroup flgMain = root.findViewById(R.id.flow_radio_main);
        CustomRadioGroup flgSub = root.findViewById(R.id.flow_radio_sub);
        RadioButton rb;

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < goodTypeEntity.getList().size(); i++) {
            rb = (RadioButton) inflater.inflate(R.layout.radio_button_good_type_check, null);
            rb.setText(goodTypeEntity.getList().get(i).getTypeMain());
            // Because it is set inside the loop, the main index becomes 0 only when at least one
            // main spec exists; the first main button is then checked below.
            mValueMainInteger = 0;  // 设定初始值
            mValueSubInteger = -1;  // 设定初始值
            flgMain.addView(rb);
        }

        rb = (RadioButton) flgMain.getChildAt(mValueMainInteger);
        rb.setChecked(true);

        // Sub buttons for the first main spec. The price shown is that of sub 0: with subs at 12
        // and 15 it reads ￥ 12.
        for (int i = 0; i < goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().size(); i++) {
            rb = (RadioButton) inflater.inflate(R.layout.radio_button_good_type_check, null);
            rb.setText(goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(i).getValueSub());
            mValueSubInteger = 0;   // 设定初始值
            tvPrice.setText("￥ " + goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(0).getGoodPrice());
            flgSub.addView(rb);
        }

        // 切换主规格时重建子规格列表
        flgMain.setListener(index -> {
            mValueMainInteger = index;
            // After a main switch, the price keeps its old value until a sub spec is picked, and
            // finish asks for a sub spec.
            mValueSubInteger = -1;
            flgSub.removeAllViewsInLayout();
            for (int i = 0; i < goodTypeEntity.getList().get(index).getGoodTypeDtos().size(); i++) {
                RadioButton subButton = (RadioButton) inflater.inflate(R.layout.radio_button_good_type_check, null);
                subButton.setText(goodTypeEntity.getList().get(index).getGoodTypeDtos().get(i).getValueSub());
                flgSub.addView(subButton);
            }
        });

        btnFinish.setOnClickListener(v -> {
            // With no sub spec picked, the dialog stays open and names the missing spec.
            if (mValueSubInteger == -1) {
                Toast.makeText(this, "请选择" + valueSub, Toast.LENGTH_SHORT).show();
            } else {
                // The quantity label holds the count; the raise and reduce buttons only edit its
                // text.
                goodNum = Integer.parseInt(tvNum.getText().toString());
                tvType.setText(goodTypeEntity.getList().get(mValueMainInteger).getTypeMain() + " "
                        + goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(mValueSubInteger).getValueSub()
                        + " 数量*" + goodNum);
                // In add mode the chosen spec goes to the cart and the dialog closes only on
                // success. In buy mode the choice is only kept, so the next buy tap orders it.
                if (isAdd) {
                    mProgressDialog.show();
                    mUserRepository.addGoodCart(YoungApp.getCurrentUser().getUserId(), mGoodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(mValueSubInteger).getGoodTypeId(), goodNum, null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                mProgressDialog.dismiss();
                                if (response.getOpResult() == 0) {
                                    Toasty.success(this, "添加背包成功").show();
                                    dialog.hide();
                                } else {
                                    Toasty.error(this, response.getOpResultDes()).show();
                                }
                            }, throwable -> {
                                mProgressDialog.dismiss();
                                throwable.printStackTrace();
                                Toasty.error(this, "网络错误").show();
                            });
                } else {
                    dialog.hide();
                }
            }
        });

        // Picking a sub spec stores its index and shows its price.
        flgSub.setListener(index -> {
            mValueSubInteger = index;
            tvPrice.setText("￥ " + goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(mValueSubInteger).getGoodPrice());
        });

        // Checks the first sub button, relying on the sub loop having set the index to 0.
        rb = (RadioButton) flgSub.getChildAt(mValueSubInteger);
        rb.setChecked(true);

        ImageView img = root.findViewById(R.id.img_good);
        tvDesc.setText("请选择" + valueMain + valueSub + "数量");

        // The detail is missing while its request is pending or after it failed.
        if (goodDetailEntity != null) {
            Glide.with(this).load(goodDetailEntity.getImg()).into(img);
            tvTitle.setText(goodDetailEntity.getTitle());
        }

        tvNum.setText(num + "");
        tvTypeMain.setText(valueMain);
        tvTypeSub.setText(valueSub);

        // Upper bound: 99 steps to 100, after which further taps do nothing.
        ivRaise.setOnClickListener(v -> {
            int count = Integer.parseInt(tvNum.getText().toString());
            if (count <= 99)
                tvNum.setText("" + (count + 1));
        });
        ivReduce.setOnClickListener(v -> {
            int count = Integer.parseInt(tvNum.getText().toString());
            System.out.println("" + count);
            // Lower bound is 1: 2 → 1, then further taps do nothing.
            if (count > 1)
                tvNum.setText("" + (count - 1));
        });

        dialog.setContentView(root);

        // The window is anchored to the bottom and given the full screen width.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);

        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Unsubscribing stops the detail callbacks from touching views after destroy. The dialog
        // is dismissed here because the callback that would dismiss it no longer runs.
        mDetailSubscription.unsubscribe();
        mProgressDialog.dismiss();
    }
}
