/*
 * Shows one of four activity lists in a pull-to-refresh RecyclerView, chosen by the title passed
 * in the launching Intent. A refresh clears the paging cursor and asks for 7 items. Reaching the
 * bottom asks for 2 more from the same cursor. Each request runs on an io thread and delivers on
 * the main thread, where a result code of 0 hands the items to loadDate or loadStarttimeDate.
 * Those methods replace or append the adapter's data and move the cursor to the last item. The
 * inner adapter draws each row differently per title, and onDestroy drops every pending request.
 */
package com.belsaren.activity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.ActivitySummary;
import com.belsaren.activity.data.source.repository.LivingRepository;
import com.belsaren.activity.util.ScreenManager;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecommendActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.aer_back)
    ImageView imgback;
    @BindView(R.id.aer_title)
    TextView txttitle;
    @BindView(R.id.re_recommend)
    RecyclerView recyclerView;
    @BindView(R.id.recommend_refresh)
    SwipeRefreshLayout refresh;
    /**
     * Title extra read in initview; Chose and the adapter compare it against four fixed strings to
     * pick both the request and the row layout.
     */
    String tilte;
    /**
     * Drawable resource id from the extra "img", drawn to the left of the title text.
     */
    int img;
    /**
     * Backing list handed to the adapter; later pages reach the adapter through setNewData and
     * addData.
     */
    List<ActivitySummary> list = new ArrayList<>();
    Adapter adapter;
    /**
     * Holds every request subscription so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private LivingRepository mLiving = new LivingRepository();
    /**
     * Paging cursor: the formatted time of the last item loaded, null before the first page. Null
     * also tells loadDate to replace rather than append.
     */
    private String endtime=null;
    /**
     * Id of the last item loaded, sent with endtime as the second half of the cursor and reset
     * with it in onRefresh.
     */
    private Integer lastactivityid=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered with ScreenManager here and removed again in onDestroy.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_enter_recommend);
        // Views must be bound before init, which uses every bound field.
        ButterKnife.bind(this);
        init();
        // Loads the first page by calling the listener method directly; nothing here turns the
        // spinner on.
        onRefresh();
    }

    private void init() {
        initview();
        refresh.setOnRefreshListener(this);
        refresh.setColorSchemeResources(R.color.color_accent);
        adapter = new Adapter(R.layout.item_recommend, list);
        adapter.openLoadAnimation();
        // Load-more is opened with 2, the same length that Chose(2) requests for each further
        // page.
        adapter.openLoadMore(2);
        //当数据滑到最底端的时候进行数据的加载

        adapter.setOnLoadMoreListener(() -> {
            // Uses the current cursor, so the request continues after the last item already
            // loaded.
            Chose(2);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initview() {
        tilte = getIntent().getStringExtra("title");//活动类型

        // getExtras() must be non-null and carry an int "img" naming a real drawable, or
        // getDrawable below fails.
        img = getIntent().getExtras().getInt("img");

        txttitle.setText(" " + tilte);
        Drawable drawable = getResources().getDrawable(img);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so its minimum size
        // is set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txttitle.setCompoundDrawables(drawable, null, null, null);
        imgback.setOnClickListener(view -> finish());
    }

    /**
     * Routes a request for num items to the loader for the current title, passing the shared
     * cursor; any other title sends no request. num is 7 from onRefresh and 2 from load-more.
     */
    private void Chose(final int num) {
        if (tilte.equals("活动推荐")) {
            /**
             *公共参数   lengh,lastendtime,lastActivityid
             */
            getEnroll(num, endtime, lastactivityid);


        }else if (tilte.equals("即将开始")){
            getUnStartActivityList(num,endtime,lastactivityid);
        }else if (tilte.equals("正在进行")){
            getStartingActivityList(num,endtime,lastactivityid);
        }else if (tilte.equals("已结束")){
            getEndActivityList(num,endtime,lastactivityid);
        }

    }

    private void getEnroll(int lengh,String lastendtime,Integer lastActivityid) {
        Subscription subscription = mLiving.getCanEnrollActivityList(YoungApp.getCurrentUser() == null ? null : YoungApp.getCurrentUser().getUserId(),lengh,lastendtime,lastActivityid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        listHttpResponse -> {
                            // Every result stops the spinner. Only opResult 0 updates the list;
                            // other results leave the list and cursor unchanged and end load-more.
                            hide();
                            if (listHttpResponse.getOpResult() == 0) {
                                loadDate(listHttpResponse.getOpResultObj());
                            } else {
                                adapter.loadComplete();
                            }
                        }, throwable -> {
                            hide();
                            throwable.printStackTrace();
                            // Unlike the other three loaders, a failure here also shows a toast.
                            Toast.makeText(this, "网络异常ss", Toast.LENGTH_SHORT).show();
                        }
                );
        subscriptions.add(subscription);


    }

    /**
     * 已结束的
     */
    private void getEndActivityList(int lengh,String lastendtime,Integer lastActivityid) {
        // The ended list is the only one requested without the current user's id.
        Subscription subscription = mLiving.getEndActivityList(lengh,lastendtime,lastActivityid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        listHttpResponse -> {
                            // The spinner is stopped directly on every result; hide() below
                            // repeats this through a post only on success.
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                            if ((listHttpResponse.getOpResult() == 0)){
                                hide();
                                loadDate(listHttpResponse.getOpResultObj());
                            } else {
                                // A non-zero result ends the current load-more without touching
                                // the list or the cursor.
                                adapter.loadComplete();
                            }
                        }, throwable -> {
                            // Failures only stop the spinner and log; the cursor and the list stay
                            // as they were.
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                            throwable.printStackTrace();
                        }
                );
        subscriptions.add(subscription);
    }

    //正在进行的
    private void getStartingActivityList(int lengh,String lastendtime,Integer lastActivityid) {
        Subscription subscription = mLiving.getStartingActivityList(YoungApp.getCurrentUser() == null ? null : YoungApp.getCurrentUser().getUserId(),lengh,lastendtime,lastActivityid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        listHttpResponse -> {
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                            Log.d("?????",String.valueOf(listHttpResponse.getOpResult()));
                            if (listHttpResponse.getOpResult()==0){
                                hide();
                                loadDate(listHttpResponse.getOpResultObj());
                            } else {
                                adapter.loadComplete();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                        }
                );
        subscriptions.add(subscription);
    }

    /**
     * 查找未开始的活动
     */
    private void getUnStartActivityList(int lengh, String lastendtime, Integer lastActivityid) {
        // Not-started items page by start time, so their result goes to loadStarttimeDate instead
        // of loadDate.
        Subscription subscription = mLiving.getUnStartActivityList(YoungApp.getCurrentUser() == null ? null : YoungApp.getCurrentUser().getUserId(),lengh,lastendtime,lastActivityid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        listHttpResponse -> {
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                            if (listHttpResponse.getOpResult()==0) {
                                hide();
                                loadStarttimeDate(listHttpResponse.getOpResultObj());
                            } else {
                                adapter.loadComplete();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                    }
        );
        subscriptions.add(subscription);

    }

    /**
     * 加载数据
     */
    public void loadDate(List<ActivitySummary> data) {
        // Null or empty data only ends load-more; the adapter and cursor are untouched, so an
        // empty refresh keeps the rows already shown.
        if (data != null && data.size() > 0) {
            // endtime is null only for the first page after onRefresh, so that page replaces the
            // rows and later pages append.
            if (endtime!=null) {
                adapter.addData(data);
            } else  {
                adapter.setNewData(data);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // The last item's end time in milliseconds becomes the next cursor, formatted to whole
            // seconds in the device's default time zone.
            Long time = new Long(data.get(data.size()-1).getEndTime());
            endtime = format.format(time);
            Log.d("abRecomm",endtime);
            // The id comes from the same last item, so both parts of the cursor always describe
            // one row.
            lastactivityid = data.get(data.size()-1).getActivityId();
        } else {
            adapter.loadComplete();
        }

    }
    /**
     * Same as loadDate, except that the cursor time comes from the last item's start time.
     */
    public void loadStarttimeDate(List<ActivitySummary> data) {
        if (data != null && data.size() > 0) {
            if (endtime!=null) {
                adapter.addData(data);
            } else {
                adapter.setNewData(data);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Long time = new Long(data.get(data.size()-1).getStartTime());
            endtime = format.format(time);
            Log.d("abRecomm",endtime);
            lastactivityid = data.get(data.size()-1).getActivityId();
        } else {
            adapter.loadComplete();
        }

    }
    @Override
    public void onRefresh() {
        // Clearing both parts of the cursor makes the next result replace the list instead of
        // appending to it.
        endtime=null;
        lastactivityid=null;
        Chose(7);
    }

    /**
     * Row binder; reads the outer title field to choose between the ended, recommended,
     * in-progress and not-started layouts.
     */
    class Adapter extends BaseQuickAdapter<ActivitySummary> {
        private Boolean isScroll = false;

        public Adapter(int layoutResId, List<ActivitySummary> data) {
            super(layoutResId, data);
        }

        public void setScroll(Boolean isScorll) {
            this.isScroll = isScorll;
        }

        @Override
        protected void convert(BaseViewHolder holder, ActivitySummary activitySummary) {

            Log.d("是否报名",String.valueOf(activitySummary.getIsJoined()));
            Log.d("是否报名",String.valueOf(activitySummary.getNum()));
            Log.d("是否报名",String.valueOf(activitySummary.getEnrollNum()));
            // Writes 0 into the item itself, so the "people watched" text below never shows null
            // and the value stays 0 on later binds.
            if (activitySummary.getEnrollNum() == null) {
                activitySummary.setEnrollNum(0);
            } //如果传入的enrollnum为空,就置为0
            // The joined marker shows only for a non-null, non-zero isJoined; INVISIBLE keeps its
            // space in the row.
            if (activitySummary.getIsJoined() == null || activitySummary.getIsJoined() == 0) { //是否报名
                holder.getView(R.id.ir_baoming).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.ir_baoming).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.recommend_acname, activitySummary.getActivityName());
            ImageView img = holder.getView(R.id.recommend_pic);
            // A null or empty cover URL shows the error drawable directly; otherwise Glide loads
            // the URL with that drawable as placeholder.
            if (!TextUtils.isEmpty(activitySummary.getCoverImg()) ) {

                    Glide.with(RecommendActivity.this).load(activitySummary.getCoverImg()).placeholder(R.drawable.error).into(img);
            } else {
                img.setImageResource(R.drawable.error);
            }

            // Ended rows hide the day count, grey out the live badge, show the end time, and only
            // show a toast when clicked.
            if (tilte.equals("已结束")) { //holder结束的控件布局填充
                holder.getView(R.id.recommend_day).setVisibility(View.GONE); //进行中的天数
                if (!CheckisLiving(activitySummary)) { //判断是否直播
                    holder.getView(R.id.ir_living).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.ir_living).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ir_living).setBackgroundColor(Color.parseColor("#737373")); //设置为灰色
                }
                holder.setText(R.id.ir_state, "END"); //结束的
                holder.setText(R.id.recommend_starttime, time(activitySummary.getEndTime()));//结束的时间段
                holder.setText(R.id.recommend_num, activitySummary.getEnrollNum() + "人围观过");
                holder.getView(R.id.ir_linearlayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toasty.warning(RecommendActivity.this, "活动已结束", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                holder.getView(R.id.ir_linearlayout).setOnClickListener(view -> {

                    // An item with a non-zero liveId opens LivingActivity; any other item opens
                    // the registration screen. Both receive the activity id.
                    if(activitySummary.getLiveId()!=null && activitySummary.getLiveId()!=0) {
                        Intent intent = new Intent(RecommendActivity.this, LivingActivity.class);
                        intent.putExtra("activityId", activitySummary.getActivityId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(RecommendActivity.this, ActivityEventRegister.class);
                        intent.putExtra("activityId", activitySummary.getActivityId());
                        startActivity(intent);
                    }
                });

                if (tilte.equals("活动推荐")) {
                    // Integer division by 86,400,000 ms truncates toward zero: 1.5 days left
                    // (129,600,000 ms) shows 1, and anything under one day shows 0.
                    long millisLeft = activitySummary.getEndTime() - getnowtime();
                    String str = "距离该活动报名结束还有 <font color = \"#ff0000\" <big><big>" + millisLeft / (60 * 60 * 1000 * 24) + "</big></big></font> 天";
                    holder.setText(R.id.recommend_day, Html.fromHtml(str));
                } else if (tilte.equals("正在进行")) {
                    if (!CheckisLiving(activitySummary)) {
                        holder.setText(R.id.recommend_day, "该活动暂无直播");
                        ((TextView) holder.getView(R.id.recommend_day)).setTextColor(Color.parseColor("#B2B2B2"));
                    } else {
                        String str = "已有 <font color = \"#ff0000\" <big><big>" + activitySummary.getEnrollNum() + "</big></big></font> 人正在围观";
                        holder.setText(R.id.recommend_day, Html.fromHtml(str)); //RichText
                    }
                } else if (tilte.equals("即将开始") && activitySummary.getStartTime() != null) {
                    // Same day count as above, measured to the start time, when there is one.
                    long millisLeft = activitySummary.getStartTime() - getnowtime();

                    String str = "距离该活动开始还有 <font color = \"#ff0000\" <big><big>" + millisLeft / (60 * 60 * 1000 * 24) + "</big></big></font> 天";
                    holder.setText(R.id.recommend_day, Html.fromHtml(str));
                }



                // The live badge shows for any row with a non-zero liveId, whichever title branch
                // ran above.
                if (!CheckisLiving(activitySummary)) {
                    holder.getView(R.id.ir_living).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.ir_living).setVisibility(View.VISIBLE);
                } //判断是否有直播,没有直播就隐藏
                // The start time is written only when present; otherwise the view keeps whatever
                // text it already had.
                if (activitySummary.getStartTime() != null) {
                    holder.setText(R.id.recommend_starttime, time(activitySummary.getStartTime())); //时间段文字
                }
                holder.setText(R.id.recommend_num, "报名" + activitySummary.getNum() + "人");
            }
        }
    }
    public void hide() {
        // Posting queues the change on the view's message queue instead of applying it
        // immediately.
        refresh.post(() -> refresh.setRefreshing(false));
    }

    public void show() {
        refresh.post(() -> refresh.setRefreshing(true));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Unsubscribes every pending request so no callback touches this destroyed screen; clear
        // leaves the composite usable.
        subscriptions.clear();
    }

    /**
     * Formats epoch milliseconds as year/month/day hour:minute in the default time zone for row
     * display.
     */
    private String time(long aboutitme){
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm"); //格式化时间

        Long time = new Long(aboutitme);
        return format.format(time);
    }
    /**
     * True only when liveId is non-null and not 0.
     */
    private Boolean CheckisLiving(ActivitySummary activitySummary) { //是否进行直播
        if (activitySummary.getLiveId() != null && activitySummary.getLiveId() != 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Pads the current milliseconds with 14 zeros and keeps the first 13 digits. A 13-digit value
     * comes back unchanged, while a 12-digit one such as 123456789012 becomes 1234567890120.
     */
    private long getnowtime() {
        long time = System.currentTimeMillis();
        String tempTimeStamp = String.valueOf(time) + "00000000000000";//补足后取前13位
        return Long.valueOf(new StringBuffer(tempTimeStamp).substring(0, 13));
    }
}
