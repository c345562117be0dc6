/*
 * Shows an order form for a customizable good. It loads the good's details, its type options and,
 * for mall type 4, its cover images from the user repository. The user then picks a type, articles
 * or drawings, a cover and a quantity, and the choices are handed to ConfirmOrderActivity. The
 * adapters and the buy and quantity handlers are created only after a successful response. Article
 * picking runs through ArticleChooseActivity and comes back through onActivityResult, which
 * rebuilds the list with a trailing add tile. The type, quantity and cover choices live in
 * activity fields that the buy handler reads when it builds the order intent.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.CustomizedEntity;
import com.belsaren.activity.data.entity.NewsSelectEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.DensityUtils;
import com.belsaren.activity.util.FullyGridLayoutManager;
import com.belsaren.activity.util.ScreenManager;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomizedActivity extends AppCompatActivity {
    @BindView(R.id.aar_back)
    ImageView back;
    @BindView(R.id.img_good)
    ImageView imgGood;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.tv_gradle)
    TextView tvGradle;
    @BindView(R.id.img_reduce_num)
    ImageView imgReduceNum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.img_raise_num)
    ImageView imgRaiseNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.tv_article)
    TextView tvArticle;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.ll_cover_img)
    LinearLayout llCoverImg;
    @BindView(R.id.rv_cover_img)
    RecyclerView rvCoverImg;
    @BindView(R.id.tv_all_money)
    TextView tv_all_money;
    @BindView(R.id.cover_img_line)
    View coverImgLine;
    /**
     * Index of the cover currently flagged as checked, so a click can clear that flag before
     * setting the new one. It starts null and is set to 0 when the covers load.
     */
    private Integer coverImgChecked;
    private ArticleAdapter mArticleAdapter;
    /**
     * Chosen articles followed by one placeholder entry whose news id is 0; that placeholder is
     * drawn as the add tile.
     */
    private List<NewsSelectEntity> mArticles;
    public static final int CHOOSE_ARTICLE = 1;
    private GoodTypeAdapter mGoodTypeAdapter;
    private FullyGridLayoutManager mFullyGridLayoutManager;
    private Integer mGoodId;
    private CustomizedEntity mCustomized;
    private UserRepository mRepository;
    private ProgressDialog mProgressDialog;
    private Subscription mSubscription;
    /**
     * Bounds on the article count for the selected type, parsed from its goodTypeNum text as
     * "min,max". For example, "2,5" gives mMin 2 and mMax 5.
     */
    private int mMin;
    private int mMax;
    private int mMallGoodType;
    /**
     * Minimum purchase quantity passed in by the caller, 1 if absent. The quantity starts at this
     * value and the minus button will not go below it.
     */
    private int mMinNum;
    private List<CustomizedEntity.CoverImgsBean> mCoverImgs;
    /**
     * Cover index sent as coverImgId on purchase. It defaults to the first cover, matching the
     * check that is set when the covers load.
     */
    private Integer mCoverImgPostion =0;
    private CoverImgAdapter mCoverImgAdapter;
    /**
     * Three-column grid with scrolling turned off in both directions; the cover adapter instead
     * sizes the list tall enough for every row.
     */
    GridLayoutManager coverImgLayoutManager = new GridLayoutManager(this, 3) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized);
        ScreenManager.getInstance().pushActivity(this);
        ButterKnife.bind(this);
        mGoodId = getIntent().getIntExtra("goodId", 0);
        mMallGoodType = getIntent().getIntExtra("mallGoodType", 0);
        mMinNum = getIntent().getIntExtra("minNum", 1);
        tvNum.setText(mMinNum+"");
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.wait));

        back.setOnClickListener(view -> finish());
        //如果包含封面图片则线条显示
        if(mMallGoodType==4){
            tvArticle.setText("文章选择");
            llCoverImg.setVisibility(View.VISIBLE);
            coverImgLine.setVisibility(View.VISIBLE);
        }else{
            tvArticle.setText("画稿选择");
            llCoverImg.setVisibility(View.GONE);
            coverImgLine.setVisibility(View.GONE);
        }

        tvTime.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        tvSchoolName.setText(YoungApp.getCurrentUser().getSchoolName());
        tvGradle.setText(YoungApp.getCurrentUser().getGradleName() + "   " + YoungApp.getCurrentUser().getUserClass());
        // Provisional text from the local user, replaced by the server's name and number once the
        // response arrives.
        tvName.setText(YoungApp.getCurrentUser().getRealUserName() + "   证号:" + YoungApp.getCurrentUser().getReporterOrder());

        mArticles = new ArrayList<>();
        // Seeds the list with only the add tile, so it holds at least the placeholder before any
        // choice is made.
        setArticles(null);

        mRepository = new UserRepository();
        mProgressDialog.show();
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // all the view updates below happen. The subscription is kept so onDestroy can cancel it.
        mSubscription = mRepository.getCustomized(mGoodId.longValue(), YoungApp.getCurrentUser().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mProgressDialog.dismiss();
                    // Only op result 0 counts as success. Any other code shows the server's
                    // description and leaves the form without adapters or buy and quantity
                    // handlers.
                    if (response.getOpResult() == 0) {
                        //定制商品信息
                        mCustomized = response.getOpResultObj();
                        if(mMallGoodType==4){
                            //当前有效封面图片列表
                            mCoverImgs = mCustomized.getCoverImgs();
                            // The first cover starts checked, consistent with coverImgChecked and
                            // mCoverImgPostion both being 0.
                            mCoverImgs.get(0).setCheck(true);
                            coverImgChecked = 0;
                            mCoverImgAdapter = new CoverImgAdapter(R.layout.item_cover_img, mCoverImgs);
                            rvCoverImg.setLayoutManager(coverImgLayoutManager);
                            rvCoverImg.setAdapter(mCoverImgAdapter);
                        }
                        Glide.with(this).load(mCustomized.getGoodImg()).into(imgGood);
                        tvGoodName.setText(mCustomized.getGoodName());
                        tvName.setText(mCustomized.getUserRealName() + "   证号：" + mCustomized.getUserReporterOrder());

                        mArticleAdapter = new ArticleAdapter(R.layout.item_article_choose, mArticles);
                        mFullyGridLayoutManager = new FullyGridLayoutManager(this, 4);
                        mFullyGridLayoutManager.setAutoMeasureEnabled(true);
                        rvArticle.setLayoutManager(mFullyGridLayoutManager);
                        rvArticle.setAdapter(mArticleAdapter);

                        rvType.setLayoutManager(new LinearLayoutManager(this));
                        mGoodTypeAdapter = new GoodTypeAdapter(this);
                        mGoodTypeAdapter.setDataSource(response.getOpResultObj().getGoodTypeList());
                        // The type adapter's selection starts at position 0, so the first type's
                        // range applies here; "1,3" allows one to three articles.
                        String[] split = mCustomized.getGoodTypeList().get(0).getGoodTypeNum().split(",");
                        mMax = Integer.parseInt(split[1]);
                        mMin = Integer.parseInt(split[0]);
                        // Replaces the list with a fresh one holding only the add tile; setNewData
                        // then resizes the grid to one row.
                        setArticles(null);
                        mArticleAdapter.setNewData(mArticles);
                        mArticleAdapter.notifyDataSetChanged();
                        // The total is the selected type's unit price times the displayed
                        // quantity, formatted with two decimals. A price of 12.5 with quantity 3
                        // shows 37.50.
                        tv_all_money.setText("合计：" + new DecimalFormat("######0.00").format(
                                mGoodTypeAdapter.getSinglePrice() * Integer.parseInt(tvNum.getText().toString()))+"元");
                        rvType.setAdapter(mGoodTypeAdapter);

                        tv_buy.setOnClickListener(view -> {
                            int selectedPos = mGoodTypeAdapter.getSelectedPos();
                            if (selectedPos == -1) {
                                if(mMallGoodType==4){
                                    Toasty.warning(this, "请选择文章篇幅数和文章").show();
                                }else {
                                    Toasty.warning(this, "请选择画稿篇幅数和画稿").show();
                                }
                                return;
                            }
                            // The item count includes the add tile, hence the +1 on both bounds.
                            // With a range of 2..5, choosing two to five articles gives counts of
                            // 3 to 6, which pass.
                            if (mArticleAdapter.getItemCount() < mMin + 1
                                    || mArticleAdapter.getItemCount() > mMax + 1) {
                                if(mMallGoodType==4){
                                    Toasty.warning(this, "文章数量选择不正确,请重新选取文章").show();
                                }else {
                                    Toasty.warning(this, "画稿数量选择不正确,请重新选取画稿").show();
                                }
                                return;
                            }
                            // Builds comma-separated news ids, skipping the add tile (id 0).
                            // Because the tile is appended last, the list [12, 34, tile] yields
                            // "12,34".
                            String newsIds = "";
                            for (int i = 0; i < mArticles.size(); i++) {
                                if (mArticles.get(i).getNewsId() == 0) {
                                    continue;
                                }
                                if (i == 0) {
                                    newsIds += mArticles.get(i).getNewsId();
                                } else {
                                    newsIds += "," + mArticles.get(i).getNewsId();
                                }
                            }

                            Intent intent = new Intent(this, ConfirmOrderActivity.class);
                            intent.putExtra("newsIds", newsIds);
                            // The selected type's id is sent as a string. The quantity is read
                            // back from the displayed text, since that text is the only place it
                            // is stored.
                            intent.putExtra("goodTypeIds", mCustomized.getGoodTypeList().get(mGoodTypeAdapter.getSelectedPos()).getGoodTypeId() + "");
                            if(mMallGoodType==4){
                                intent.putExtra("coverImgId",mCustomized.getCoverImgs().get(mCoverImgPostion).getCoverImgId());
                            }
                            intent.putExtra("nums", tvNum.getText().toString());
                            startActivity(intent);
                        });

                        imgReduceNum.setOnClickListener(view -> {
                            int num = Integer.parseInt(tvNum.getText().toString());
                            // The quantity is parsed from tvNum on each click. At the minimum, a
                            // warning dialog is shown instead of decrementing.
                            if (num == mMinNum) {
                                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("")
                                        .setContentText("最小购买数量为"+mMinNum+"本,无法选择更少数目")
                                        .show();
                            } else {
                                num--;
                                tvNum.setText(num + "");
                                tv_all_money.setText("合计：" + new DecimalFormat("######0.00").format(
                                        mGoodTypeAdapter.getSinglePrice() * num)+"元");
                            }
                        });
                        // Each press adds one to the quantity and recomputes the total from the
                        // current unit price.
                        imgRaiseNum.setOnClickListener(view -> {
                            int num = Integer.parseInt(tvNum.getText().toString());
                            num++;
                            tvNum.setText(num + "");
                            tv_all_money.setText("合计：" + new DecimalFormat("######0.00").format(
                                    mGoodTypeAdapter.getSinglePrice() * num)+"元");
                        });
                    } else {
                        Toasty.error(this, response.getOpResultDes()).show();
                    }
                }, throwable -> {
                    // Error path: the dialog is dismissed and a generic network error toast is
                    // shown, and the form stays without loaded data.
                    mProgressDialog.dismiss();
                    throwable.printStackTrace();
                    Toasty.error(this, "网络异常").show();
                });
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the screen stack it was pushed onto in onCreate.
        ScreenManager.getInstance().popActivity(this);
        // A request still pending is dropped, so its dialog is closed here.
        mSubscription.unsubscribe();
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 for the article request replaces the selection. Any other result
        // leaves the current list untouched.
        if (resultCode == 1) {
            switch (requestCode) {
                case CHOOSE_ARTICLE:
                    List<NewsSelectEntity> news = data.getParcelableArrayListExtra("news");
                    // The returned list gets the add tile appended and becomes mArticles;
                    // setNewData then resizes the grid for the new count.
                    setArticles(news);
                    mArticleAdapter.setNewData(mArticles);
                    break;

                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces mArticles with the given list, or with a new empty one on null, then appends the
     * placeholder entry with news id 0. A given list is modified in place and becomes the backing
     * list.
     */
    private void setArticles(List<NewsSelectEntity> news) {
        mArticles = news == null ? new ArrayList<>() : news;
        NewsSelectEntity newsSelectEntity = new NewsSelectEntity();
        newsSelectEntity.setNewsId(0);
        mArticles.add(newsSelectEntity);
    }

    /**
     * Four-column grid of the chosen articles plus the add tile; tapping the tile opens the
     * chooser with the current range and selection.
     */
    class ArticleAdapter extends BaseQuickAdapter<NewsSelectEntity> {

        public ArticleAdapter(int layoutResId, List<NewsSelectEntity> data) {
            super(layoutResId, data);

        }

        @Override
        public void setNewData(List<NewsSelectEntity> data) {
            // The row count is the item count divided by four, rounded up, and each row gets 90dp.
            // Five items need two rows, so the list is 180dp high.
            int rows = 0;
            if (data.size() % 4 == 0) {
                rows = data.size() / 4;
            } else {
                rows = data.size() / 4 + 1;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(CustomizedActivity.this, rows * 90));

            params.leftMargin = DensityUtils.dp2px(CustomizedActivity.this, 12);
            rvArticle.setLayoutParams(params);
            // The layout params are applied before the data, so the list's height already matches
            // the new item count when it redraws.
            super.setNewData(data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, NewsSelectEntity article) {
            ImageView img = baseViewHolder.getView(R.id.img);

            // The placeholder draws the add icon with an empty caption and is the only tile given
            // a click action.
            if (article.getNewsId() == 0) {
                Glide.with(CustomizedActivity.this).load(R.mipmap.icon_article_add).into(img);
                baseViewHolder.setText(R.id.name, "");
                img.setOnClickListener(view -> {
                    int selectedPos = mGoodTypeAdapter.getSelectedPos();
                    if (selectedPos == -1) {
                        if(mMallGoodType==4){
                            Toast.makeText(mContext, "请选择文章数量", Toast.LENGTH_SHORT).show();
                            }else {
                            Toast.makeText(mContext, "请选择画稿数量", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(CustomizedActivity.this, ArticleChooseActivity.class);
                        intent.putExtra("minNum", mMin);
                        intent.putExtra("maxNum", mMax);
                        // Passes the current list, add tile included, as the chooser's starting
                        // selection, together with the min, max and mall type.
                        intent.putParcelableArrayListExtra("articles", (ArrayList<? extends Parcelable>) mArticles);
                        intent.putExtra("mallGoodType",mMallGoodType);
                        startActivityForResult(intent, CHOOSE_ARTICLE);
                    }
                });
            } else {
                Glide.with(CustomizedActivity.this).load(article.getCoverImg()).into(img);
                baseViewHolder.setText(R.id.name, article.getNewsTitle());
                // The listener is cleared because a recycled view may still hold the add tile's
                // listener.
                img.setOnClickListener(null);
            }
        }
    }

    /**
     * List of good types with a single checked choice. Selecting a type resets the articles and
     * recomputes the total from that type's price.
     */
    public class GoodTypeAdapter extends RecyclerView.Adapter<GoodTypeAdapter.ContactHolder> {
        private Context mContext;
        private List<CustomizedEntity.GoodTypeListBean> mList;
        private LayoutInflater mInflater;
        /**
         * Position of the selected type. It starts at 0, so the first type is preselected; a value
         * of -1 makes getSinglePrice return 0.
         */
        private int mSelectedPos = 0;

        public GoodTypeAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(mContext);
            mList = new ArrayList<>();
        }

        public double getSinglePrice(){
            return mSelectedPos==-1?0:mList.get(mSelectedPos).getPrice().doubleValue();
        }

        public void setDataSource(List<CustomizedEntity.GoodTypeListBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(mInflater.inflate(R.layout.item_article_type_choose, parent, false));
        }

        /**
         * Left empty because RecyclerView calls the payload overload below, which does all the
         * binding.
         */
        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position, List payloads) {
            // A full bind sets the name and the check state. A bind with a payload, sent by
            // notifyItemChanged below, only refreshes the checkbox.
            if (payloads.isEmpty()) {
                CustomizedEntity.GoodTypeListBean goodType = mList.get(position);
                holder.tvGoodType.setText(goodType.getGoodTypeName());
                holder.cbGoodType.setChecked(mSelectedPos == position);
            } else {
                holder.cbGoodType.setChecked(mSelectedPos == position);
            }

            // The listener captures the position at bind time. Clicking the row that is already
            // selected does nothing.
            holder.itemView.setOnClickListener(v -> {
                if (mSelectedPos != position) {
                    holder.cbGoodType.setChecked(true);
                    // Unchecks the previously selected row through a partial rebind with a
                    // payload, before the selection moves.
                    if (mSelectedPos != -1) notifyItemChanged(mSelectedPos, 0);
                    mSelectedPos = position;

                    // The new type's "min,max" range replaces the old one. Any chosen articles are
                    // discarded, so the new count limits apply from scratch.
                    String[] split = mCustomized.getGoodTypeList().get(mSelectedPos).getGoodTypeNum().split(",");

                    mMax = Integer.parseInt(split[1]);
                    mMin = Integer.parseInt(split[0]);
                    setArticles(null);
                    mArticleAdapter.setNewData(mArticles);
                    mArticleAdapter.notifyDataSetChanged();
                    tv_all_money.setText("合计：" + new DecimalFormat("######0.00").format(
                            mGoodTypeAdapter.getSinglePrice() * Integer.parseInt(tvNum.getText().toString()))+"元");
                }
            });
        }

        public int getSelectedPos() {
            return mSelectedPos;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class ContactHolder extends RecyclerView.ViewHolder {
            public CheckBox cbGoodType;
            public TextView tvGoodType;

            public ContactHolder(View itemView) {
                super(itemView);
                cbGoodType = (CheckBox) itemView.findViewById(R.id.cb_good_type);
                tvGoodType = (TextView) itemView.findViewById(R.id.tv_good_type);
            }
        }
    }

    /**
     * Grid of cover images in which one is checked; covers that are not checked are drawn through
     * a color filter.
     */
    class CoverImgAdapter extends BaseQuickAdapter<CustomizedEntity.CoverImgsBean> {

        public CoverImgAdapter(int layoutResId, List<CustomizedEntity.CoverImgsBean> data) {
            super(layoutResId, data);

            int rows;//封面图片的行数
            //按行数动态调整封面列表的高度
            if(data.size()%3==0){
                rows = data.size()/3;
            }else{
                rows = data.size()/3+1;
            }
            //每行三个item，每行高65dp
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(CustomizedActivity.this, rows*65));
            rvCoverImg.setLayoutParams(params);

        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CustomizedEntity.CoverImgsBean coverImg) {
            ImageView img = baseViewHolder.getView(R.id.img);
            // A click moves the check flag from the previous cover to this one and records the
            // position for the purchase intent. It then rebinds every item so each cover's filter
            // matches its flag.
            img.setOnClickListener(view -> {
                mCoverImgs.get(coverImgChecked).setCheck(false);
                mCoverImgs.get(baseViewHolder.getPosition()).setCheck(true);
                coverImgChecked = baseViewHolder.getPosition();
                //封面图片位置
                mCoverImgPostion=baseViewHolder.getPosition();
                mCoverImgAdapter.notifyDataSetChanged();
            });

            if (coverImg.getCheck()) {
                Glide.with(CustomizedActivity.this).load(coverImg.getCoverImg()).into(img);
            } else {
                Glide.with(CustomizedActivity.this).load(coverImg.getCoverImg())
                        .bitmapTransform(new ColorFilterTransformation(CustomizedActivity.this, 0xC8999999))
                        .into(img);
            }
        }
    }
}
