/*
 * Builds the room's screen from fragment_living and hands every network and media step to its
 * host, LivingActivity, through host(). Public methods such as addbeforeLiving, addLivingItem and
 * hideLoading bring results back into the list and the spinner. Uploads run on an IO thread,
 * report on the main thread, and are cancelled with the fragment.
 */
package com.belsaren.activity.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.data.entity.LivetelecastEntity;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.ui.activity.LivingActivity;
import com.belsaren.activity.ui.activity.PicLookActivity;
import com.belsaren.activity.ui.activity.TextureVideoActivity;
import com.belsaren.activity.util.ImageCompress;
import com.belsaren.activity.util.OSSUtil;
import com.belsaren.activity.util.TimeUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The page of the live room: the live items (text, picture or video: contentType 1, 2, 3), pulled
 * down for earlier ones, new ones as the socket brings them, and the box and buttons that send
 * text, pictures and videos through LivingActivity.
 */
public class LivingFragment extends BaseFragment {

    /**
     * Values of contentType shared by the send paths, the tap handler and the row binding.
     */
    private static final int TEXT = 1;
    private static final int PICTURE = 2;
    private static final int VIDEO = 3;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private EditText input;
    private LivingItemAdapter adapter;
    private List<LivetelecastEntity.OpResultObjBean> list = new ArrayList<>();
    /**
     * Set on the first resume, so later resumes do not reload the room or call initSocket again.
     */
    private boolean loaded;
    /**
     * Holds the upload subscriptions so that onDestroy can cancel any that are still running.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_living, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        input = (EditText) view.findViewById(R.id.living_input);
        adapter = new LivingItemAdapter();
        // The adapter is handed the list field, which addbeforeLiving and addLivingItem change
        // before notifying.
        adapter.setNewData(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View itemView, int position) {
                // The position indexes the list field, so rows must keep its order; text items
                // ignore taps.
                LivetelecastEntity.OpResultObjBean item = list.get(position);
                if (item.getContentType() == PICTURE) {
                    startActivity(new Intent(getActivity(), PicLookActivity.class).putExtra("path", item.getContent()));
                } else if (item.getContentType() == VIDEO) {
                    startActivity(new Intent(getActivity(), TextureVideoActivity.class)
                            .putExtra("path", item.getContent()).putExtra("name", host().textTitle));
                }
            }
        });
        // Pulling down asks for the items shown so far plus five earlier ones.
        swipeRefreshLayout.setOnRefreshListener(() -> host().getLL(list.size()));
        view.findViewById(R.id.living_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            // Empty input sends nothing; after a send the box is cleared and the keyboard hidden.
            if (!TextUtils.isEmpty(text)) {
                host().sendMessage(TEXT, text);
                input.setText("");
                hideKeyboard();
            }
        });
        view.findViewById(R.id.living_photo).setOnClickListener(v -> host().ab_takePhoto());
        view.findViewById(R.id.living_camera).setOnClickListener(v -> host().ab_pic());
        view.findViewById(R.id.living_video).setOnClickListener(v -> host().ab_takevideo());
        view.findViewById(R.id.living_record).setOnClickListener(v -> host().ad_video());
        return view;
    }

    /**
     * The room is loaded once, on the first resume: LivingActivity reads its activity id in its
     * own onResume, which runs before this one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            // Posted so that the spinner is set once the view is laid out, which it needs in order
            // to appear.
            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
            host().getlivingnews();
            // Zero items are shown yet; this is the same argument the pull-down passes as
            // list.size().
            host().getLL(0);
            host().initSocket();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear unsubscribes pending uploads, so their callbacks do not run against a destroyed
        // fragment.
        subscriptions.clear();
    }

    private LivingActivity host() {
        // Works only while attached to a LivingActivity: when detached, getActivity is null, and
        // any other host fails the cast.
        return (LivingActivity) getActivity();
    }

    public void hideKeyboard() {
        // input is null until onCreateView has run.
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void addbeforeLiving(LivetelecastEntity livetelecastEntity, int size) {
        // Replaces rather than prepends. With 10 items shown, the pull-down asks getLL(10) and the
        // reply becomes the whole list, so anything missing from the reply disappears.
        list.clear();
        list.addAll(livetelecastEntity.getOpResultObj());
        adapter.notifyDataSetChanged();
    }

    public void addLivingItem(LivetelecastEntity.OpResultObjBean item) {
        list.add(item);
        adapter.notifyDataSetChanged();
        // Scrolls to the new last row: with four items before the add, list.size() - 1 is 4.
        recyclerView.scrollToPosition(list.size() - 1);
    }

    /** A picture picked from the gallery. */
    public void addpic(String path) {
        // Gallery and camera pictures alike are stored with a .png name.
        send(PICTURE, path, ".png");
    }

    /** A photo just taken with the camera. */
    public void addCameraPhoto(String cameraPath) {
        send(PICTURE, cameraPath, ".png");
    }

    /**
     * Sends the picked or recorded video and gives back its file path (null when it has none).
     */
    public String getRealFilePath(Context context, Uri uri) {
        String path = null;
        if (uri == null) {
            return null;
        } else if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            // Otherwise the content resolver is asked for the media file path. A null cursor or no
            // rows leaves path null, and try-with-resources closes the cursor.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            }
        }
        // Only a resolved path is uploaded; the path is still returned to the caller either way.
        if (path != null) {
            send(VIDEO, path, ".mp4");
        }
        return path;
    }

    /**
     * Uploads the file and sends its address as a live item of the given type.
     */
    private void send(int contentType, String path, String suffix) {
        // a guest's file goes under user 0, as a guest's text does
        Integer userId = YoungApp.getCurrentUser() == null ? 0 : YoungApp.getCurrentUser().getUserId();
        // The upload runs inside fromCallable on an IO thread, so a failure becomes an error event
        // that the second subscribe handler shows as a toast.
        subscriptions.add(Observable.fromCallable(() -> {
            // Key example: user 7 sending a picture gets image/7/<yyyyMMdd>/<HHmmssSSS>.png.
            // Videos also go under image/, with .mp4. The two getTime calls read the clock
            // separately.
            String key = "image/" + userId + "/" + TimeUtil.getTime("yyyyMMdd") + "/"
                    + TimeUtil.getTime("HHmmssSSS") + suffix;
            OSSUtil.OSSInit(getActivity()).putObject(OSSUtil.OSSRequest(key, ImageCompress.Image2String(path)));
            // The returned address is the server host plus the key, delivered on the main thread
            // to host().sendMessage with the given content type.
            return "http://" + RxService.SERVER + "/" + key;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> host().sendMessage(contentType, url), throwable -> {
                    throwable.printStackTrace();
                    // The toast tells the user that the upload failed.
                    Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                }));
    }

    class LivingItemAdapter extends BaseQuickAdapter<LivetelecastEntity.OpResultObjBean> {

        LivingItemAdapter() {
            super(R.layout.item_living_content, new ArrayList<LivetelecastEntity.OpResultObjBean>());
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, LivetelecastEntity.OpResultObjBean item) {
            // sendTime is read as epoch milliseconds and shown as hours and minutes, so a head
            // reads like name, two spaces, then 14:05.
            String time = new SimpleDateFormat("HH:mm").format(new Date(item.getSendTime()));
            baseViewHolder.setText(R.id.living_item_head, item.getUserName() + "  " + time)
                    .setText(R.id.living_item_text, item.getContentType() == PICTURE ? ""
                            : item.getContentType() == VIDEO ? "[视频] 点击播放" : item.getContent())
                    .setVisible(R.id.living_item_pic, item.getContentType() == PICTURE);
            if (item.getContentType() == PICTURE) {
                // For pictures, the content is the image URL that Glide loads.
                Glide.with(mContext).load(item.getContent()).into((ImageView) baseViewHolder.getView(R.id.living_item_pic));
            }
        }
    }
}
