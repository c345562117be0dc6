/*
 * Collects a young reporter's details, a photo and a delivery address, uploads the photo to object
 * storage, then creates a payment order and runs it through Alipay's PayTask. School, grade,
 * district and street are chosen on separate picker screens. Each picker is started for a result
 * and reports back through onActivityResult into the id/name fields. The pay button drives a fixed
 * chain: validate the form, compress the chosen photo, upload it under a generated key, then on
 * upload success call aliPay with the photo's URL. The payment runs on its own thread, and its
 * result string comes back to the main thread through mHandler, which closes the screen on
 * success.
 */
package com.belsaren.activity.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.GlideImageLoader;
import com.belsaren.activity.util.ImageCompress;
import com.belsaren.activity.util.OSSUtil;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 小记者订阅
 */

public class SubscribeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_name_et)
    EditText userNameEt;
    @BindView(R.id.user_school_et)
    TextView userSchoolEt;
    @BindView(R.id.user_grade_et)
    TextView userGradeEt;
    @BindView(R.id.user_class_et)
    EditText userClassEt;
    @BindView(R.id.mail_iv)
    ImageView mailIv;
    @BindView(R.id.upload_photo_btn)
    Button uploadPhotoBtn;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.district_et)
    TextView districtEt;
    @BindView(R.id.street_et)
    TextView streetEt;
    @BindView(R.id.user_photo_iv)
    ImageView userPhotoIv;
    @BindView(R.id.more_address_et)
    EditText moreAddressEt;

    private UserRepository userRepository;
    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    private List<String> mSelectPath;
    private OSS oss;
    /**
     * Becomes true only when the gallery returns a photo. The pay button checks it, which also
     * guarantees mSelectPath is set before get(0) is called.
     */
    private boolean isUploadPhoto;
    private ProgressDialog progressDialog;

    /**
     * Request codes for the pickers. onActivityResult uses the code to decide which id/name pair
     * the returned extras belong to.
     */
    private static final int REQUEST_SALE = 4;
    private static final int REQUEST_SCHOOL = 2;
    private static final int REQUEST_GRADE = 3;
    private static final int REQUEST_DISTRICT = 5;
    private static final int REQUEST_STREET = 6;

    /**
     * An id of 0 means nothing chosen yet, and the pay check rejects any 0. The names start as the
     * placeholder labels and are sent to each picker along with its id.
     */
    private int isSale = 0;
    private int schoolId = 0;
    private String schoolName = "点击选择学校";
    private int gradeId = 0;
    private String gradeName = "点击选择年级";
    private int districtId = 0;
    private String districtName = "区/县";
    private int streetId = 0;
    private String streetName = "街道";

    /**
     * Starts at 126 with mailing on. Turning mail off subtracts 6, giving 120. Turning it back on
     * adds 6, giving 126 again.
     */
    private double payMoney = 126;
    private boolean isMail = true;

    private static final int SDK_PAY_FLAG = 1111;

    // 初始化Handler
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 获取alipayResultInfo支付结果
                    String alipayResultInfo = (String) msg.obj;
                    // Matches a substring of the raw result string. Any other status shows nothing
                    // and leaves the form open for another try.
                    if (alipayResultInfo.contains("resultStatus={9000}")) {//支付成功
                        Toast.makeText(SubscribeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    private CompositeSubscription subscriptions;

    public static void start(Context context) {
        // Plain start with no extras: every field begins at its default and placeholder.
        Intent intent = new Intent(context, SubscribeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_subscribe);
        ButterKnife.bind(this);
        init();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Unsubscribes a pending order request so its callback cannot touch the dialog or views of
        // a destroyed activity.
        subscriptions.clear();
        progressDialog.dismiss();
    }

    private void init() {
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();

        // The callback must exist before the builder below captures it. path is non-null here
        // because field initializers run when the activity is constructed, before onCreate.
        initGallery();
        // Both multiSelect calls pass false and both crop calls pass false, so the gallery allows
        // a single photo with no cropping.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                .provider("com.belsaren.activity.fileprovider")
                .pathList(path)                         // 记录已选的图片
                .multiSelect(false)                      // 是否多选
                .multiSelect(false, 4)              // 配置是否多选的同时 配置多选数量
                .maxSize(4)                             // 配置多选时 的多选数量
                .crop(false)                             // 是否开启裁剪功能
                .crop(false, 1, 1, 500, 500)       // 配置裁剪功能的参数，裁剪比例 1:1
                .isShowCamera(true)                     // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("小记者订阅");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
    }

    /**
     * Reads the address, name and class text at call time, so edits made while the photo was
     * uploading are the ones sent. The server's reply carries the order parameter string for
     * PayTask.
     */
    private void aliPay(String reportImage) {

        String detailAddress = moreAddressEt.getText().toString();
        String userName = userNameEt.getText().toString();
        String className = userClassEt.getText().toString();

        Subscription subscription = userRepository.aliPay(
                YoungApp.getCurrentUser().getUserId(), payMoney, districtId,
                streetId, detailAddress, 1, gradeId,
                schoolId, userName, className, reportImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payEntity -> {
                    // The progress dialog closes before the payment UI opens, so it does not sit
                    // over it.
                    setLoadingIndicator(false);
                    final String orderInfo = payEntity.getAjaxObject().getParameters();   // 订单信息

                    // PayTask.pay blocks until the user finishes paying, so it runs on a new
                    // thread and hands its result to mHandler instead of touching views.
                    Runnable payRunnable = () -> {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(SubscribeActivity.this);
                        // 调用支付接口
                        String result = alipay.pay(orderInfo, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    };

                    // 在子线程中调用支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }, throwable -> {
                    throwable.printStackTrace();
                    setLoadingIndicator(false);
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                });
        subscriptions.add(subscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, which keeps earlier choices. Each branch reads
        // the id (default 0) and name from the returned data and refreshes the matching label.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SCHOOL:
                    schoolId = data.getIntExtra("schoolId", 0);
                    schoolName = data.getStringExtra("schoolName");
                    userSchoolEt.setText(schoolName);
                    break;
                case REQUEST_GRADE:
                    gradeId = data.getIntExtra("gradeId", 0);
                    gradeName = data.getStringExtra("gradeName");
                    userGradeEt.setText(gradeName);
                    break;
                case REQUEST_DISTRICT:
                    districtId = data.getIntExtra("districtId", 0);
                    districtName = data.getStringExtra("districtName");
                    districtEt.setText(districtName);

                    break;
                case REQUEST_STREET:
                    // The street picker returns RESULT_OK even on back, with the values it was
                    // given, so leaving it without a choice writes back the same street.
                    streetId = data.getIntExtra("streetId", 0);
                    streetName = data.getStringExtra("streetName");
                    streetEt.setText(streetName);

                    break;
                case REQUEST_SALE:
                    isSale = data.getIntExtra("isSale", 0);

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the compressed photo under objectKey. The URL built from the server host plus that
     * same key is what gets sent as the order's photo, and it is only used once the upload
     * succeeds.
     */
    private void uploadImages(String objectKey, byte[] uploadFilePath) {
        PutObjectRequest put = OSSUtil.OSSRequest(objectKey, uploadFilePath);

        // Built before the upload starts. For key image/7/x.png the URL is the SERVER value
        // followed by /image/7/x.png.
        final String imageUrl = "http://" + com.belsaren.activity.data.source.RxService.SERVER + "/" + objectKey;

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                // The order is only created after the photo exists in storage. aliPay subscribes
                // with its own schedulers, so calling it from this callback thread is fine for its
                // result handling.
                aliPay(imageUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // No order is made without the photo; the form stays for another try. This callback
                // runs on the upload's worker thread.
                runOnUiThread(() -> {
                    setLoadingIndicator(false);
                    Toast.makeText(SubscribeActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // A service-side failure carries the server's error code and request identifiers.
                // These are logged for diagnosis, while the user only sees the generic error
                // toast.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            progressDialog.show();
        } else {
            // hide keeps the dialog instance, so the next show reuses it. onDestroy dismisses it
            // for good.
            progressDialog.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.upload_photo_btn, R.id.user_school_et, R.id.user_grade_et,
            R.id.district_et, R.id.street_et, R.id.mail_iv, R.id.pay_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_photo_btn:
                // Rebuilds the shared config with isOpenCamera false, so the gallery opens on the
                // photo list rather than straight into the camera.
                galleryConfig.getBuilder().isOpenCamera(false).build();
                initPermissions();
                break;
            case R.id.user_school_et:
                // Each picker receives the current id and name so it can show them and hand them
                // back unchanged. The street picker also gets districtId, which decides which
                // streets it lists.
                Intent schoolIntent = new Intent(this, SchoolInfoActivity.class);
                schoolIntent.putExtra("schoolId", schoolId);
                schoolIntent.putExtra("schoolName", schoolName);
                startActivityForResult(schoolIntent, REQUEST_SCHOOL);
                break;
            case R.id.user_grade_et:
                Intent gradeIntent = new Intent(this, GradeInfoActivity.class);
                gradeIntent.putExtra("gradeId", gradeId);
                gradeIntent.putExtra("gradeName", gradeName);
                startActivityForResult(gradeIntent, REQUEST_GRADE);
                break;
            case R.id.district_et:
                Intent districtIntent = new Intent(this, DistrictInfoActivity.class);
                districtIntent.putExtra("districtId", districtId);
                districtIntent.putExtra("districtName", districtName);
                startActivityForResult(districtIntent, REQUEST_DISTRICT);
                break;
            case R.id.street_et:
                Intent streetIntent = new Intent(this, StreetInfoActivity.class);
                streetIntent.putExtra("streetId", streetId);
                streetIntent.putExtra("streetName", streetName);
                streetIntent.putExtra("districtId", districtId);
                startActivityForResult(streetIntent, REQUEST_STREET);
                break;
            case R.id.mail_iv:
                // Flipping the flag first means the image and price always follow the new state.
                // The total label is rewritten after every toggle.
                isMail = !isMail;
                if (isMail) {
                    mailIv.setImageResource(R.drawable.little_close);
                    payMoney += 6;
                } else {
                    mailIv.setImageResource(R.drawable.little_close_dark);
                    payMoney -= 6;
                }
                totalPriceTv.setText("总计：￥" + payMoney);
                break;
            case R.id.pay_tv:
                String userName = userNameEt.getText().toString();
                String userClass = userClassEt.getText().toString();
                String userAddress = moreAddressEt.getText().toString();

                // Only the exact empty string counts as missing, so text of spaces passes. Any
                // unchosen picker, still at id 0, also stops here.
                if ("".equals(userName) || "".equals(userClass) || "".equals(userAddress)
                        || schoolId == 0 || gradeId == 0
                        || districtId == 0 || streetId ==0) {
                    Toast.makeText(this, "信息填写不完整", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!isUploadPhoto) {
                    Toast.makeText(this, "请上传头像", Toast.LENGTH_SHORT).show();
                    return;
                }

                setLoadingIndicator(true);

                // The first path the gallery returned is used, since the gallery is set to single
                // selection.
                byte[] file = ImageCompress.Image2String(mSelectPath.get(0));

                String date = TimeUtil.getTime("yyyyMMdd");
                String time = TimeUtil.getTime("HHmmssSSS");
                // Math.random() lies in [0,1). Times 9 plus 1 gives [1,10), and times 1000 gives
                // [1000,10000), so n always has four digits. For example, 0.5 becomes 5.5, then
                // 5500.
                int n = (int) Math.floor((Math.random() * 9 + 1) * 1000);

                // Keys group photos by user id and day. For user 7 at 14:03:05.123 with n 5500,
                // the file part is 1403051235500.png.
                String imagePath = "image/" + YoungApp.getCurrentUser().getUserId() + "/" + date + "/" + time + n + ".png";

                // A fresh client is created on every pay tap, before uploadImages, which reads the
                // oss field.
                oss = OSSUtil.OSSInit(this);

                uploadImages(imagePath, file);

                break;
        }
    }

    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 8;
    private List<String> path = new ArrayList<>();    // 图片选中的List<String>集合。

    /**
     * The gallery opens only when storage permission is already granted. If the system says a
     * rationale should be shown, the code only asks the user to enable it in settings. Otherwise
     * it asks for the permission under code 8.
     */
    private void initPermissions() {
        if (ContextCompat.checkSelfPermission(SubscribeActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(SubscribeActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(SubscribeActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(SubscribeActivity.this);
        }
    }

    private void initGallery() {
        // Only onSuccess acts. A cancelled or failed pick leaves the earlier photo, mSelectPath
        // and isUploadPhoto as they were.
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Shows the first chosen file, center-cropped, in the photo view, with the app
                // icon as the placeholder while it loads.
                Glide.with(SubscribeActivity.this)
                        .load(new File(photoList.get(0)))
                        .centerCrop()
                        .placeholder(R.drawable.icon)
                        .into(userPhotoIv);

                mSelectPath = photoList;
                isUploadPhoto = true;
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


}
