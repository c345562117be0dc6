/*
 * Runs a text live-broadcast room: it loads the room header (title, status, viewer count) through
 * LivingRepository and hosts one LivingFragment in a ViewPager that shows the messages. onCreate
 * binds views and calls initView, which creates the subscription container and fragment list
 * (initData), the adapter (setupViewPager) and the gallery callback and config, in that order. The
 * activity feeds the fragment with history pages (getLL), WebSocket pushes (initSocket) and picked
 * or captured media (gallery callback, onActivityResult), and posts messages over HTTP
 * (sendMessage). All Rx work, including the socket heartbeat, lives in one CompositeSubscription
 * that onDestroy unsubscribes. Root layout height changes are read as the soft keyboard opening or
 * closing, which collapses the sketch panel.
 */
package com.belsaren.activity.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.LivetelecastEntity;
import com.belsaren.activity.data.entity.WebSocketResponse;
import com.belsaren.activity.data.source.repository.LivingRepository;
import com.belsaren.activity.ui.fragment.LivingFragment;
import com.belsaren.activity.util.DensityUtils;
import com.belsaren.activity.util.GlideImageLoader;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.util.ShareUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.ColorFilterTransformation;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Listens for clicks on the header controls and for layout changes of the root view, which is how
 * keyboard show and hide are detected.
 */
public class LivingActivity extends FragmentActivity implements View.OnClickListener, View.OnLayoutChangeListener {


    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.living_tile)
    TextView tvtitle;
    @BindView(R.id.living_read)
    TextView tvread;
    @BindView(R.id.living_orange)
    TextView tvorange;
    @BindView(R.id.living_black)
    TextView tvblack;
    @BindView(R.id.living_ppnum)
    TextView tvnum;
    @BindView(R.id.al_recommend)
    TextView txtrecommend;
    @BindView(R.id.tv_share)
    TextView tvshare;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_sketch)
    TextView tvSketch;
    @BindView(R.id.bg_img)
    ImageView bgImg;
    @BindView(R.id.btn_sketch)
    TextView btnSketch;
    @BindView(R.id.root_layout)
    View activityRootView;
    @BindView(R.id.back)
    ImageView backIV;

    /**
     * The same instance stored at index 0 of listFragment, taken from the adapter in
     * setupViewPager; every data handler here pushes into it.
     */
    private LivingFragment mLivingFragment;
    private LivingAdapter mLivingAdapter;
    private Unbinder mBind;
    /**
     * -1 means the header height has not been measured yet; showSketch checks this before reusing
     * the cached value.
     */
    private int mHeight = -1;
    /**
     * Makes the global layout listener record the header height only once.
     */
    private Boolean hasMeasured = false;
    /**
     * Created in initData, so getlivingnews, getLL, initSocket and sendMessage must not run before
     * onCreate finishes; onDestroy unsubscribes everything added here.
     */
    private CompositeSubscription subscriptions;
    /**
     * Null until the socket opens; set on an OkHttp thread in onOpen and read by the heartbeat and
     * by onDestroy.
     */
    private WebSocket mWebSocket;

    private int screenHeight = 0;//屏幕高度
    /**
     * One third of the screen height, e.g. 1920 px gives 640 px; the root view must change height
     * by more than this to count as a keyboard change.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private String url = "ws://" + com.belsaren.activity.data.source.RxService.SERVER + "/ws/textLive";
    /**
     * Static, so one OkHttp client and its connection pool are shared by every instance of this
     * activity.
     */
    static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder().readTimeout(
            3000, TimeUnit.SECONDS).writeTimeout(3000, TimeUnit.SECONDS)
            .connectTimeout(3000, TimeUnit.SECONDS)
            .build();
    /**
     * Holds the single LivingFragment page; LivingAdapter reads positions and count straight from
     * this list.
     */
    List<Fragment> listFragment;
    List<String> listName;
    private LivingRepository livingRepository = new LivingRepository();
    /**
     * Read from the "activityId" extra, defaulting to 0; re-read in onResume.
     */
    private int activityId;
    /**
     * Set by ab_pic before the camera starts and read back in onActivityResult, because the camera
     * writes to this file and returns no path.
     */
    String cameraPath;
    private String image = null;


    /**
     * Camera shots go here under the external storage root; ab_pic creates the directory when it
     * is missing.
     */
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/AppName/camera/";//存放照片的目录
    public String textTitle = "";
    /**
     * True until the first getLL call succeeds; it picks the page size used for the request.
     */
    private Boolean isFirst = true;
    private String text;
    /**
     * Filled by getLL with the conversation id and send time of the last item in the most recent
     * page.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ScreenManager here and removed in onDestroy.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_living);
        mBind = ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because initData sets text and listeners on bound views.
        initView();
        // The header background is tinted with a color filter so the white header text stays
        // readable over it.
        Picasso.with(this)
                .load(
                        "http://" + com.belsaren.activity.data.source.RxService.SERVER + "/image/11533/20160202/1454349715390.png")
                .transform(new ColorFilterTransformation(ContextCompat.getColor(this, R.color.black_hint_31)))
                .into(bgImg);

        // The keyboard is hidden first so it does not stay up behind the share screen.
        tvshare.setOnClickListener(view -> {
            mLivingFragment.hideKeyboard();
            ShareUtil.shareInvite(this);
        });
    }

    /**
     * Waits for the next layout pass, then copies the measured header height onto the background
     * image so the image spans the header including the sketch text. The listener removes itself
     * after the first pass.
     */
    private void measureTopHeight() {
        ViewTreeObserver vto = llTop.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!hasMeasured) {
                    mHeight = llTop.getMeasuredHeight();
                    ViewGroup.LayoutParams lp = bgImg.getLayoutParams();
                    lp.height = mHeight;
                    bgImg.setLayoutParams(lp);
                    hasMeasured = true;
                    //宽高获取完成
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        vto.removeOnGlobalLayoutListener(this);
                    } else {
                        vto.removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * initGallery must run before the builder, because the builder takes the iHandlerCallBack
     * reference as it stands at that moment.
     */
    private void initView() {
        activityId = getIntent().getIntExtra("activityId", 0);
        initData();
        setupViewPager();
        initGallery();
        // Single-image pick without cropping, with a camera tile, using the app's FileProvider
        // authority for file URIs; path is the list passed to pathList.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(iHandlerCallBack)
                .provider("com.belsaren.activity.fileprovider")
                .pathList(path)
                .multiSelect(false)
                .crop(false)
                .crop(false, 1, 1, 500, 500)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
    }

    /**
     * Refreshes the header each time the activity comes back from the stopped state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getlivingnews();
    }

    /**
     * Fetches the room info on an IO thread and updates the header on the main thread. It stores
     * the title and the sketch text used by showSketch, then picks the status views: 0 shows only
     * tvread, 1 shows the orange badge and, for a count of 37, "37人正在围观", and 2 shows the black
     * badge and "37人围观过". Any other status leaves the visibility unchanged.
     */
    public void getlivingnews() {
        Subscription subscription = livingRepository.getNews(activityId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(livingnewsEntity -> {
                    textTitle = livingnewsEntity.getOpResultObj().getTextLiveTitle();
                    text = livingnewsEntity.getOpResultObj().getTextLiveSketch();

                    tvtitle.setText(livingnewsEntity.getOpResultObj().getTextLiveTitle());

                    if (livingnewsEntity.getOpResultObj().getTextLiveStatus() == 0) {
                        tvread.setVisibility(View.VISIBLE);
                        tvblack.setVisibility(View.INVISIBLE);
                        tvorange.setVisibility(View.INVISIBLE);
                        tvnum.setVisibility(View.INVISIBLE);
                    }

                    if (livingnewsEntity.getOpResultObj().getTextLiveStatus() == 1) {
                        tvread.setVisibility(View.INVISIBLE);
                        tvblack.setVisibility(View.INVISIBLE);
                        tvorange.setVisibility(View.VISIBLE);
                        tvnum.setText(String.valueOf(
                                livingnewsEntity
                                        .getOpResultObj()
                                        .getTextLiveCount())
                                + "人正在围观");
                    }

                    if (livingnewsEntity.getOpResultObj().getTextLiveStatus() == 2) {
                        tvread.setVisibility(View.INVISIBLE);
                        tvblack.setVisibility(View.VISIBLE);
                        tvorange.setVisibility(View.INVISIBLE);
                        tvnum.setText(String.valueOf(
                                livingnewsEntity
                                        .getOpResultObj()
                                        .getTextLiveCount())
                                + "人围观过");
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.format(new Date(
                            livingnewsEntity.getOpResultObj().getTextLiveStartTime()));
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                });
        subscriptions.add(subscription);
    }

    /**
     * Loads history from offset 0 up to the current time; item widens the window on calls after
     * the first.
     */
    public void getLL(int item) {

        long time = System.currentTimeMillis();
        // Pads with zeros and keeps the first 13 characters, giving a 13-digit millisecond value:
        // a 13-digit time stays unchanged, a shorter one is padded with zeros on the right.
        String tempTimeStamp = String.valueOf(time) + "00000000000000";
        long times = Long.valueOf(new StringBuffer(tempTimeStamp).substring(0, 13));
        Log.d("BBBBBBBBBBBBBBB", String.valueOf(isFirst));
        // The first call asks for 5 items; isFirst clears only on success, so a failed first load
        // retries with 5.
        if (isFirst) {
            Subscription subscription = livingRepository
                    .getLL(activityId,
                            times,
                            0,
                            5
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(livetelecastEntity -> {
                        isFirst = false;
                        mLivingFragment.hideLoading();
                        int size = livetelecastEntity.getOpResultObj().size();
                        mLivingFragment.addbeforeLiving(livetelecastEntity, size);
                        // An empty page returns before size - 1 is used as an index, which would
                        // otherwise be -1 and throw.
                        if (size == 0) {
                            return; // a room with no texts yet has no last one
                        }
                        // Records the last item of the page, which is the latest one the fragment
                        // received.
                        map.put("lastID", String.valueOf(
                                livetelecastEntity
                                        .getOpResultObj()
                                        .get(size - 1)
                                        .getConversationId()));
                        map.put("userID", String.valueOf(
                                livetelecastEntity
                                        .getOpResultObj()
                                        .get(size - 1)
                                        .getSendTime()));
                    }, throwable -> {
                        mLivingFragment.hideLoading();
                        throwable.printStackTrace();
                        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                    });
            subscriptions.add(subscription);
        } else {
            // Same handling as the first load, but requests 5 + item items, so the whole window is
            // fetched again from offset 0.
            Subscription subscription = livingRepository
                    .getLL(activityId,
                            times,
                            0,
                            5 + item
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(livetelecastEntity -> {
                        mLivingFragment.hideLoading();
                        int size = livetelecastEntity.getOpResultObj().size();
                        mLivingFragment.addbeforeLiving(livetelecastEntity, size);
                        if (size == 0) {
                            return; // a room with no texts yet has no last one
                        }
                        map.put("lastID", String.valueOf(
                                livetelecastEntity
                                        .getOpResultObj()
                                        .get(size - 1)
                                        .getConversationId()));
                        map.put("userID", String.valueOf(
                                livetelecastEntity
                                        .getOpResultObj()
                                        .get(size - 1)
                                        .getSendTime()));

                    }, throwable -> {
                        mLivingFragment.hideLoading();
                        throwable.printStackTrace();
                        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                    });
            subscriptions.add(subscription);
        }
    }

    public static final int CAMERA_REQUEST_CODE = 2;

    /**
     * Sets the gallery builder to picker mode, then goes through the storage permission check,
     * which opens the gallery when permission is held.
     */
    public void ab_takePhoto() {
        galleryConfig.getBuilder().isOpenCamera(false).build();
        initPermissions();
    }


    /**
     * 图库框架
     * 图片选择框架初始化
     */

    private static final int REQUEST_IMAGE = 1;
    /**
     * The request codes differ so onActivityResult can tell the camera, video picker and in-app
     * recorder results apart.
     */
    private static final int REQUEST_VIDEO = 3;
    private static final int REQUEST_TAKEVIDEOS = 4;
    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    private List<String> path = new ArrayList<>();

    /**
     * Builds the gallery callback; only onSuccess acts, passing the first chosen path to the
     * fragment.
     */
    private void initGallery() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Only the first path is used because the config sets multiSelect to false.
                image = photoList.get(0);
                if (image != null) {
                    mLivingFragment.addpic(image);
                    image = null;
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        };
    }

    /**
     * Works only when external storage is mounted. It builds a timestamped .png path, ensures the
     * directory exists and passes the file Uri as EXTRA_OUTPUT so the camera writes the full image
     * there. The result arrives under CAMERA_REQUEST_CODE.
     */
    public void ab_pic() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 有sd卡，照片目录不存在则创建
            cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis()
                    + ".png";
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = new File(SAVED_IMAGE_DIR_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Uri uri = Uri.fromFile(new File(cameraPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);

        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lets the user pick any existing video; the content Uri comes back under REQUEST_VIDEO.
     */
    public void ab_takevideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    /**
     * Records a video with the in-app recorder; the result is handled the same way as a picked
     * video.
     */
    public void ad_video() {

        Intent intent = new Intent(this, TCVideoRecordActivity.class);
        startActivityForResult(intent, REQUEST_TAKEVIDEOS);
    }

    /**
     * Creates the subscription container before any request can be added, builds the one-page
     * fragment list read by setupViewPager, clears the sketch and wires the click listeners.
     */
    private void initData() {
        subscriptions = new CompositeSubscription();
        mLivingRepository = new LivingRepository();
        listFragment = new ArrayList<>();
        listName = new ArrayList<>();
        listFragment.add(new LivingFragment());
        tvSketch.setText("");

        txtrecommend.setOnClickListener(this);
        activityRootView.setOnClickListener(this);
        btnSketch.setOnClickListener(this);
        backIV.setOnClickListener(this);

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // A change larger than a third of the screen is treated as the keyboard, which is far
        // taller than ordinary layout changes.
        keyHeight = screenHeight / 3;
    }

    private void setupViewPager() {
        mLivingAdapter = new LivingAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mLivingAdapter);
        mViewPager.setOffscreenPageLimit(2);
        // getItem returns the list element directly, so this is the same LivingFragment the pager
        // shows.
        mLivingFragment = (LivingFragment) mLivingAdapter.getItem(0);
    }

    /**
     * A second repository instance, created in initData and used only by sendMessage.
     */
    private LivingRepository mLivingRepository;


    /**
     * Wraps the socket in an Observable whose callbacks arrive on OkHttp threads and are handled
     * on the main thread. The "NetError" marker from onFailure starts a fresh connection by
     * calling initSocket again. Other text is parsed as WebSocketResponse: code 0 means joined, 1
     * means the broadcast started, and 20 or 21 carry a new message. Any other code is ignored.
     */
    public void initSocket() {
        Subscription subscription = Observable.<String>create(subscriber -> {
            connectWebSocket(activityId, YoungApp.getCurrentUser() == null ? 0 : YoungApp.getCurrentUser().getUserId(), subscriber);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    System.out.println(s + "10087");
                    System.out.println(s);
                    if (s.equals("NetError")) {
                        initSocket();
                    } else {
                        WebSocketResponse webSocketResponse =
                                new Gson().fromJson(
                                        s,
                                        WebSocketResponse.class);
                        switch (webSocketResponse.getResultCode()) {
                            case 0:
                                Log.d("LivingActivity", "连接成功");
                                break;
                            case 1:
                                Toast.makeText(this, "直播开始了", Toast.LENGTH_SHORT).show();
                                break;
                            case 20:
                            case 21:
                                // resultObj is written back to JSON and parsed again so that
                                // whatever type Gson gave it becomes an OpResultObjBean.
                                String str =
                                        new Gson().toJson(
                                                webSocketResponse.getResultObj());
                                mLivingFragment.addLivingItem(
                                        new Gson().fromJson(
                                                str,
                                                LivetelecastEntity.OpResultObjBean.class));
                                break;
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Opens a socket to the text-live endpoint and forwards each text frame to the subscriber.
     */
    private void connectWebSocket(int textLiveId, int userId, Subscriber<? super String> subscriber) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        mOkHttpClient.newWebSocket(request, new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                mWebSocket = webSocket;
                // The join request nests JSON inside a string field, hence the escaped quotes: for
                // userId 12 and textLiveId 34 it sends
                // {"requestType":10001,"requestParam":"{\"userId\":12,\"textLiveId\":34}"}
                // followed by two newlines.
                webSocket.send("{\"requestType\":10001," +
                        "\"requestParam\":\"{" +
                        "\\\"userId\\\":" +
                        userId +
                        ",\\\"textLiveId\\\":" +
                        textLiveId +
                        "}\"}\n\n");
                // The heartbeat starts only after the socket opens, so mWebSocket is set before
                // its first send.
                keepLiving();
                long id = Thread.currentThread().getId();
                System.out.println(id);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                System.out.println(text);
                subscriber.onNext(text);
            }

            // Binary frames are ignored; only text frames reach the subscriber.
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                System.out.println("我关闭了1");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                System.out.println("我关闭了");
                subscriber.onCompleted();
            }

            // Emits the "NetError" marker before completing so initSocket can reconnect.
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                System.out.println("onFailure");
                subscriber.onNext("NetError");
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Posts a message over HTTP rather than the socket. The local map shadows the field map, so
     * getLL's last-item values are left untouched. A non-zero opResult shows the server's
     * description.
     */
    public void sendMessage(int type, String str) {
        Map<String, String> map = new HashMap<>();
        map.put("textLiveId", String.valueOf(activityId));
        map.put("userId", String.valueOf(YoungApp.getCurrentUser() == null ? 0 : YoungApp.getCurrentUser().getUserId()));
        map.put("content", str);
        map.put("contentType", String.valueOf(type));
        Subscription subscription = mLivingRepository.sendTextLive(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(livingEntityHttpResponse -> {
                    if (livingEntityHttpResponse.getOpResult() != 0) {
                        Toast.makeText(this,
                                livingEntityHttpResponse.getOpResultDes(),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                });
        subscriptions.add(subscription);
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("here");
    }

    @Override
    public void onClick(View v) {
        // A tap on the root layout outside other controls hides the keyboard; the recommend button
        // opens registration for the same activityId.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.root_layout:
                mLivingFragment.hideKeyboard();
                break;
            case R.id.al_recommend:
                System.out.println("do it ");
                startActivity(
                        new Intent(this, ActivityEventRegister.class).putExtra("activityId",
                                activityId));
                break;
            case R.id.btn_sketch:
                changeSketch();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout listener is registered here, so keyboard detection works only while the
        // activity is resumed.
        activityRootView.addOnLayoutChangeListener(this);
        activityId = this.getIntent().getIntExtra("activityId", 0);
    }

    public TextView getTvSketch() {
        return tvSketch;
    }

    public TextView getBtnSketch() {
        return btnSketch;
    }

    /**
     * Collapses the header image to 160 dp and crops it to fill, matching the header without the
     * sketch text.
     */
    public void hideSketch() {
        tvSketch.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = bgImg.getLayoutParams();
        lp.height = DensityUtils.dp2px(getApplicationContext(), 160);
        bgImg.setLayoutParams(lp);
        bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Shows the sketch text loaded by getlivingnews. The first time, the height is measured after
     * the next layout so it includes the newly visible text; later the cached height is reused.
     */
    private void showSketch() {
        mLivingFragment.hideKeyboard();
        tvSketch.setVisibility(View.VISIBLE);
        tvSketch.setText(text);
        if (mHeight == -1) {
            measureTopHeight();
        } else {
            ViewGroup.LayoutParams lp = bgImg.getLayoutParams();
            lp.height = mHeight;
            bgImg.setLayoutParams(lp);
        }
        bgImg.setScaleType(ImageView.ScaleType.FIT_START);
    }

    /**
     * Toggles the sketch panel based on its current visibility.
     */
    private void changeSketch() {
        Log.d("Sketch", String.valueOf(tvSketch.getVisibility()));
        if (tvSketch.getVisibility() == View.VISIBLE) {
            hideSketch();
        } else {
            showSketch();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero so the first layout is not mistaken for a keyboard change.
        // With keyHeight 640, a drop from 1800 to 1000 px (800 > 640) means the keyboard opened
        // and collapses the sketch; a similar rise means it closed and makes the sketch button
        // clickable again.
        if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight)) {
            //软键盘弹出监听
            if (tvSketch.getVisibility() == View.VISIBLE) {
                hideSketch();
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            //软键盘收起监听
            btnSketch.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        mBind.unbind();
        // Unsubscribing stops the heartbeat and the socket Observable; the socket is closed only
        // if it ever opened.
        subscriptions.unsubscribe();
        if (mWebSocket != null)
            mWebSocket.close(1009, "1");
    }

    //每5s发送一个心跳包
    private Subscription mKeepLive;

    /**
     * Sends a one-byte binary frame every 5 seconds, starting 5 seconds after the socket opens, on
     * an IO thread. It is added to the shared container so onDestroy stops it.
     */
    private void keepLiving() {
        mKeepLive = Observable
                .interval(5, 5, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(aLong -> {
                    System.out.println("keepLive");
                    mWebSocket.send(ByteString.of(new byte[1]));
                });
        subscriptions.add(mKeepLive);
    }

    /**
     * 处理拍照和选取视频的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST_CODE) {  //返回的是拍照
            if (resultCode == RESULT_OK) {
                // Uses the path stored by ab_pic, since the capture intent wrote the image there.
                mLivingFragment.addCameraPhoto(cameraPath);
            }
        } else if (requestCode == REQUEST_VIDEO || requestCode == REQUEST_TAKEVIDEOS) {//视频
            if (resultCode == RESULT_OK) {

                Uri uri = data.getData();
                // Both video sources return a content Uri, which the fragment resolves to a file
                // path.
                mLivingFragment.getRealFilePath(this, uri);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 8;

    /**
     * Opens the gallery only when storage write permission is already held. If the system says a
     * rationale should be shown, it asks the user to enable storage access in settings and returns
     * without requesting. Otherwise it requests the permission, and the gallery is not opened by
     * this method.
     */
    private void initPermissions() {
        int hasWriteStoragePermission;
        hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

        } else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }

    /**
     * Serves pages straight from listFragment, so the page count is whatever that list holds.
     */
    class LivingAdapter extends FragmentPagerAdapter {


        public LivingAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }
    }
}
