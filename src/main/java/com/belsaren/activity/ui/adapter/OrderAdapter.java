/*
 * Renders a flat list of order rows in which each OrderEntity.GoodsBean's type value picks one of
 * four row layouts: 2 a status title, 1 a goods line, 0 a totals row with actions, and 3 a dialog
 * row whose bind leaves the layout as inflated. The title and totals rows both branch on the
 * bean's orderType code, so one order status decides both the badge at the top and the buttons at
 * the bottom. Button taps start the detail, logistics or evaluation screens with the order id, and
 * confirming receipt goes back to the owning OrderFragment through confirmGoods.
 */
package com.belsaren.activity.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.OrderEntity;
import com.belsaren.activity.ui.activity.EvaluateActivity;
import com.belsaren.activity.ui.activity.LogisticsKindActivity;
import com.belsaren.activity.ui.activity.OrderDetailActivity;
import com.belsaren.activity.ui.fragment.OrderFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class OrderAdapter extends MultiItemTypeAdapter<OrderEntity.GoodsBean> {
    /**
     * Receives confirmGoods when the user confirms receipt in a totals row, so it must be non-null
     * before such a row is tapped.
     */
    public OrderFragment orderFragment;

    public OrderAdapter(Context context, List<OrderEntity.GoodsBean> datas, OrderFragment orderFragment) {
        super(context, datas);
        this.orderFragment = orderFragment;
        // Each delegate claims beans by a distinct type value (2, 1, 0, 3), so at most one
        // delegate matches any bean and the order of registration does not change which layout is
        // chosen.
        addItemViewDelegate(new TitleDelegate());
        addItemViewDelegate(new GoodsDelegate());
        addItemViewDelegate(new AllMoneyDelegate());
        addItemViewDelegate(new DialogDelegate());
    }


    /**
     * Row for beans of type 3; convert binds nothing, so the row shows item_myorder_dshouhuodialog
     * as inflated.
     */
    public class DialogDelegate implements ItemViewDelegate<OrderEntity.GoodsBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_myorder_dshouhuodialog;
        }

        @Override
        public boolean isForViewType(OrderEntity.GoodsBean goodsBean, int position) {
            return goodsBean.getType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, OrderEntity.GoodsBean goodsBean, final int position) {


        }
    }

    public class TitleDelegate implements ItemViewDelegate<OrderEntity.GoodsBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_myorder_title;
        }

        @Override
        public boolean isForViewType(OrderEntity.GoodsBean goodsBean, int position) {
            return goodsBean.getType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, OrderEntity.GoodsBean goodsBean, final int position) {


            // All five status views are hidden first because holders are reused between rows; one
            // is then shown for a listed orderType, and an unlisted code such as 6 leaves all five
            // hidden.
            holder.setVisible(R.id.imt_dzhifu, false);
            holder.setVisible(R.id.imt_zhizuo, false);
            holder.setVisible(R.id.imt_cancle, false);
            holder.setVisible(R.id.imt_success, false);
            holder.setVisible(R.id.imt_yifahuo, false);

            // orderType (0-待付款,申请完成后的，1-已付款,待制作 2-已付款,待送货中 3-制作中,4待发货 5-已发货 98-已取消 99-交易完成 100-闲置商品转换积分)
            if (goodsBean.getOrderType() == 0) {
                holder.setVisible(R.id.imt_dzhifu, true);
                holder.setText(R.id.imt_dzhifuoryzhifu, "   待支付");
            } else if (goodsBean.getOrderType() == 1 || goodsBean.getOrderType() == 2) {
                // Codes 1 and 2 reuse the imt_dzhifu view shown for code 0 and only change its
                // label, which is rewritten on every bind.
                holder.setVisible(R.id.imt_dzhifu, true);
                holder.setText(R.id.imt_dzhifuoryzhifu, "   已付款");
            } else if (goodsBean.getOrderType() == 3) {
                holder.setVisible(R.id.imt_zhizuo, true);
            } else if (goodsBean.getOrderType() == 4) {
                // Codes 4 and 5 share imt_yifahuo and differ only in the imt_faorshou text, e.g.
                // code 4 shows it labelled 待发货.
                holder.setVisible(R.id.imt_yifahuo, true);
                holder.setText(R.id.imt_faorshou, "   待发货");
            } else if (goodsBean.getOrderType() == 5) {
                holder.setVisible(R.id.imt_yifahuo, true);
                holder.setText(R.id.imt_faorshou, "   已发货");
            } else if (goodsBean.getOrderType() == 98) {
                holder.setVisible(R.id.imt_cancle, true);
            } else if (goodsBean.getOrderType() == 99) {
                // Codes 99 and 100 show the same imt_success view.
                holder.setVisible(R.id.imt_success, true);
            } else if (goodsBean.getOrderType() == 100) {
                holder.setVisible(R.id.imt_success, true);
            }


        }
    }

    public class AllMoneyDelegate implements ItemViewDelegate<OrderEntity.GoodsBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_all_money;
        }

        @Override
        public boolean isForViewType(OrderEntity.GoodsBean goodsBean, int position) {
            return goodsBean.getType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, final OrderEntity.GoodsBean goodsBean, final int position) {
            // Resets all six action views so a reused holder does not keep buttons from the order
            // it showed before; each branch below turns on only its own.
            holder.setVisible(R.id.iam_paysuccess, false);
            holder.setVisible(R.id.iam_wuliu, false);
            holder.setVisible(R.id.iam_linear, false);
            holder.setVisible(R.id.iam_pingjia, false);
            holder.setVisible(R.id.iam_jiaoyisuccess, false);
            holder.setVisible(R.id.iam_gopay, false);

            // DecimalFormat("#0.00") prints two decimals and at least one integer digit, e.g.
            // allMoney 128.5 and postage 0 give 共计128.50元（含运费0.00元）.
            holder.setText(R.id.all_money, "共计" + new DecimalFormat("#0.00").format(goodsBean.getAllMoney()) + "元（含运费" + new DecimalFormat("#0.00").format(goodsBean.getPostage()) + "元）");
            if (goodsBean.getOrderType() == 0) {
                holder.setVisible(R.id.iam_gopay, true);

                holder.setOnClickListener(R.id.iam_gopay, (view) -> {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("orderId", goodsBean.getOrderId());
                    mContext.startActivity(intent);
                });

            } else if (goodsBean.getOrderType() == 1 || goodsBean.getOrderType() == 2) {
                //已付款
            } else if (goodsBean.getOrderType() == 3) {
                //制作中
            } else if (goodsBean.getOrderType() == 4) {
                //等待发货
            } else if (goodsBean.getOrderType() == 5) {
                //已发货
                holder.setVisible(R.id.iam_linear, true);
                // Shipped orders reveal iam_linear and the logistics button; LogisticsKindActivity
                // gets the id under the lowercase key orderid, not the orderId key used by the
                // detail and evaluate screens.
                holder.setVisible(R.id.iam_wuliu, true);
                holder.setOnClickListener(R.id.iam_wuliu, (view) -> mContext.startActivity(new Intent(mContext, LogisticsKindActivity.class).putExtra("orderid", goodsBean.getOrderId())));
                //确认收货
                holder.setOnClickListener(R.id.iam_getorpay, (View v) -> {
                    new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                            .setConfirmClickListener(sDialog -> {
                                orderFragment.confirmGoods(goodsBean.getOrderId());
                                sDialog.dismiss();
                            })
                            .setTitleText("我已收到商品,确认收货")
                            .setConfirmText("确认收货")
                            .showCancelButton(true)
                            .setCancelText(" 取 消 ")
                            .setCancelClickListener(SweetAlertDialog::dismiss)
                            .show();
                });
            } else if (goodsBean.getOrderType() == 98) {
                //订单取消
            } else if (goodsBean.getOrderType() == 99) {
                //交易完成
                holder.setVisible(R.id.iam_pingjia, true);
                holder.getView(R.id.iam_pingjia).setOnClickListener((view) -> {
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("orderId", goodsBean.getOrderId());
                    mContext.startActivity(intent);
                });
            } else if (goodsBean.getOrderType() == 100) {
                //上一条商品的mallGoodType为1时不显示交易成功标签
                if (mDatas.get(position - 1).getMallGoodType() == 1) {
                    holder.setVisible(R.id.iam_jiaoyisuccess, false);
                } else {
                    holder.setVisible(R.id.iam_jiaoyisuccess, true);
                }
                // The listener is attached whether or not the tag is visible; tapping it opens
                // LogisticsKindActivity with key orderid.
                holder.setOnClickListener(R.id.iam_jiaoyisuccess, (view) -> {
                    mContext.startActivity(new Intent(mContext, LogisticsKindActivity.class).putExtra("orderid", goodsBean.getOrderId()));
                });
            }
        }
    }

    public class GoodsDelegate implements ItemViewDelegate<OrderEntity.GoodsBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_goods_desc;
        }

        @Override
        public boolean isForViewType(OrderEntity.GoodsBean goodsBean, int position) {
            return goodsBean.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, OrderEntity.GoodsBean goodsBean, int position) {
            holder.setText(R.id.igd_goodsname, goodsBean.getGoodName());
            // Glide shows the error drawable as placeholder while the goods image loads.
            Glide.with(mContext)
                    .load(goodsBean.getGoodImg())
                    .placeholder(R.drawable.error)
                    .into((ImageView) holder.getView(R.id.igd_imageView));
            holder.setText(R.id.goods_money, new DecimalFormat("#0.00").format(goodsBean.getGoodPrice()) + "元");
            // A null quantity blanks the count text instead of printing 数量xnull, which also clears
            // a count left by another row.
            if (goodsBean.getGoodNum() == null) {
                holder.setText(R.id.igd_goodscount, "");
            } else {
                holder.setText(R.id.igd_goodscount, "数量x" + goodsBean.getGoodNum());
            }
            // Writes "" back into the bean so the type text below is never null. Later binds of the
            // same item see "" too.
            if (goodsBean.getGoodType() == null) {
                goodsBean.setGoodType("");
            }
            holder.setText(R.id.igd_goodstype, goodsBean.getGoodType());

            // The row-wide listener is replaced on every bind, so a reused row always opens the
            // order it currently shows.
            holder.getConvertView().setOnClickListener((View v) -> {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("orderId", goodsBean.getOrderId());
                mContext.startActivity(intent);
            });
        }
    }
}
