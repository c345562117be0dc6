/*
 * Shows four sections of activity cards: ended, open for enrolment, in progress and upcoming, each
 * filled from its own LivingRepository request. onCreateView binds the views and calls initData,
 * which reads the current user id, wires pull-to-refresh and starts all four requests; onRefresh
 * starts them again. Each request runs on the io scheduler, delivers on the main thread and
 * rebuilds one LinearLayout, using a two-card view from getTwoChildrenView or a single-card view
 * from getOneChildrenView. Both builders share the cached image sizes, and every subscription goes
 * into one CompositeSubscription that onDestroyView unsubscribes.
 */
package com.belsaren.activity.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.ActivitySketchEntity;
import com.belsaren.activity.data.entity.ActivitySummary;
import com.belsaren.activity.data.source.repository.LivingRepository;
import com.belsaren.activity.ui.activity.ActivityEventRegister;
import com.belsaren.activity.ui.activity.LivingActivity;
import com.belsaren.activity.ui.activity.RecommendActivity;

import es.dmoral.toasty.Toasty;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registers itself with the SwipeRefreshLayout in initData, so a pull gesture calls onRefresh on
 * the main thread.
 */
public class FragmentEventManager extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, after which
     * the bound view fields must not be touched.
     */
    private Unbinder mBind;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_end)
    LinearLayout llEnd;
    @BindView(R.id.ll_starting)
    LinearLayout llStarting;
    @BindView(R.id.ll_unstart)
    LinearLayout llUnStart;
    @BindView(R.id.ll_enroll)
    LinearLayout llEnroll;
    @BindView(R.id.scrollView)
    NestedScrollView scrollview;

    /**
     * One repository instance serves all four list requests for the life of the fragment.
     */
    private LivingRepository livingRepository = new LivingRepository();
    private Integer flag = 0;
    /**
     * Stays null when no user is signed in, and the null is passed as is to the enrolment,
     * in-progress and upcoming requests; the ended request takes no user id. It is read only in
     * initData, so a later sign-in takes effect only when the view is created again.
     */
    private Integer userId;
    /**
     * Square image side measured from the first two-card view; mOneCardWidth holds the width
     * measured from the first single-card view.
     */
    private Integer mWidth;
    /**
     * Like mWidth, this is set only inside a pre-draw listener and never cleared, so it stays null
     * until a card of that kind has been laid out once.
     */
    private Integer mOneCardWidth;
    /**
     * Created anew in initData on every onCreateView; an RxJava 1 composite that has been
     * unsubscribed also unsubscribes anything added to it later, so reusing the old one would
     * cancel new requests at once.
     */
    private CompositeSubscription subscriptions;
    private YoungApp mApp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_event_manager, container, false);
        mBind = ButterKnife.bind(this, view);

        // Must run after binding, since it uses scrollview and swipeRefreshLayout and the requests
        // it starts write into the bound section layouts.
        initData();

        return view;
    }

    /**
     * Fetches the ended activities and rebuilds llEnd; the arguments 2, null, null are passed as
     * given, and the response is laid out by its item count alone.
     */
    private void getEndActivityList() {
        Subscription subscription = livingRepository.getEndActivityList(2, null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listHttpResponse -> {
            // Each of the four requests stops the spinner on its own response, so the spinner ends
            // when the first of the four answers, not the last.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            // A non-zero result leaves the section as it was, keeping the cards from the previous
            // load.
            if (listHttpResponse.getOpResult() == 0) {
                List<ActivitySummary> obj = listHttpResponse.getOpResultObj();
                // Two items fill the side-by-side layout; an empty list clears the section; any
                // other count shows only the first item in the single-card layout.
                if (obj.size() == 2) {
                    // Only the left entity carries the category label and icon; the right one uses
                    // the shorter constructor, so the two-card header and the ended check both
                    // read from the left. The end time is the only extra value passed here.
                    ActivitySketchEntity dataLeft = new ActivitySketchEntity("已结束", R.mipmap.icon_end, obj.get(0).getCoverImg(), obj.get(0).getActivityName(), null, null, null, null, obj.get(0).getEndTime());
                    ActivitySketchEntity dataRight = new ActivitySketchEntity(obj.get(1).getCoverImg(), obj.get(1).getActivityName(), null, null, null, null, obj.get(1).getEndTime());

                    // The activity ids travel beside the entities and are captured by the click
                    // listeners of the built view.
                    View twoChildrenView = getTwoChildrenView(dataLeft, dataRight, obj.get(0).getActivityId(), obj.get(1).getActivityId());

                    // removeAllViewsInLayout skips the layout request, but the addView right after
                    // it triggers one, so the old cards go and the new view appears in one pass.
                    llEnd.removeAllViewsInLayout();
                    llEnd.addView(twoChildrenView);

                } else if (obj.isEmpty()) {
                    // An empty list clears the whole section, header included, because the
                    // category header is part of the card view, not of llEnd.
                    llEnd.removeAllViews();
                } else {
                    ActivitySketchEntity data = new ActivitySketchEntity("已结束", R.mipmap.icon_end, obj.get(0).getCoverImg(), obj.get(0).getActivityName(), null, null, null, null, obj.get(0).getEndTime());
                    View oneChildrenView = getOneChildrenView(data, obj.get(0).getActivityId());

                    llEnd.removeAllViewsInLayout();
                    llEnd.addView(oneChildrenView);
                }
            }
        }, throwable -> {
            // The error path also stops the spinner, then only prints the stack trace; the section
            // keeps its earlier content.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            throwable.printStackTrace();
        });
        // Added to the composite so onDestroyView can cancel a request that is still in flight.
        subscriptions.add(subscription);
    }

    /**
     * Fetches activities open for enrolment for userId and rebuilds llEnroll by the same count
     * rules as the ended list.
     */
    private void getCanEnrollActivityList() {
        Subscription subscription = livingRepository.getCanEnrollActivityList(userId, 2, null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listHttpResponse -> {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            // Logs the result code before it is checked, so failing codes that leave the section
            // unchanged are logged too.
            Log.d("活动推荐", String.valueOf(listHttpResponse.getOpResult()));
            if (listHttpResponse.getOpResult() == 0) {
                List<ActivitySummary> obj = listHttpResponse.getOpResultObj();
                if (obj.size() == 2) {
                    // Passes getLiveId() != null and the enrolment count in places where the ended
                    // list passes null.
                    ActivitySketchEntity dataLeft = new ActivitySketchEntity("活动推荐", R.mipmap.icon_enroll, obj.get(0).getCoverImg(), obj.get(0).getActivityName(), obj.get(0).getLiveId() != null, null, obj.get(0).getEnrollNum(), null, null);
                    ActivitySketchEntity dataRight = new ActivitySketchEntity(obj.get(1).getCoverImg(), obj.get(1).getActivityName(), obj.get(1).getLiveId() != null, null, obj.get(1).getEnrollNum(), null, null);

                    View twoChildrenView = getTwoChildrenView(dataLeft, dataRight, obj.get(0).getActivityId(), obj.get(1).getActivityId());

                    llEnroll.removeAllViewsInLayout();
                    llEnroll.addView(twoChildrenView);

                } else if (obj.isEmpty()) {
                    llEnroll.removeAllViews();
                } else {
                    ActivitySketchEntity data = new ActivitySketchEntity("活动推荐", R.mipmap.icon_enroll, obj.get(0).getCoverImg(), obj.get(0).getActivityName(), obj.get(0).getLiveId() != null, null, obj.get(0).getEnrollNum(), null, null);
                    View oneChildrenView = getOneChildrenView(data, obj.get(0).getActivityId());

                    llEnroll.removeAllViewsInLayout();
                    llEnroll.addView(oneChildrenView);
                }
            }
        }, throwable -> {
            throwable.printStackTrace();
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        });
        subscriptions.add(subscription);
    }

    /**
     * Fetches in-progress activities for userId and rebuilds llStarting by the same count rules.
     */
    private void getStartingActivityList() {
        Subscription subscription = livingRepository.getStartingActivityList(userId, 2, null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listHttpResponse -> {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            if (listHttpResponse.getOpResult() == 0) {
                List<ActivitySummary> obj = listHttpResponse.getOpResultObj();
                // The size check guards the index; with a one-item list get(1) would throw.
                if (obj.size() > 1)
                    Log.d(">>>>>>>>", "已报名" + obj.get(1).getEnrollNum() + "人");
                if (obj.size() == 2) {
                    // getIsJoined() != 0 turns the joined value into a boolean, and getNum is
                    // passed in a slot that the other lists fill with null.
                    ActivitySketchEntity dataLeft = new ActivitySketchEntity("正在进行", R.mipmap.icon_starting, obj.get(0).getCoverImg(), obj.get(0).getActivityName(), obj.get(0).getLiveId() != null, obj.get(0).getIsJoined() != 0, null, obj.get(0).getNum(), null);
                    ActivitySketchEntity dataRight = new ActivitySketchEntity(obj.get(1).getCoverImg(), obj.get(1).getActivityName(), obj.get(1).getLiveId() != null, obj.get(1).getIsJoined() != 0, null, obj.get(1).getNum(), null);

                    View twoChildrenView = getTwoChildrenView(dataLeft, dataRight, obj.get(0).getActivityId(), obj.get(1).getActivityId());

                    llStarting.removeAllViewsInLayout();
                    llStarting.addView(twoChildrenView);

                } else if (obj.isEmpty()) {
                    llStarting.removeAllViews();
                } else {
                    ActivitySketchEntity data = new ActivitySketchEntity("正在进行", R.mipmap.icon_starting, obj.get(0).getCoverImg(), obj.get(0).getActivityName(), obj.get(0).getLiveId() != null, obj.get(0).getIsJoined() != 0, null, obj.get(0).getNum(), null);
                    View oneChildrenView = getOneChildrenView(data, obj.get(0).getActivityId());

                    llStarting.removeAllViewsInLayout();
                    llStarting.addView(oneChildrenView);
                }
            }
        }, throwable -> {
            throwable.printStackTrace();
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        });
        subscriptions.add(subscription);
    }

    /**
     * Fetches upcoming activities for userId into llUnStart; like the ended list it passes the end
     * time, and like the in-progress list it passes the live and joined flags.
     */
    private void getUnStartActivityList() {
        Subscription subscription = livingRepository.getUnStartActivityList(userId, 2, null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listHttpResponse -> {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            if (listHttpResponse.getOpResult() == 0) {
                List<ActivitySummary> obj = listHttpResponse.getOpResultObj();
                if (obj.size() == 2) {
                    ActivitySketchEntity dataLeft = new ActivitySketchEntity("即将开始", R.mipmap.icon_unstart, obj.get(0).getCoverImg(), obj.get(0).getActivityName(), obj.get(0).getLiveId() != null, obj.get(0).getIsJoined() != 0, null, null, obj.get(0).getEndTime());
                    ActivitySketchEntity dataRight = new ActivitySketchEntity(obj.get(1).getCoverImg(), obj.get(1).getActivityName(), obj.get(1).getLiveId() != null, obj.get(1).getIsJoined() != 0, null, null, obj.get(1).getEndTime());

                    View twoChildrenView = getTwoChildrenView(dataLeft, dataRight, obj.get(0).getActivityId(), obj.get(1).getActivityId());
                    llUnStart.removeAllViewsInLayout();
                    llUnStart.addView(twoChildrenView);

                } else if (obj.isEmpty()) {
                    llUnStart.removeAllViews();
                } else {
                    ActivitySketchEntity data = new ActivitySketchEntity("即将开始", R.mipmap.icon_unstart, obj.get(0).getCoverImg(), obj.get(0).getActivityName(), obj.get(0).getLiveId() != null, obj.get(0).getIsJoined() != 0, null, null, obj.get(0).getEndTime());
                    View oneChildrenView = getOneChildrenView(data, obj.get(0).getActivityId());

                    llUnStart.removeAllViewsInLayout();
                    llUnStart.addView(oneChildrenView);
                }
            }
        }, throwable -> {
            throwable.printStackTrace();
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        });
        subscriptions.add(subscription);
    }

    /**
     * Runs once per onCreateView; getActivity() is non-null here because the fragment is attached
     * while its view is being created.
     */
    private void initData() {

        mApp = (YoungApp) getActivity().getApplication();

        // Must exist before the four fetches below, since each one adds its subscription to it.
        subscriptions = new CompositeSubscription();

        if (YoungApp.getCurrentUser() == null) {
            userId = null;
        } else
            userId = YoungApp.getCurrentUser().getUserId();

        // Enables the pull gesture only while the scroll view is at the top, so dragging down
        // inside scrolled content scrolls back instead of starting a refresh.
        scrollview.getViewTreeObserver().addOnScrollChangedListener(() -> swipeRefreshLayout.setEnabled(scrollview.getScrollY() == 0));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent);

        // The four requests run at the same time and may answer in any order; each one writes only
        // to its own section.
        getCanEnrollActivityList();
        getEndActivityList();
        getUnStartActivityList();
        getStartingActivityList();

    }

    /**
     * Builds one full-width card for a single activity, with the category header taken from data,
     * and routes its click using the given id.
     */
    private View getOneChildrenView(ActivitySketchEntity data, final Integer id) {

        // Inflated with no parent, so layout_ attributes on the layout's root element are ignored,
        // and the later addView gives it the LinearLayout's default params.
        View view = View.inflate(getActivity(), R.layout.item_activity_one_info, null);
        ViewHolderOne viewHolder = new ViewHolderOne(view);

        //获取宽高
        if (mOneCardWidth == null || mWidth == null) {
            // A card built before both sizes are cached measures itself; the size is read once
            // the image has been laid out, then cached for later cards.
            viewHolder.img.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the sizing runs only on this card's first draw; returning
                    // true lets that frame draw.
                    viewHolder.img.getViewTreeObserver().removeOnPreDrawListener(this);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.img.getLayoutParams();
                    // The height is set to the measured width, which makes the image square; that
                    // width is also cached in mOneCardWidth, while mWidth is left to the two-card
                    // builder.
                    layoutParams.height = viewHolder.img.getWidth();
                    mOneCardWidth = layoutParams.height;
                    viewHolder.img.setLayoutParams(layoutParams);

                    return true;
                }
            });
        } else {
            // Reached only once both sizes are cached, that is, after a single card and a two-card
            // view have each been measured; width comes from mOneCardWidth and height from mWidth.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.img.getLayoutParams();
            layoutParams.width = mOneCardWidth;
            layoutParams.height = mWidth;
            viewHolder.img.setLayoutParams(layoutParams);

        }

        // The live tag shows only when the flag is true; null counts as false.
        if (data.getLiving() != null && data.getLiving()) {
            viewHolder.tvLiving.setVisibility(View.VISIBLE);
        } else
            viewHolder.tvLiving.setVisibility(View.GONE);

        // A null image loads the failure picture directly, while a set image is center-cropped and
        // falls back to the same picture if loading fails; skipMemoryCache(false) keeps Glide's
        // memory cache in use.
        if (data.getImg() != null)
            Glide.with(this).load(data.getImg()).centerCrop().skipMemoryCache(false)
                    .error(R.mipmap.load_failed)
                    .into(viewHolder.img);
        else
            Glide.with(this).load(R.mipmap.load_failed).skipMemoryCache(false).into(viewHolder.img);

        viewHolder.tvTitle.setText(data.getTitle());

        if (data.getEnroll() != null && data.getEnroll()) {
            viewHolder.enroll.setVisibility(View.VISIBLE);
        } else
            viewHolder.enroll.setVisibility(View.GONE);

        // With no count the label becomes INVISIBLE and keeps its space, unlike the two-card
        // builder, which uses GONE.
        if (data.getEnrollNum() != null) {
            viewHolder.enrollNum.setVisibility(View.VISIBLE);
            viewHolder.enrollNum.setText("已报名" + data.getEnrollNum() + "人");
        } else
            viewHolder.enrollNum.setVisibility(View.INVISIBLE);

        if (data.getTime() != null) {
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.time.setText(data.getTime());
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }

        if (data.getLivingNum() != null) {
            viewHolder.livingNum.setVisibility(View.VISIBLE);
            // Appending an empty string makes the value text, so setText takes the CharSequence
            // overload rather than a resource id.
            viewHolder.livingNum.setText(data.getLivingNum() + "");
        } else
            viewHolder.livingNum.setVisibility(View.GONE);

        // Checks the ended label first, so an ended activity only shows a warning toast; otherwise
        // a live activity opens LivingActivity and any other opens ActivityEventRegister, both
        // with the id under "activityId".
        viewHolder.card.setOnClickListener(v -> {

            // getCategory must not be null here; every caller in this class passes an entity built
            // with the category constructor.
            if (data.getCategory().equals("已结束")) {
                Toasty.warning(getActivity(), "活动已结束", Toast.LENGTH_SHORT).show();
            } else if (data.getLiving() != null && data.getLiving()) {
                Intent intent = new Intent(getActivity(), LivingActivity.class);
                intent.putExtra("activityId", id);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ActivityEventRegister.class);
                intent.putExtra("activityId", id);
                startActivity(intent);
            }

        });

        viewHolder.tvCategory.setText(data.getCategory());
        // setCompoundDrawables uses the drawable's existing bounds, so they are first set to its
        // minimum size; without bounds the icon would not show.
        Drawable drawable = getResources().getDrawable(data.getCategoryImg());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.tvCategory.setCompoundDrawables(drawable, null, null, null);

        return view;

    }

    /**
     * Builds a side-by-side pair of cards; the header, its icon and the more link come from
     * dataLeft, which must be built with the category constructor.
     */
    private View getTwoChildrenView(ActivitySketchEntity dataLeft, ActivitySketchEntity dataRight,
                                    Integer leftId, final Integer rightId) {

        View view = View.inflate(getActivity(), R.layout.item_activity_two_info, null);
        ViewHolder viewHolder = new ViewHolder(view);


        //获取宽高
        if (mWidth == null) {
            // The measuring listener is attached only for the first two-card view; later views
            // reuse mWidth.
            viewHolder.imgLeft.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The same one-shot pattern as the single card: detach the listener, then size
                    // the image.
                    viewHolder.imgLeft.getViewTreeObserver().removeOnPreDrawListener(this);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imgLeft.getLayoutParams();
                    // Both sides of the left image take its laid-out width, so a left image 300
                    // pixels wide becomes 300 by 300.
                    layoutParams.width = viewHolder.imgLeft.getWidth();
                    layoutParams.height = viewHolder.imgLeft.getWidth();
                    mWidth = layoutParams.width;
                    viewHolder.imgLeft.setLayoutParams(layoutParams);
                    // The right image is given the same params object as the left.
                    viewHolder.imgRight.setLayoutParams(layoutParams);
                    return true;
                }
            });
        } else {
            // On the cached path both images are set to an mWidth square before their first draw,
            // with no listener.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imgLeft.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mWidth;
            viewHolder.imgLeft.setLayoutParams(layoutParams);
            viewHolder.imgRight.setLayoutParams(layoutParams);

        }


        if (dataLeft.getLiving() != null && dataLeft.getLiving()) {
            viewHolder.tvLivingLeft.setVisibility(View.VISIBLE);
        } else
            viewHolder.tvLivingLeft.setVisibility(View.GONE);

        if (dataRight.getLiving() != null && dataRight.getLiving()) {
            viewHolder.tvLivingRight.setVisibility(View.VISIBLE);
        } else
            viewHolder.tvLivingRight.setVisibility(View.GONE);

        if (dataLeft.getImg() != null)
            Glide.with(this).load(dataLeft.getImg()).centerCrop().skipMemoryCache(false)
                    .error(R.mipmap.load_failed)
                    .into(viewHolder.imgLeft);
        else
            Glide.with(this).load(R.mipmap.load_failed).skipMemoryCache(false).into(viewHolder.imgLeft);

        if (dataRight.getImg() != null)
            Glide.with(this).load(dataRight.getImg()).centerCrop().skipMemoryCache(false)
                    .error(R.mipmap.load_failed)
                    .into(viewHolder.imgRight);
        else
            Glide.with(this).load(R.mipmap.load_failed).skipMemoryCache(false).into(viewHolder.imgRight);

        viewHolder.tvTitleLeft.setText(dataLeft.getTitle());
        viewHolder.tvTitleRight.setText(dataRight.getTitle());

        // As in the single card, the enrolment label shows only for a true flag, checked
        // separately for each side.
        if (dataLeft.getEnroll() != null && dataLeft.getEnroll()) {
            viewHolder.enrollLeft.setVisibility(View.VISIBLE);
        } else
            viewHolder.enrollLeft.setVisibility(View.GONE);
        if (dataRight.getEnroll() != null && dataRight.getEnroll()) {
            viewHolder.enrollRight.setVisibility(View.VISIBLE);
        } else
            viewHolder.enrollRight.setVisibility(View.GONE);

        if (dataLeft.getEnrollNum() != null) {
            viewHolder.enrollNumLeft.setVisibility(View.VISIBLE);
            viewHolder.enrollNumLeft.setText("已报名" + dataLeft.getEnrollNum() + "人");
        } else
            viewHolder.enrollNumLeft.setVisibility(View.GONE);

        if (dataLeft.getTime() != null) {
            viewHolder.timeLeft.setVisibility(View.VISIBLE);
            viewHolder.timeLeft.setText(dataLeft.getTime());
        } else {
            viewHolder.timeLeft.setVisibility(View.GONE);
        }

        if (dataLeft.getLivingNum() != null) {
            viewHolder.livingNumLeft.setVisibility(View.VISIBLE);
            viewHolder.livingNumLeft.setText(dataLeft.getLivingNum() + "");
        } else
            viewHolder.livingNumLeft.setVisibility(View.GONE);

        if (dataRight.getEnrollNum() != null) {
            viewHolder.enrollNumRight.setVisibility(View.VISIBLE);
            viewHolder.enrollNumRight.setText("已报名" + dataRight.getEnrollNum() + "人");
        } else
            viewHolder.enrollNumRight.setVisibility(View.GONE);

        if (dataRight.getTime() != null) {
            viewHolder.timeRight.setVisibility(View.VISIBLE);
            viewHolder.timeRight.setText(dataRight.getTime());
        } else {
            viewHolder.timeRight.setVisibility(View.GONE);
        }

        if (dataRight.getLivingNum() != null) {
            viewHolder.livingNumRight.setVisibility(View.VISIBLE);
            viewHolder.livingNumRight.setText(dataRight.getLivingNum() + "");
        } else
            viewHolder.livingNumRight.setVisibility(View.GONE);

        // The left card routes clicks like the single card, using leftId.
        viewHolder.cardLeft.setOnClickListener(v -> {
            if (dataLeft.getCategory().equals("已结束")) {
                Toasty.warning(getActivity(), "活动已结束", Toast.LENGTH_SHORT).show();
            } else if (dataLeft.getLiving() != null && dataLeft.getLiving()) {
                Intent intent = new Intent(getActivity(), LivingActivity.class);
                intent.putExtra("activityId", leftId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ActivityEventRegister.class);
                intent.putExtra("activityId", leftId);
                startActivity(intent);
            }

        });

        // The right entity has no category, so the left one decides whether the activity has ended
        viewHolder.cardRight.setOnClickListener(v -> {
            if (dataLeft.getCategory().equals("已结束")) {
                Toasty.warning(getActivity(), "活动已结束", Toast.LENGTH_SHORT).show();
            } else if (dataRight.getLiving() != null && dataRight.getLiving()) {
                Intent intent = new Intent(getActivity(), LivingActivity.class);
                intent.putExtra("activityId", rightId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ActivityEventRegister.class);
                intent.putExtra("activityId", rightId);
                startActivity(intent);
            }

        });
         // Only two-card views have the more link, so a section showing one item has none; it
         // opens RecommendActivity with the left category label as "title" and its icon resource
         // id as "img".
         viewHolder.txtmoreac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent=new Intent(getActivity(),RecommendActivity.class);
              intent.putExtra("title",dataLeft.getCategory());
                intent.putExtra("img",dataLeft.getCategoryImg());
              startActivity(intent);
            }
        });

        viewHolder.tvCategory.setText(dataLeft.getCategory());
        // The same bounds rule as in the single card applies before the icon is set.
        Drawable drawable = getResources().getDrawable(dataLeft.getCategoryImg());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.tvCategory.setCompoundDrawables(drawable, null, null, null);

        return view;

    }

    /**
     * Starts four new requests without cancelling earlier ones; if both answer, a section shows
     * whichever response arrives last.
     */
    @Override
    public void onRefresh() {

        getEndActivityList();
        getStartingActivityList();
        getUnStartActivityList();
        getCanEnrollActivityList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing right after unbind stops pending responses from reaching the section
        // fields once they are released.
        mBind.unbind();
        if (subscriptions != null)
            subscriptions.unsubscribe();
    }

    /**
     * Binds the single-card layout's views; a new holder is made for each inflated card and is not
     * kept, because the listeners capture what they need.
     */
    static class ViewHolderOne {

        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.tv_living)
        TextView tvLiving;
        @BindView(R.id.card)
        CardView card;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.enroll)
        TextView enroll;
        @BindView(R.id.living_num)
            TextView livingNum;

        @BindView(R.id.enroll_num)
        TextView enrollNum;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.tv_category)
        TextView tvCategory;


        public ViewHolderOne(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds the two-card layout's views, including the header tv_category and the more link
     * iati_moreactivity.
     */
    static class ViewHolder {
        @BindView(R.id.img_left)
        ImageView imgLeft;
        @BindView(R.id.tv_living_left)
        TextView tvLivingLeft;
        @BindView(R.id.card_left)
        CardView cardLeft;
        @BindView(R.id.tv_title_left)
        TextView tvTitleLeft;
        @BindView(R.id.enroll_left)
        TextView enrollLeft;
        @BindView(R.id.enroll_num_left)
        TextView enrollNumLeft;
        @BindView(R.id.time_left)
        TextView timeLeft; @BindView(R.id.iati_moreactivity) TextView txtmoreac;

        @BindView(R.id.living_num_left)
            TextView livingNumLeft;
        @BindView(R.id.img_right)
        ImageView imgRight;
        @BindView(R.id.tv_living_right)
        TextView tvLivingRight;
        @BindView(R.id.card_right)
        CardView cardRight;
        @BindView(R.id.tv_title_right)
        TextView tvTitleRight;
        @BindView(R.id.enroll_right)
        TextView enrollRight;
        @BindView(R.id.enroll_num_right)
        TextView enrollNumRight;
        @BindView(R.id.time_right)
        TextView timeRight;
        @BindView(R.id.living_num_right)
            TextView livingNumRight;

        @BindView(R.id.tv_category)
        TextView tvCategory;



        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
