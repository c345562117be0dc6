/*
 * Shows the signed-in user's shopping cart and lets the user select, delete, edit and buy its
 * entries. refreshGoodCart loads the cart from UserRepository on an IO thread, and on success
 * replaces the list and adapter, which discards any selection. The inner SelectAdapter keeps
 * ticked rows by position and writes straight into the fragment's select-all box and total label.
 * A swipe delete and a successful save in the edit dialog both end by calling refreshGoodCart, so
 * the list is always rebuilt from the server rather than patched in place. The buy button passes
 * the selected counts and type ids to ConfirmOrderActivity.
 */
package com.belsaren.activity.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.GoodCartEntity;
import com.belsaren.activity.data.entity.GoodTypeEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.activity.ConfirmOrderActivity;
import com.belsaren.activity.ui.activity.ShopActivity;
import com.belsaren.activity.view.CustomRadioGroup;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShopBarFragment extends Fragment {
    private YoungApp mApp;
    private SelectAdapter mAdapter;
    /**
     * The same list object the current adapter shows; the swipe-delete listener looks entries up
     * in it by adapter position, so the two must stay in step, which holds because both are
     * replaced together on every reload.
     */
    private List<GoodCartEntity> mOpResultObj;
    private UserRepository mUserRepository;
    private ProgressDialog mProgressDialog;
    private CompositeSubscription subscriptions;
    View view;
    @BindView(R.id.cb_all_check)
    CheckBox cbAllCheck;
    @BindView(R.id.tv_all_price)
    TextView tvAllPrice;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    ShopActivity activity;

    /**
     * Views must be bound by ButterKnife before init runs, because init and the load it starts
     * read the bound views at once.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopbar,container,false);
        ButterKnife.bind(this,view);
        init();
        return view;
    }

    /**
     * Creates the dialog, repository and subscription holder that later calls rely on, then starts
     * the first cart load; the select-all and buy listeners read mAdapter, which is assigned only
     * when a load succeeds.
     */
    public void init() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.wait));
        mUserRepository = new UserRepository();
        subscriptions = new CompositeSubscription();
        mApp = ((YoungApp) getActivity().getApplication());
        // The swipe menu and its listener must be set before the first adapter.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        refreshGoodCart();
        //全选按钮点击事件
        cbAllCheck.setOnClickListener(v -> {
            // Ticks or unticks every row to match the box's new state, then redraws all rows
            // because many may have changed.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                mAdapter.setItemChecked(i, cbAllCheck.isChecked());
            }
            mAdapter.notifyDataSetChanged();
            // The total is the double sum rounded half-up to two places; for example one ticked
            // row of 3 items at 3.5 gives "合计:10.50元".
            tvAllPrice.setText("合计:"+new BigDecimal(mAdapter.getAllPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元");
        });
        //点击立即购买
        tvBuy.setOnClickListener(v -> {
            // getSelectedItem also re-syncs the select-all box as a side effect, so reading the
            // selection here can change that box.
            if (mAdapter.getSelectedItem().isEmpty()) {
                Toasty.warning(getActivity(), "请选择商品").show();
                return;
            }
            //传递商品信息到确认订单页
            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            String num = "";
            String goodTypeIds = "";
            // Builds two comma-joined lists in the same order, so the nth count belongs to the nth
            // type id. For example, counts 2 and 1 with ids 5 and 8 give "2,1" and "5,8".
            for (int i = 0; i < mAdapter.getSelectedItem().size(); i++) {
                if (i == 0) {
                    num = num + mAdapter.getSelectedItem().get(i).getGoodNum();
                    goodTypeIds = goodTypeIds + mAdapter.getSelectedItem().get(i).getGoodTypeId();
                } else {
                    num = num + "," + mAdapter.getSelectedItem().get(i).getGoodNum();
                    goodTypeIds = goodTypeIds + "," + mAdapter.getSelectedItem().get(i).getGoodTypeId();
                }
            }
            // The receiving activity reads the two strings under these keys and has to split them
            // on commas to pair counts with ids.
            intent.putExtra("nums", num);
            intent.putExtra("goodTypeIds", goodTypeIds);
            startActivity(intent);
        });
    }

    /**
     * Does nothing when called before init has created the repository. Clears the select-all box,
     * shows the wait dialog, and subscribes so that the request runs on an IO thread and the
     * callbacks run on the main thread; the subscription is kept so onDestroy can cancel it.
     */
    public void refreshGoodCart() {
        if (mUserRepository != null) {
            cbAllCheck.setChecked(false);
            mProgressDialog.show();
            subscriptions.add(mUserRepository.getGoodCart(YoungApp.getCurrentUser().getUserId(), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listHttpResponse -> {
                        mProgressDialog.dismiss();
                        // An op result of 0 is treated as success; any other value shows the
                        // server's description and leaves the current list as it is.
                        if (listHttpResponse.getOpResult() == 0) {
                            recyclerView.smoothOpenRightMenu(0);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mOpResultObj = listHttpResponse.getOpResultObj();
                            //设置适配器
                            mAdapter = new SelectAdapter(mOpResultObj);
                            recyclerView.setAdapter(mAdapter);
                            // nothing is selected in the new adapter, and the total follows the selection
                            tvAllPrice.setText("合计:"+new BigDecimal(mAdapter.getAllPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元");
                        } else {
                            Toasty.error(getActivity(), listHttpResponse.getOpResultDes()).show();
                        }
                    }, throwable -> {
                        // On a network failure the list is left unchanged and only the dialog is
                        // closed.
                        throwable.printStackTrace();
                        Toasty.error(getActivity(), "网络异常").show();
                        mProgressDialog.dismiss();
                    }));
        }
    }

    @Override
    public void onDestroy() {
        // stop a pending cart load and close its dialog, which its callbacks no longer will
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
/**
 * Gives every row one full-height red delete button on its right-hand swipe menu; the menu index
 * of this button is not checked by the click listener below.
 */
private SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
            .setBackgroundColor(0xffff0000)
            .setText(" 删除 ")
            .setTextColor(0xffffffff)
            .setTextSize(16)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    swipeRightMenu.addMenuItem(deleteItem);
};

    /**
     * Deletes the cart entry under the swiped row, sending its type id and the current user id,
     * and reloads the whole cart only when the server reports success.
     */
    SwipeMenuItemClickListener mMenuItemClickListener = menuBridge -> {
        // 关闭菜单菜单item，然后就是根据设定菜单响应的操作。
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection(); // 获取方向（左、右）
        int adapterPosition = menuBridge.getAdapterPosition(); // 获取RecyclerView Item的Position。
        int menuPosition = menuBridge.getPosition(); // 获取菜单的position。
        mProgressDialog.show();
        mUserRepository.deleteGoodCart(mOpResultObj.get(adapterPosition).getGoodTypeId(), YoungApp.getCurrentUser().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mProgressDialog.dismiss();
                    if (response.getOpResult() == 0) {
                        refreshGoodCart();
                    }else {
                        Toasty.error(getActivity(),response.getOpResultDes()).show();
                    }
        }, throwable -> {
            throwable.printStackTrace();
            Toasty.error(getActivity(),"网络错误").show();
            mProgressDialog.dismiss();
        });
    };

    /**
     * Inner, not static, so it can update the fragment's select-all box and total label and use
     * its repository directly.
     */
    public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<GoodCartEntity> mList = new ArrayList<>();
        /**
         * Maps row position to ticked state; SparseBooleanArray.get returns false for a missing
         * key, so rows not yet touched count as unticked.
         */
        private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
        private boolean mIsSelectable = false;

        public SelectAdapter(List<GoodCartEntity> list) {
            if (list == null) {
                throw new IllegalArgumentException("model Data must not be null");
            }
            mList = list;
        }

        /**
         * Swaps the data and clears all ticks together, since ticks are keyed by position and
         * would point at other rows in a new list.
         */
        public void updateDataSet(List<GoodCartEntity> list) {
            mList = list;
            mSelectedPositions = new SparseBooleanArray();
        }

        /**
         * Collects ticked rows in list order, then sets the select-all box to whether every row is
         * ticked; with an empty list both counts are 0, so the box ends up ticked.
         */
        public ArrayList<GoodCartEntity> getSelectedItem() {
            ArrayList<GoodCartEntity> selectList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (isItemChecked(i)) {
                    selectList.add(mList.get(i));
                }
            }
            if (selectList.size() == getItemCount()) {
                cbAllCheck.setChecked(true);
            }else {
                cbAllCheck.setChecked(false);
            }
            return selectList;
        }

        /**
         * Sums price times count over the ticked rows, reading the selection through
         * getSelectedItem; for example ticks on 2 items at 4.0 and 1 item at 1.5 give 9.5, and no
         * ticks give 0.0.
         */
        public Double getAllPrice() {
            ArrayList<GoodCartEntity> list = getSelectedItem();
            Double money = 0.0;
            for (GoodCartEntity entity : list
                    ) {
                money = money + entity.getPrice()*entity.getGoodNum();
            }
            return money;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_desc, viewGroup, false);
            return new ListItemViewHolder(view);
        }

        private void setItemChecked(int adapterPosition, boolean isChecked) {
            mSelectedPositions.put(adapterPosition, isChecked);
        }

        private boolean isItemChecked(int adapterPosition) {
            // A position never passed to setItemChecked reads as false.
            return mSelectedPositions.get(adapterPosition);
        }

        private boolean isSelectable() {
            return mIsSelectable;
        }

        private void setSelectable(boolean selectable) {
            mIsSelectable = selectable;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((ListItemViewHolder) viewHolder).igdIsShopCheck.setVisibility(View.VISIBLE);
            ((ListItemViewHolder) viewHolder).igdEdit.setVisibility(View.VISIBLE);
            // Glide is bound to the hosting activity, so image loads follow that activity's
            // lifecycle.
            Glide.with(ShopBarFragment.this.getActivity()).load(mList.get(position).getGoodImg())
                    .into(((ListItemViewHolder) viewHolder).igdImageView);
            ((ListItemViewHolder) viewHolder).igdGoodsName.setText(mList.get(position).getGoodTitle());
            ((ListItemViewHolder) viewHolder).igdGoodsType.setText(mList.get(position).getGoodTypeMain()+mList.get(position).getGoodTypeSub());
            ((ListItemViewHolder) viewHolder).goodsMoney.setText(new BigDecimal(mList.get(position).getGoodNum()*mList.get(position).getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            ((ListItemViewHolder) viewHolder).igdGoodsCount.setText("数量x" + mList.get(position).getGoodNum());
            ((ListItemViewHolder) viewHolder).igdIsShopCheck.setChecked(isItemChecked(position));
            ((ListItemViewHolder) viewHolder).igdEdit.setOnClickListener(v -> {
                //点击进入编辑
                mUserRepository.getGoodType(mList.get(position).getGoodId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listHttpResponse -> {
                            // Only a successful response opens the dialog; failures and errors
                            // leave no visible message.
                            if (listHttpResponse.getOpResult() == 0) {
                                GoodTypeEntity goodTypeEntity = listHttpResponse.getOpResultObj();
                                // Opens the dialog preset to this row's count and types; the
                                // labels for the main and sub type come from the fetched type
                                // entity.
                                setDialog(mList.get(position).getGoodNum(), goodTypeEntity.getTypeMain(), goodTypeEntity.getTypeSub(), mList.get(position), goodTypeEntity);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        });
            });
            ((ListItemViewHolder) viewHolder).igdIsShopCheck.setOnClickListener(v -> {
                // Flips the stored tick, then rebinds the row so its checkbox shows the new state.
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                } else {
                    setItemChecked(position, true);
                }
                notifyItemChanged(position);
                System.out.println(getSelectedItem().size());
                System.out.println(mList.size());
                if (getSelectedItem().size() == mList.size()) {
                    cbAllCheck.setChecked(true);
                }else {
                    cbAllCheck.setChecked(false);
                }
                // The total is recalculated from all ticked rows after every single toggle.
                tvAllPrice.setText("合计:"+new BigDecimal(getAllPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元");

            });
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * Looks up each view once per holder, so binding does not search the layout again.
         */
        public class ListItemViewHolder extends RecyclerView.ViewHolder {
            TextView igdEdit;//编辑按钮
            CheckBox igdIsShopCheck;   //单选框
            ImageView igdImageView;    //商品图
            TextView igdGoodsName;    //商品名称
            TextView igdGoodsType;    //种类名称
            TextView goodsMoney;   //商品价格
            TextView igdGoodsCount;   //数量

            ListItemViewHolder(View itemView) {
                super(itemView);
                igdEdit = itemView.findViewById(R.id.igd_edit);
                igdIsShopCheck = itemView.findViewById(R.id.igd_isshopcheck);
                igdImageView = itemView.findViewById(R.id.igd_imageView);
                igdGoodsName = itemView.findViewById(R.id.igd_goodsname);
                igdGoodsType = itemView.findViewById(R.id.igd_goodstype);
                goodsMoney = itemView.findViewById(R.id.goods_money);
                igdGoodsCount = itemView.findViewById(R.id.igd_goodscount);

            }
        }
    }

    /**
     * Indexes into the type list for the chosen main type and sub type; they are shared by the
     * dialog's listeners, and -1 means nothing is chosen yet.
     */
    private int mValueMainInteger;
    private int mValueSubInteger;

    /**
     * Builds a bottom sheet dialog for one cart entry: main-type radio buttons, sub-type buttons
     * for the chosen main type, and a count stepper. The cart entry's current types preselect the
     * buttons by matching their text, and saving sends the chosen type id, count and the entry's
     * cart id, then reloads the cart.
     */
    public void setDialog(Integer num, String valueMain, String valueSub, GoodCartEntity listEntity, GoodTypeEntity goodTypeEntity) {

        final Dialog dialog = new Dialog(getActivity(), R.style.dialogstyle);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.item_orderdialog, null);
        //初始化索引
        //在切换产品、或者dialog弹出的时候都进行初始化
        //在切换主类型的时候，索引构造不变，子类型索引置为-1。
        mValueMainInteger = -1;
        mValueSubInteger = -1;
        ImageView imgReduceNum = root.findViewById(R.id.img_reduce_num);
        ImageView imgRaiseNum = root.findViewById(R.id.img_raise_num);
        TextView tvNum = root.findViewById(R.id.tv_num);
        TextView tvTypeMain = (TextView) root.findViewById(R.id.tv_type_main);
        TextView tvTypeSub = (TextView) root.findViewById(R.id.tv_type_sub);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) root.findViewById(R.id.tv_desc);
        TextView tvPrice = (TextView) root.findViewById(R.id.tv_price);
        Button btnFinish = (Button) root.findViewById(R.id.btn_finish);
        CustomRadioGroup flgMain = root.findViewById(R.id.flow_radio_main);
        CustomRadioGroup flgSub = root.findViewById(R.id.flow_radio_sub);

        //添加可选主类型
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        //设置主Items
        for (int i=0;i<goodTypeEntity.getList().size();i++) {
            // Each main type gets its own button in list order, so a button's child index equals
            // its index in the type list.
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.radio_button_good_type_check,null);
            rb.setText(goodTypeEntity.getList().get(i).getTypeMain());
            // Matching is by exact string; if several types match, the last one wins.
            if (goodTypeEntity.getList().get(i).getTypeMain().equals(listEntity.getGoodTypeMain())) {
                mValueMainInteger = i;
                mValueSubInteger = -1;
            }
            flgMain.addView(rb);
        }
        // Checks the button of the entry's current main type, found by the index set in the loop
        // above.
        RadioButton rb = (RadioButton) flgMain.getChildAt(mValueMainInteger);
        rb.setChecked(true);
        //设置主类型可选标签
        for (int i=0;i<goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().size();i++) {
            RadioButton rbSub = (RadioButton) inflater.inflate(R.layout.radio_button_good_type_check,null);
            rbSub.setText(goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(i).getValueSub());
            // When the entry's current sub type is found, its index is stored and that type's
            // price is shown.
            if (goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(i).getValueSub().equals(listEntity.getGoodTypeSub())) {
                mValueSubInteger = i;
                tvPrice.setText("￥ "+goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(i).getGoodPrice());
            }
            flgSub.addView(rbSub);
        }

        // The listener's number is used as an index into the type list, which matches the button
        // order built above.
        flgMain.setListener(integer -> {
            mValueMainInteger = integer;
            //切换主类型时，子类型索引置为-1.
            mValueSubInteger = -1;
            // Old sub buttons are removed and new ones added unticked, so with the sub index at -1
            // saving stays blocked until a sub type is picked.
            flgSub.removeAllViewsInLayout();
            for (int i=0;i<goodTypeEntity.getList().get(integer).getGoodTypeDtos().size();i++) {
                RadioButton subButton = (RadioButton) inflater.inflate(R.layout.radio_button_good_type_check,null);
                subButton.setText(goodTypeEntity.getList().get(integer).getGoodTypeDtos().get(i).getValueSub());
                flgSub.addView(subButton);
            }
        });
        btnFinish.setOnClickListener(v -> {
            // A sub type is required before saving; the prompt names the sub-type label.
            if (mValueSubInteger == -1) {
                Toast.makeText(getActivity(),"请选择"+valueSub,Toast.LENGTH_SHORT).show();
            }else {
                // The count is read back from the label, which is the only place the stepper keeps
                // it.
                mUserRepository.addGoodCart(YoungApp.getCurrentUser().getUserId(),goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(mValueSubInteger).getGoodTypeId(),Integer.parseInt(tvNum.getText().toString()),listEntity.getGoodCartId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listHttpResponse -> {
                            // Only success closes the dialog and reloads; on failure the dialog
                            // stays open with the user's choices.
                            if (listHttpResponse.getOpResult() == 0) {
                                System.out.println("修改成功");
                                dialog.hide();
                                refreshGoodCart();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            System.out.println("网络异常");
                        });
            }
        });
        flgSub.setListener(integer -> {
            mValueSubInteger = integer;
            // The price follows the picked sub type of the currently chosen main type.
            tvPrice.setText("￥ "+goodTypeEntity.getList().get(mValueMainInteger).getGoodTypeDtos().get(mValueSubInteger).getGoodPrice());
        });
        // Ticks the sub button that matched the entry's current sub type in the loop above.
        RadioButton subRb = (RadioButton) flgSub.getChildAt(mValueSubInteger);
        subRb.setChecked(true);
        ImageView img = (ImageView) root.findViewById(R.id.img_good);
        tvDesc.setText("请选择"+valueMain+valueSub+"数量");
        //获取网络图片
        Glide.with(getActivity()).load(listEntity.getGoodImg())
                .into(img);
        tvTitle.setText(listEntity.getGoodTitle());
        // The stepper starts at the entry's count from the cart.
        tvNum.setText(num.toString());
        tvTypeMain.setText(valueMain);
        tvTypeSub.setText(valueSub);
        imgRaiseNum.setOnClickListener(v -> {
            // Increments only from 99 or below, so the count can reach at most 100.
            int int_num = Integer.parseInt(tvNum.getText().toString());
            if (int_num <= 99) {
                tvNum.setText(int_num + 1 + "");
            }
        });
        imgReduceNum.setOnClickListener(v -> {
            int int_num = Integer.parseInt(tvNum.getText().toString());
            System.out.println(int_num + "");
            // The count falls only from 2 or more, so its minimum is 1.
            if (int_num > 1) {
                tvNum.setText(int_num - 1 + "");
            }
        });
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog to the bottom of the screen and, with the parameters below, stretches
        // it to the full screen width at offset zero.
        dialogWindow.setGravity(Gravity.BOTTOM); // dialog显示在底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
