/*
 * Loads the goods of one order and shows one rating row per good, with stars, a text field and a
 * picture grid. Submitting saves one evaluation per good, strictly one after another. For each
 * good, commit() either saves right away or compresses each picture and hands it to uploadImages.
 * When the last upload of that good finishes, uploadImages builds the photos string and calls
 * saveEvaluate. On server success, saveEvaluate advances commitNum and calls commit() again until
 * the last good. The adapter writes ratings, text and picture paths into position-keyed maps, and
 * commit reads them back by commitNum.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.OrderEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.adapter.ImagePublishAdapter;
import com.belsaren.activity.util.GlideImageLoader;
import com.belsaren.activity.util.ImageCompress;
import com.belsaren.activity.util.OSSUtil;
import com.belsaren.activity.util.TimeUtil;
import com.belsaren.activity.view.StarBar;
import com.zxy.tiny.Tiny;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateActivity extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    private List<OrderEntity.GoodsBean> mOpResultObj;
    private MyAdapter mAdapter;
    private List<String> mPath;
    private UserRepository mUserRepository;
    private ProgressDialog mProgressDialog;
    /**
     * onActivityResult decodes a request code as requestCode / 10 == 3 and takes requestCode % 10
     * as the row. For example, row 2 starts with code 32, and 32 / 10 = 3 while 32 % 10 = 2. This
     * decoding holds for rows 0 through 9.
     */
    private static final int REQUEST_CODE = 3;
    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    private TextView mReminder;
    private boolean isUploadPhoto;
    private final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 8;
    /**
     * Created on each tap of the commit button. uploadImages uses it for every put.
     */
    private OSS oss;
    /**
     * paths, listEvaluateNum and listEvaluate are all keyed by adapter position. mPicIndex is the
     * index of the picture being adjusted. commitNum is the index of the good being saved, and
     * uploadedCount counts the finished uploads for that good.
     */
    private Map<Integer, List<String>> paths = new HashMap<>();
    /**
     * Public URLs of the current good's finished uploads, added in the order the uploads complete.
     * It is cleared before each good's batch.
     */
    private List<String> imageUrls = new ArrayList<>();
    private Map<Integer, Integer> listEvaluateNum = new HashMap<>();
    private Map<Integer, String> listEvaluate = new HashMap<>();
    private Integer mPicIndex = 0;
    private Integer commitNum = 0;
    private Integer uploadedCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        // Falls back to 0 when the caller passes no orderId.
        Long orderId = getIntent().getLongExtra("orderId", 0L);
        mUserRepository = new UserRepository();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.wait));

        back.setOnClickListener(view -> finish());

        mProgressDialog.show();
        // The goods are fetched on an io thread and handled on the main thread. The adapter is
        // created only when opResult is 0. For any other code the dialog closes and the list stays
        // empty.
        mUserRepository.getGoodByOrder(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                goodsBeanHttpResponse -> {
                    mProgressDialog.dismiss();
                    if (goodsBeanHttpResponse.getOpResult()==0) {
                        mOpResultObj = goodsBeanHttpResponse.getOpResultObj();
                        mAdapter = new MyAdapter(R.layout.item_good_evaluate, mOpResultObj);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                        mRecyclerView.setAdapter(mAdapter);
                    }
                },
                throwable -> {
                    mProgressDialog.dismiss();
                    throwable.printStackTrace();
                    Toasty.error(EvaluateActivity.this, "网络错误").show();
                }
        );

        tvCommit.setOnClickListener(view -> {
            // Nothing is rated until the goods have loaded.
            if (mOpResultObj == null) {
                return;
            }
            oss = OSSUtil.OSSInit(EvaluateActivity.this);
            // Starts at the current commitNum. After a failed save or upload commitNum is not
            // reset, so tapping again resumes at the good that failed.
            commit();
        });

    }

    private void commit() {

        mProgressDialog.show();
        // A row has an entry in paths only after the gallery has returned pictures for it. Goods
        // without pictures are saved with photos set to null.
        if (paths.containsKey(commitNum)) {
            mPath = paths.get(commitNum);
            if (mPath.size() == 0) {
                saveEvaluate(null);
            } else {
                // count uploads per good
                uploadedCount = 0;
                imageUrls.clear();
                for (String path : mPath) {
                    // The original bytes are read up front. They are used when Tiny compression
                    // fails.
                    byte[] file = ImageCompress.Image2String(path);
                    String date = TimeUtil.getTime("yyyyMMdd");
                    String time = TimeUtil.getTime("HHmmssSSS");
                    // Gives a value from 1000 to 9999. For example, Math.random() = 0.5 gives (4.5
                    // + 1) * 1000 = 5500.
                    int random = (int) ((Math.random() * 9 + 1) * 1000);
                    // The key has the form image/<userId>/<yyyyMMdd>/<HHmmssSSS><random>.jpg. For
                    // example, time 143015123 and random 5500 end the key with 1430151235500.jpg.
                    String imageUrl = "image/" + YoungApp.getCurrentUser().getUserId() + "/" + date + "/" + time + random + ".jpg";

                    Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();

                    // Compression reports through a callback. Each picture then starts its own
                    // upload, and the uploads can finish in any order.
                    Tiny.getInstance().source(path).asBitmap().withOptions(options).compress((isSuccess, bitmap) -> {
                        if (isSuccess) {
                            uploadImages(imageUrl, ImageCompress.getBitmapByte(bitmap));
                        } else {
                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(file, 0, file.length);
                            uploadImages(imageUrl, ImageCompress.getBitmapByte(decodedBitmap));
                        }
                    });

                }
            }
        } else {
            mProgressDialog.show();
            saveEvaluate(null);
        }
    }

    private void saveEvaluate(String photos) {
        System.out.println(photos);
        // commitNum must be a valid index into mOpResultObj. The rating defaults to 5, also for a
        // row never bound. The text is null for rows never typed in.
        OrderEntity.GoodsBean good = mOpResultObj.get(commitNum);
        mUserRepository.saveGoodEvaluate(good.getGoodId(), good.getGoodTypeId(), listEvaluateNum.containsKey(commitNum) ? listEvaluateNum.get(commitNum) : 5, listEvaluate.get(commitNum), YoungApp.getCurrentUser().getUserId(), good.getMallGoodType(), photos, good.getOrderId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                integerHttpResponse -> {
                    mProgressDialog.dismiss();
                    if (integerHttpResponse.getOpResult() == 0) {
                        // The next good is sent only after the server accepts this one. With 3
                        // goods commitNum runs 0, 1, 2. At 2 the test 2 < 2 fails, and the success
                        // dialog closes the screen when confirmed.
                        if (commitNum < mOpResultObj.size() - 1) {
                            commitNum++;
                            commit();
                        } else {
                            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("评价成功")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        finish();
                                    }).show();
                        }
                    } else if (integerHttpResponse.getOpResult() == 90001) {
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("该订单已评价")
                                .setConfirmClickListener(sweetAlertDialog -> finish()).show();
                    } else {
                        Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                },

                throwable -> {
                    mProgressDialog.dismiss();
                    throwable.printStackTrace();
                    Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                }
        );
    }

    /**
     * Builds the gallery callback for one row. On success, the picture list the gallery returns
     * replaces that row's entry in paths, the reminder hides and the rows redraw.
     */
    private void initGallery(Integer postion) {

        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }


            @Override
            public void onSuccess(List<String> photoList) {
                paths.put(postion, photoList);
                isUploadPhoto = true;
                // mReminder is the reminder view of the row that opened the gallery, set just
                // before initGallery is called.
                mReminder.setAlpha(0);
                mAdapter.notifyDataSetChanged();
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
     * The gallery opens only when write-storage permission is already granted. Otherwise the user
     * either gets a toast pointing to the settings, or the system permission request is shown.
     */
    private void initPermissions() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode / 10 == REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> path = paths.get(requestCode % 10);
            // Replacing in place at mPicIndex keeps the pictures in their original order.
            path.remove(mPicIndex.intValue());
            path.add(mPicIndex, data.getStringExtra("path"));
            paths.put(requestCode % 10, path);
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds one good per row. All user input is written into the activity's maps under the row's
     * position.
     */
    class MyAdapter extends BaseQuickAdapter<OrderEntity.GoodsBean> {

        public MyAdapter(int layoutResId, List<OrderEntity.GoodsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, OrderEntity.GoodsBean goodsBean) {

            // Prices use two decimals, so 12.5 shows as "12.50".
            Glide.with(mContext).load(goodsBean.getGoodImg()).into(((ImageView) baseViewHolder.getView(R.id.img_good)));
            baseViewHolder
                    .setText(R.id.tv_title, goodsBean.getGoodName())
                    .setText(R.id.tv_type, "共10篇 封面1")
                    .setText(R.id.tv_price, new DecimalFormat("0.00").format(goodsBean.getGoodPrice()))
                    .setText(R.id.tv_num, "数量x" + goodsBean.getGoodNum());

            // Each listener below captures this position, so each one writes to the entries of the
            // good bound at this moment.
            int pos = baseViewHolder.getPosition();

            StarBar starBar = baseViewHolder.getView(R.id.star_bar);
            if (listEvaluateNum.containsKey(pos)) {
                starBar.setStarMark(listEvaluateNum.get(pos));
            } else {
                // The first bind stores the default of 5, so the map holds a rating even if the
                // stars are never touched.
                listEvaluateNum.put(pos, 5);
                starBar.setStarMark(5);
            }

            EditText etEvaluate = baseViewHolder.getView(R.id.et_evaluate_content);
            // A recycled row still carries the watcher of the good it showed before; it goes
            // first, so neither the text set here nor later typing reaches that good's entry.
            etEvaluate.removeTextChangedListener((TextWatcher) etEvaluate.getTag());
            // A good with no text yet gets an empty field.
            etEvaluate.setText(listEvaluate.get(pos));

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    listEvaluate.put(pos, editable.toString());
                }
            };
            etEvaluate.setTag(watcher);
            etEvaluate.addTextChangedListener(watcher);

            starBar.setIntegerMark(true);
            starBar.setOnStarChangeListener(mark -> {
                // Marks 1 to 5 store the rating and show its label. Any other value is ignored.
                switch ((int) mark) {
                    case 1:
                        listEvaluateNum.put(pos, (int) mark);
                        baseViewHolder.setText(R.id.tv_evaluate_num_desc, "非常差");
                        baseViewHolder.setVisible(R.id.tv_evaluate_num_desc, true);
                        break;
                    case 2:
                        listEvaluateNum.put(pos, (int) mark);
                        baseViewHolder.setText(R.id.tv_evaluate_num_desc, "差");
                        baseViewHolder.setVisible(R.id.tv_evaluate_num_desc, true);
                        break;
                    case 3:
                        listEvaluateNum.put(pos, (int) mark);
                        baseViewHolder.setText(R.id.tv_evaluate_num_desc, "一般");
                        baseViewHolder.setVisible(R.id.tv_evaluate_num_desc, true);
                        break;
                    case 4:
                        listEvaluateNum.put(pos, (int) mark);
                        baseViewHolder.setText(R.id.tv_evaluate_num_desc, "好");
                        baseViewHolder.setVisible(R.id.tv_evaluate_num_desc, true);
                        break;
                    case 5:
                        listEvaluateNum.put(pos, (int) mark);
                        baseViewHolder.setText(R.id.tv_evaluate_num_desc, "非常好");
                        baseViewHolder.setVisible(R.id.tv_evaluate_num_desc, true);
                        break;
                }
            });

            //选择图片
            GridView gridView = baseViewHolder.getView(R.id.gridView);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // A row with no pictures gets a new empty list that is not put into paths. Such a good
            // is therefore still saved without photos.
            List<String> path;
            if (paths.get(pos) == null) {

                path = new ArrayList<>();

            } else {
                path = paths.get(pos);
            }
            ImagePublishAdapter imagePublishAdapter = new ImagePublishAdapter(mContext, path);
            gridView.setAdapter(imagePublishAdapter);

            List<String> finalPath = path;
            // Tapping an existing picture opens AdjustPicActivity. Tapping a cell with no picture
            // behind it makes finalPath.get throw, and the catch branch opens the gallery instead.
            gridView.setOnItemClickListener((parent, itemView, position, id) -> {
                try {
                    mPicIndex = position;
                    String picPath = finalPath.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("path", picPath);
                    intent.setClass(mContext, AdjustPicActivity.class);
                    // request code carries the item position; mPicIndex holds the picture index
                    startActivityForResult(intent, pos + 30);

                } catch (Exception e) {
                    mReminder = baseViewHolder.getView(R.id.reminder);
                    // The callback must be built first because galleryConfig below captures
                    // iHandlerCallBack. Both are built for the tapped row, so the gallery reports
                    // to it.
                    initGallery(pos);
                    // The row's current pictures go in as pathList, and the callback built for
                    // this row is attached.
                    galleryConfig = new GalleryConfig.Builder()
                            .imageLoader(new GlideImageLoader())
                            .iHandlerCallBack(iHandlerCallBack)
                            .provider("com.belsaren.activity.fileprovider")
                            .pathList(finalPath)
                            .multiSelect(true)
                            .multiSelect(true, 4)
                            .maxSize(3)
                            .crop(false)
                            .crop(false, 1, 1, 500, 500)
                            .isShowCamera(true)
                            .filePath("/Gallery/Pictures")
                            .build();
                    galleryConfig.getBuilder()
                            .isOpenCamera(false)
                            .build();
                    initPermissions();
                }
            });
        }


    }

    /**
     * Synchronized on the activity. The stored URL is the server host followed by the object key.
     * A failed upload shows an error and closes the dialog. After a failure uploadedCount never
     * reaches mPath.size(), so this good is not saved and the chain stops there.
     */
    private synchronized void uploadImages(String objectKey, byte[] bytes) {
        PutObjectRequest put = OSSUtil.OSSRequest(objectKey, bytes);
        String imageUrl = "http://" + com.belsaren.activity.data.source.RxService.SERVER + "/" + objectKey;
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The SDK calls back on its own worker threads; the count and the list are only
                // touched on the main thread, one upload after the other.
                runOnUiThread(() -> {
                    uploadedCount++;
                    imageUrls.add(imageUrl);
                    if (uploadedCount == mPath.size()) {
                        // Builds a single-quoted list of URLs. For example, u1 and u2 give
                        // {'photoUrls':[{'photoUrl':'u1'},{'photoUrl':'u2'}]}.
                        String photos = "{'photoUrls':[";
                        for (int i = 0; i < imageUrls.size(); i++) {
                            photos += "{'photoUrl':'" + imageUrls.get(i) + "'}";
                            if (i < imageUrls.size() - 1)
                                photos += ",";
                        }
                        photos += "]}";
                        saveEvaluate(photos);
                    }
                });


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                runOnUiThread(() -> {
                    Toasty.error(EvaluateActivity.this, getString(R.string.error)).show();
                    mProgressDialog.dismiss();
                });
            }
        });
    }


}
