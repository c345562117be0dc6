/*
 * Lets the user pick articles or drawings from a server-loaded list and sends the picks back to
 * the caller. onCreate reads the minimum and maximum counts, the items already chosen and a mall
 * good type from the intent, maps that type to a request type, and fetches the list on an IO
 * thread. When a successful response arrives on the main thread, an inner adapter is built. Its
 * position-keyed check state is seeded from the items already chosen, and the select-all box and
 * the count label are wired to that adapter. The confirm button enforces the minimum and returns
 * the selection; onDestroy cancels the pending request.
 */
package com.belsaren.activity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.NewsSelectEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.ScreenManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择文章页面
 */
public class ArticleChooseActivity extends AppCompatActivity {
    /**
     * Result code passed to setResult on confirm; its value 1 equals Activity.RESULT_FIRST_USER,
     * not RESULT_OK.
     */
    public static final int CHOOSE_ARTICLE = 1;
    /**
     * Request type sent to getNewsSelect, set to 1 or 6 from mMallGoodType in onCreate.
     */
    private int type;
    @BindView(R.id.rv_news_select)
    RecyclerView rvNewsSelect;
    @BindView(R.id.tv_ab)
    TextView tvAb;
    @BindView(R.id.aar_back)
    ImageView imgBack;
    @BindView(R.id.cb_all_check)
    CheckBox cbAllCheck;
    @BindView(R.id.tv_choosed)
    TextView tvChoosed;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private UserRepository mUserRepository;
    /**
     * Items from the successful response; the adapter is built around this same list.
     */
    private List<NewsSelectEntity> mList;
    /**
     * Items the caller had already chosen, used only to pre-check rows whose news id matches.
     */
    private ArrayList<NewsSelectEntity> mArticles;
    private SelectAdapter mSelectAdapter;
    /**
     * Both bounds default to 0 when the intent lacks them; with a maximum of 0 every tap gives 1 >
     * 0 and is undone at once.
     */
    private int mMinNum;
    private int mMaxNum;
    /**
     * A value of 4 selects article wording and request type 1; any other value selects drawing
     * wording and type 6.
     */
    private int mMallGoodType;
    /**
     * Kept so onDestroy can cancel the request.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_choose);
        // Registers this activity with the shared screen stack; onDestroy pops it again, so the
        // two calls stay paired.
        ScreenManager.getInstance().pushActivity(this);
        ButterKnife.bind(this);
        mMinNum = getIntent().getIntExtra("minNum", 0);
        mMaxNum = getIntent().getIntExtra("maxNum", 0);
        mArticles = getIntent().getParcelableArrayListExtra("articles");
        mMallGoodType = getIntent().getIntExtra("mallGoodType", 0);
        if (mMallGoodType == 4) {
            type = 1;
            tvTitle.setText("文章选择");
        } else {
            type = 6;
            tvTitle.setText("画稿选择");
        }
        // Drops the last element of the passed list before matching. The caller must therefore
        // supply an "articles" list with at least one element, because an empty list makes
        // remove(-1) throw.
        mArticles.remove(mArticles.size() - 1);

        mUserRepository = new UserRepository();
        // Shows zero selected until the list loads, e.g. "已选0/5" for a maximum of 5.
        tvAb.setText("已选" + 0 + "/" + mMaxNum);
        imgBack.setOnClickListener(view -> finish());
        // The request runs on the IO scheduler and the callback on the main thread, so the
        // callback can touch views directly.
        mSubscription = mUserRepository.getNewsSelect(YoungApp.getCurrentUser().getUserId(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only an op result of 0 builds the list. Any other result leaves
                    // mSelectAdapter null, which the confirm button checks for, and errors are
                    // only printed.
                    if (response.getOpResult() == 0) {
                        mList = response.getOpResultObj();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                        rvNewsSelect.setLayoutManager(layoutManager);
                        mSelectAdapter = new SelectAdapter(mList);
                        // Pre-checks each row whose news id equals one in mArticles. For example,
                        // ids 7, 9, 12 against a passed 9 check position 1. Ids are compared
                        // through intValue, so boxed values compare by number.
                        for (int i = 0; i < response.getOpResultObj().size(); i++) {
                            for (int j = 0; j < mArticles.size(); j++) {
                                if (response.getOpResultObj().get(i).getNewsId().intValue()
                                        == mArticles.get(j).getNewsId().intValue())
                                    mSelectAdapter.setItemChecked(i, true);
                            }
                        }

                        mSelectAdapter.notifyDataSetChanged();
                        // getSelectedItem also updates the select-all box, checking it only when
                        // every row is selected.
                        tvAb.setText("已选" + mSelectAdapter.getSelectedItem().size() + "/" + mMaxNum);
                        rvNewsSelect.setAdapter(mSelectAdapter);

                        cbAllCheck.setOnClickListener(view -> {
                            // Select-all is refused when the list has more rows than the maximum,
                            // and the box is unchecked again. The click has already toggled the
                            // box, so isChecked here is the state the user asked for.
                            if (mSelectAdapter.getItemCount() > mMaxNum) {
                                if (mMallGoodType == 4) {
                                    new SweetAlertDialog(ArticleChooseActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("")
                                            .setContentText("您选择的文章大于最大数量" + mMaxNum + "篇,无法继续选择")
                                            .show();
                                } else {
                                    new SweetAlertDialog(ArticleChooseActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("")
                                            .setContentText("您选择的画稿大于最大数量" + mMaxNum + "篇,无法继续选择")
                                            .show();
                                }
                                cbAllCheck.setChecked(false);
                            } else {
                                // Otherwise every position takes the box's new state, selecting or
                                // clearing all rows.
                                for (int i = 0; i < mSelectAdapter.getItemCount(); i++) {
                                    mSelectAdapter.setItemChecked(i, cbAllCheck.isChecked());
                                }
                                mSelectAdapter.notifyDataSetChanged();
                                tvAb.setText("已选" + mSelectAdapter.getSelectedItem().size() + "/" + mMaxNum);
                            }
                        });
                    }
                }, throwable -> throwable.printStackTrace());

        tvChoosed.setOnClickListener(view -> {//点击确定按钮后将选择的文章传回
            // the list has not been loaded yet
            if (mSelectAdapter == null) {
                return;
            }
            // Confirming needs at least mMinNum selected; fewer only shows a warning and keeps the
            // screen open.
            if (mSelectAdapter.getSelectedItem().size() < mMinNum) {
                if (mMallGoodType == 4) {
                    new SweetAlertDialog(ArticleChooseActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("您选择的文章小于最小数量" + mMinNum + "篇,请继续选择")
                            .show();
                } else {
                    new SweetAlertDialog(ArticleChooseActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("您选择的画稿小于最小数量" + mMinNum + "篇,请继续选择")
                            .show();
                }
            } else {
                // Selected items go back under the "news" key in list order.
                ArrayList<NewsSelectEntity> list = mSelectAdapter.getSelectedItem();
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("news", list);
                setResult(CHOOSE_ARTICLE, intent);
                finish();
            }
        });
    }

    /**
     * Adds a vertical divider between the rows of the list.
     */
    private void setItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        rvNewsSelect.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Cancels the request so a late response cannot reach the views of a destroyed activity;
        // onCreate always assigns mSubscription first.
        mSubscription.unsubscribe();
    }

    /**
     * Adapter whose check state is a SparseBooleanArray keyed by adapter position, so that state
     * is only meaningful for the list it was built with.
     */
    public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<NewsSelectEntity> mList = new ArrayList<>();
        /**
         * Positions never stored read as false.
         */
        private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
        private boolean mIsSelectable = false;

        public SelectAdapter(List<NewsSelectEntity> list) {
            // A null list is rejected here, so mList is non-null unless updateDataSet is later
            // given null.
            if (list == null) {
                throw new IllegalArgumentException("model Data must not be null");
            }
            this.mList = list;
        }

        /**
         * Swaps the list and clears every check, since old positions would point at different
         * items, then refreshes the count label.
         */
        public void updateDataSet(List<NewsSelectEntity> list) {
            this.mList = list;
            this.mSelectedPositions = new SparseBooleanArray();
            tvAb.setText("已选" + getSelectedItem().size() + "/" + mMaxNum);
        }

        //取出选中的项
        public ArrayList<NewsSelectEntity> getSelectedItem() {
            // Collects checked rows in list order.
            ArrayList<NewsSelectEntity> selectList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (isItemChecked(i)) {
                    selectList.add(mList.get(i));
                }
            }
            // Every call also syncs the select-all box, checking it only when all rows are
            // selected; an empty list counts as fully selected because 0 equals 0.
            if (selectList.size() == getItemCount()) {
                cbAllCheck.setChecked(true);
            } else {
                cbAllCheck.setChecked(false);
            }
            return selectList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_news_select, viewGroup, false);
            return new ListItemViewHolder(itemView);
        }

        /**
         * ItemCheckBox的选中状态记录
         */
        private void setItemChecked(int position, boolean isChecked) {
            mSelectedPositions.put(position, isChecked);
        }

        /**
         * 获取ItemCheckbox的状态
         */
        private boolean isItemChecked(int position) {
            return mSelectedPositions.get(position);
        }

        /**
         * return the current Checkbox mode
         */
        private boolean isSelectable() {
            return mIsSelectable;
        }

        /**
         * 设置是否可选择
         */
        private void setSelectable(boolean selectable) {
            mIsSelectable = selectable;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            // Null content shows empty text; other content is trimmed before display.
            if (mList.get(i).getContent() != null) {
                ((ListItemViewHolder) holder).tvContent.setText(mList.get(i).getContent().trim());
            } else {
                ((ListItemViewHolder) holder).tvContent.setText("");
            }
            ((ListItemViewHolder) holder).tvTitle.setText(mList.get(i).getNewsTitle());
            // The cover image load is tied to this activity's lifecycle.
            Glide.with(ArticleChooseActivity.this)
                    .load(mList.get(i).getCoverImg())
                    .into(((ListItemViewHolder) holder).imgNews);
            ((ListItemViewHolder) holder).checkBox.setChecked(isItemChecked(i));
            ((ListItemViewHolder) holder).itemView.setOnClickListener(v -> {
                if (isItemChecked(i)) {
                    setItemChecked(i, false);
                } else {
                    setItemChecked(i, true);
                }
                // The tap toggles first and is undone if the new count passes the maximum. For
                // example, with a maximum of 3 and 3 rows checked, checking a fourth gives 4 > 3,
                // so a warning shows and the row is unchecked again.
                if (getSelectedItem().size() > mMaxNum) {
                    if (mMallGoodType == 4) {
                        new SweetAlertDialog(ArticleChooseActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("您选择的文章大于最大数量" + mMaxNum + "篇,无法继续选择")
                                .show();
                    } else {
                        new SweetAlertDialog(ArticleChooseActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("您选择的画稿大于最大数量" + mMaxNum + "篇,无法继续选择")
                                .show();
                    }
                    setItemChecked(i, false);
                }
                notifyItemChanged(i);
                // Recounts after any undo, so the label matches the stored state.
                tvAb.setText("已选" + getSelectedItem().size() + "/" + mMaxNum);
            });
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * Holds the row's views, looked up once per inflated row.
         */
        public class ListItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            CheckBox checkBox;
            TextView tvContent;
            ImageView imgNews;

            ListItemViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_news_select);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                imgNews = (ImageView) itemView.findViewById(R.id.img_news);
            }
        }
    }
}
