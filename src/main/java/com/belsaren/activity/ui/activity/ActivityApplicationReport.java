/*
 * Collects a student enrolment application, uploads its photo to OSS storage, then submits the
 * form to the server. Every edit to the three text fields, and every school or grade picked in a
 * child screen, re-runs checkboss, which enables the commit button only when all five inputs are
 * filled. Commit rejects special characters and requires a photo chosen through GalleryPick. It
 * then compresses the photo and uploads it under a generated key. Only a successful upload calls
 * applyreport, which sends the form with the image URL. The server's result code picks the dialog
 * shown.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.HttpResponse;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.GlideImageLoader;
import com.belsaren.activity.util.ImageCompress;
import com.belsaren.activity.util.OSSUtil;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.util.TimeUtil;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 学生段申请报读
 */
public class ActivityApplicationReport extends AppCompatActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these view fields, so they stay null until that call and
     * nothing may use them before it.
     */
    @BindView(R.id.se_ll_school)
    LinearLayout ll_school;
    @BindView(R.id.se_ll_grade)
    LinearLayout ll_grade;
    @BindView(R.id.se_ed_school)
    TextView school;
    @BindView(R.id.se_ed_grade)
    TextView grade;
    @BindView(R.id.se_ed_class)
    EditText edclass;
    @BindView(R.id.se_ed_name)
    EditText edname;
    @BindView(R.id.se_ed_idcard)
    EditText edidcard;
    @BindView(R.id.se_ll_picmodle)
    LinearLayout ll_pic;
    @BindView(R.id.se_ll_pic)
    ImageView img;
    @BindView(R.id.aar_back)
    ImageView imgback;
    @BindView(R.id.commit)
    Button button;
    @BindView(R.id.se_scrollview)
    ScrollView scrollView;
    /**
     * Holds the applyReport request so that onDestroy can end it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Boolean isFirst = true;
    private static final int REQUEST_SCHOOL = 2;
    private static final int REQUEST_GRADE = 3;
    private static final int REQUEST_SALE = 4;
    private static final int REQUEST_DISTRICT = 5;
    private static final int REQUEST_STREET = 6;
    /**
     * The current school choice is sent to SchoolInfoActivity as the preselection and replaced
     * from its result; 0 and the placeholder text mean no choice yet.
     */
    int schoolId = 0;
    String schoolName = "请选择";
    /**
     * The grade choice works the same way with GradeInfoActivity; the shown grade label must pass
     * check type 1 before the button enables.
     */
    private int gradeId=0;
    private String gradeName="请选择";
    /**
     * Is 0 unless the radio_woman button is checked, in which case it is 1; the value is sent to
     * the server as is.
     */
    private int sex=0;
    private final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 8;
    @BindView(R.id.aar_radiogroup)
    RadioGroup radioGroup;

    /**
     * The path list from the gallery callback, of which only index 0 is uploaded; it stays null
     * until a photo is picked, and isUploadPhoto guards that.
     */
    private List<String> mSelectPath;
    private List<String> path = new ArrayList<>();
    private ProgressDialog progressDialog;
    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    /**
     * Becomes true only in the gallery onSuccess callback; commit refuses to upload until then.
     */
    private boolean isUploadPhoto;

    //声明OSSClient接口对象
    private OSS oss;

    private UserRepository userRepository = new UserRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is pushed here and popped in onDestroy, keeping ScreenManager's stack
        // balanced.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_application_report);
        ButterKnife.bind(this);
        ll_school.setOnClickListener(this);
        ll_grade.setOnClickListener(this);
        ll_pic.setOnClickListener(this);
        imgback.setOnClickListener(this);
        // Each text field gets its own watcher, and every edit re-runs checkboss.
        edclass.addTextChangedListener(new TextWatchers());
        edname.addTextChangedListener(new TextWatchers());
        edidcard.addTextChangedListener(new TextWatchers());
        button.setOnClickListener(this);
        // init must run before any click, because it creates progressDialog and galleryConfig,
        // which onClick and the submit path use.
        init();
        // The listener reads the checked id instead of the lambda's int argument; any button other
        // than radio_woman maps to 0.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            Log.d("zxc", "onCheckedChanged: ");
            if (radioGroup.getCheckedRadioButtonId() == R.id.radio_woman) {
                sex = 1;
            } else {
                sex = 0;
            }
        });

    }


    public void init() {
        // A single dialog is created here and reused: it is shown on submit, hidden on a response
        // or an upload failure, and dismissed in onDestroy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        // initGallery must come first because the builder takes the iHandlerCallBack reference at
        // build time; built earlier, the config would hold null.
        initGallery();
        // Multi-select is off, so onSuccess gets a list whose first entry is the picked photo.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                .provider("com.belsaren.activity.fileprovider")   // provider
                .pathList(path)                         // 记录已选的图片
                .multiSelect(false)                      // 是否多选
                .crop(false)                             // 是否开启裁剪功能
                .crop(false, 1, 1, 500, 500)    // 配置裁剪功能的参数，裁剪比例 1:1
                .isShowCamera(true)                     // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aar_back:
                finish();
                break;
            case R.id.se_ll_school:
                // The current choice is passed so the picker can show it, and the reply arrives in
                // onActivityResult under REQUEST_SCHOOL.
                Intent intent = new Intent(this, SchoolInfoActivity.class);
                intent.putExtra("schoolId",schoolId);
                intent.putExtra("schoolName",schoolName);
                startActivityForResult(intent, REQUEST_SCHOOL);
                break;
            case R.id.se_ll_grade:
                Intent intent1 = new Intent(this, GradeInfoActivity.class);
                intent1.putExtra("gradeId",gradeId);
                intent1.putExtra("gradeName",gradeName);
                startActivityForResult(intent1, REQUEST_GRADE);
                break;
            case R.id.se_ll_picmodle:
                // The preview is shown before picking, and the scroll to the bottom keeps it in
                // view.
                img.setVisibility(View.VISIBLE);
                galleryConfig.getBuilder().isOpenCamera(false).build();
                // The gallery opens in this click only if storage permission is already granted.
                initPermissions();
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.commit:
                // checkagain returns "" when no field has a special character; any other string is
                // the message shown.
                if (!checkagain().equals("")) {
                    Toasty.warning(this, checkagain(), Toast.LENGTH_LONG, true).show();
                } else {
                    // A photo is required even when every field passes.
                    if (!isUploadPhoto) {
                        Toasty.warning(this, "请上传小记者证实物照", Toast.LENGTH_LONG, true).show();
                    } else {
                        // The indicator is hidden later by applyreport's handlers or by the upload
                        // failure callback.
                        setLoadingIndicator(true);
                        // Only the first selected path is compressed to bytes for the upload.
                        byte[] file = ImageCompress.Image2String(mSelectPath.get(0));
                        String date = TimeUtil.getTime("yyyyMMdd");
                        String times = TimeUtil.getTime("HHmmssSSS");
                        // ranNum lies in 1000..9999: Math.random() is in [0,1), so *9+1 gives
                        // [1,10), and *1000 truncated gives a four-digit int, e.g. 0.5 gives
                        // 5.5*1000 = 5500.
                        int ranNum = (int) ((Math.random() * 9 + 1) * 1000);
                        // The key is image/userId/yyyyMMdd/ followed by the time plus the random
                        // digits, e.g. times "143005123" and ranNum 5500 give "1430051235500.png";
                        // the suffix separates two uploads in the same millisecond.
                        String imageUrl = "image/" + YoungApp.getCurrentUser().getUserId() + "/" + date + "/" + times + ranNum + ".png";
                        // A new OSS client is made for each submission and kept in the field that
                        // uploadImages reads.
                        oss = OSSUtil.OSSInit(this);
                        uploadImages(imageUrl, file);
                    }
                }
                break;
        }
    }

    /**
     * Sends the form with the uploaded image URL and maps the server's result code to a dialog.
     */
    private void applyreport(String image) {
        String token;
        // A null or empty token is sent as "0".
        if (TextUtils.isEmpty(YoungApp.getCurrentUser().getUserToken())) {
            token = "0";
        } else {
            token = YoungApp.getCurrentUser().getUserToken();
        }
        // The field values are read when the upload finishes, not when commit was clicked.
        // observeOn(mainThread) keeps the dialog and progress code on the UI thread, even though
        // this method is entered from the upload callback.
        Subscription sub = userRepository.applyReport(schoolId, gradeId, edname.getText().toString(),
                YoungApp.getCurrentUser().getUserId(), image, sex, edidcard.getText().toString(),
                edclass.getText().toString(), token, "ads")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((HttpResponse<String> stringHttpResponse) -> {
                    // The indicator is hidden before any dialog is shown.
                    setLoadingIndicator(false);
                    // Each result shows one dialog.
                    if (stringHttpResponse.getOpResult() == 5002) {
                        // Code 5002 shows the server description as the title and the returned
                        // object inside the content text.
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(stringHttpResponse.getOpResultDes())
                                .setContentText("于尾号" + stringHttpResponse.getOpResultObj() + "账号下")
                                .show();
                    } else if (stringHttpResponse.getOpResult() == 5001) {
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(stringHttpResponse.getOpResultDes())
                                .show();
                    } else if (stringHttpResponse.getOpResult() == 0) {
                        // Only code 0 has a confirm action: it closes this screen and sets the
                        // app-wide pay-successful flag.
                        new SweetAlertDialog(this,
                                SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("申请提交成功")
                                .setContentText("审核需要1-2个工作日")
                                .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
                                    finish();
                                    YoungApp.setPaySuccessful(true);
                                })
                                .show();

                    }else if (stringHttpResponse.getOpResult() == 5003) {
                        // Code 5003 uses the success style but has no confirm action, so the
                        // screen stays open.
                        new SweetAlertDialog(this,
                                SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(stringHttpResponse.getOpResultDes())
                                .show();
                    }
                    else {
                        // Any code not matched above shows the server description as an error.
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(stringHttpResponse.getOpResultDes())
                                .show();
                    }
                }, (Throwable throwable) -> {
                    // Network or parsing failures end here: the indicator is hidden, a toast is
                    // shown and the trace is printed.
                    setLoadingIndicator(false);
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
        subscriptions.add(sub);
    }

    private static final int SDK_PAY_FLAG = 1111;


    /**
     * Only the two picker request codes are handled; after either one, checkboss runs again
     * because the shown label affects the button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCHOOL) {
            // If the extra is missing, the id falls back to 0.
            schoolId = data.getIntExtra("schoolId", 0);
            schoolName = data.getStringExtra("schoolName");
            school.setText(schoolName);
            checkboss();
        } else if (requestCode == REQUEST_GRADE) {
            gradeId = data.getIntExtra("gradeId", 0);
            gradeName = data.getStringExtra("gradeName");
            grade.setText(gradeName);
            checkboss();
        }
    }

    /**
     * 检测，按钮是否可以启用
     */
    private void checkboss() {
        // The three text fields are trimmed, so input of spaces alone counts as empty; the school
        // and grade labels are read as shown.
        String class1 = edclass.getText().toString().trim();
        String name = edname.getText().toString().trim();
        String idcard = edidcard.getText().toString().trim();
        String schoolstr = school.getText().toString();
        String gradestr = grade.getText().toString();

        // All five inputs must pass for the button to enable. Text fields use type 0, and the
        // school and grade labels use type 1.
        if (check(class1, 0) == 0
                && check(name, 0) == 0
                && check(idcard, 0) == 0
                && check(schoolstr, 1) == 0
                && check(gradestr, 1) == 0) {
            button.setEnabled(true);
            Log.d("???", "626151");
        } else {
            button.setEnabled(false);
        }
    }


    /**
     * 判断字符串是否符合规范，不符合返回1，符合返回0
     */
    private int check(String conent, int type) {
        //输入框内容
        if (type == 0 && (TextUtils.isEmpty(conent) || conent.equals("请填写"))) {
            // Type 0 rejects only empty text or "请填写", so check("请选择", 0) returns 0 while
            // check("请选择", 1) returns 1.
            return 1;
            //选择框内容 ，
        } else if (type == 1 && (TextUtils.isEmpty(conent) || conent.equals("请选择") || conent.equals("暂无学校"))) {
            // Type 1 also rejects "暂无学校", so a school list with no real entry cannot enable the
            // button.
            return 1;
        } else if (type != 0 && type != 1) {
            // Any type other than 0 or 1 fails.
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 检测
     * 防止混合输入特殊符号
     *
     * @return 提示信息，无特殊符号时为空串
     */
    private String checkagain() {
        String strclass = edclass.getText().toString().trim();
        String strname = edname.getText().toString().trim();
        String strcard = edidcard.getText().toString().trim();
        String str = "";

        // The pattern is a single character class of ASCII and full-width punctuation. find()
        // succeeds if any one such character appears anywhere, so "3班!" fails while letters,
        // digits and "-" pass.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";//规则
        Pattern p = Pattern.compile(regEx);
        // The fields are tested in the order class, name, card, and only the first one that fails
        // is reported.
        if (p.matcher(strclass).find()) {
            str = "班级包含特殊符号";
        } else if (p.matcher(strname).find()) {
            str = "姓名包含特殊符号";
        } else if (p.matcher(strcard).find()) {
            str = "证号包含特殊符号";
        }
        return str;
    }

    /**
     * hide keeps the dialog object for the next show; onDestroy dismisses it.
     */
    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading)
            progressDialog.show();
        else
            progressDialog.hide();
    }


    /**
     * 上传图片，成功后提交申请
     */
    private void uploadImages(final String path, byte[] bytes) {
        PutObjectRequest put = OSSUtil.OSSRequest(path, bytes);
        // The URL sent as image is built from RxService.SERVER and the object key over http, not
        // taken from the upload result.
        final String filename = "http://" + com.belsaren.activity.data.source.RxService.SERVER + "/" + path;
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                // The application is submitted only after the photo upload succeeds.
                applyreport(filename);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure applyreport never runs, so the progress dialog has to be hidden here,
                // on the main thread: this callback runs on the upload's worker thread.
                runOnUiThread(() -> {
                    setLoadingIndicator(false);
                    Toast.makeText(ActivityApplicationReport.this, "网络异常", Toast.LENGTH_SHORT).show();
                });
                // 请求异常
                if (clientExcepion != null) {

                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // The client and service exceptions are checked separately, and each is logged
                // only when present.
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

    /**
     * 初始化权限
     */
    private void initPermissions() {
        // With permission already granted, the gallery opens at once with the config built in
        // init.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // When a rationale should be shown, the user only sees a toast pointing to
                // settings, and no permission request is made.
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。",
                        Toast.LENGTH_SHORT).show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new
                                String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }

    /**
     * 初始化GalleryPick配置
     */
    private void initGallery() {

        // Of these callbacks, only onSuccess does any work; the others are empty.
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // The first path is loaded into the preview with a center crop, and a placeholder
                // is shown while it loads.
                Glide.with(ActivityApplicationReport.this)
                        .load(new File(photoList.get(0)))
                        .centerCrop()
                        .placeholder(R.drawable.default_error)
                        .into(img);
                // Stores the list and sets the flag together, so commit's photo check and
                // mSelectPath.get(0) agree.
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

    /**
     * Of the three callbacks, only afterTextChanged acts; it re-checks the form once the edit is
     * applied.
     */
    class TextWatchers implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkboss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // unsubscribe, unlike clear, also ends a submit that an upload still in flight starts later.
        subscriptions.unsubscribe();
        // Dismissing here keeps the dialog from outliving the activity's window.
        progressDialog.dismiss();
    }

}
