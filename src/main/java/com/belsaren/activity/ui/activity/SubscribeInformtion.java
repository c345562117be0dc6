/*
 * Collects a subscriber's school, grade, class, name, sex, district, street, detailed address and
 * one photo, then uploads the photo and opens the order screen with everything gathered. School,
 * grade, district and street come from picker screens started for a result; onActivityResult
 * stores the returned id and name and updates the matching label. The photo is picked through
 * GalleryPick once storage permission is granted, and its callback sets mSelectPath and
 * isUploadPhoto. On commit, check() validates the labels and text fields, commit() compresses and
 * uploads the photo, and the upload's success callback starts SubscribeOrder with the collected
 * values and the image URL.
 */
package com.belsaren.activity.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import rx.subscriptions.CompositeSubscription;

/**
 * Picker results, the chosen photo and the sex value live in fields, while several checks read the
 * displayed label text rather than these fields.
 */
public class SubscribeInformtion extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.lsi_ll_school)
    LinearLayout ll_school;
    @BindView(R.id.lsi_ll_grade)
    LinearLayout ll_grade;
    @BindView(R.id.lsi_ll_address)
    LinearLayout ll_address;
    @BindView(R.id.lsi_ll_address1)
    LinearLayout ll_address1;
    @BindView(R.id.lsi_ll_picmodle)
    LinearLayout ll_pic;
    @BindView(R.id.lsi_text_school)
    TextView txtschool;
    @BindView(R.id.lsi_text_grade)
    TextView txtgrade;
    @BindView(R.id.lsi_text_address)
    TextView txtaddress;
    @BindView(R.id.lsi_text_address1)
    TextView txtaddress1;
    @BindView(R.id.lsi_commit)
    TextView txtcommit;
    @BindView(R.id.falseorder)
    TextView txtfalseorder;
    @BindView(R.id.lsi_ed_class)
    EditText edclass;
    @BindView(R.id.lsi_ed_name)
    EditText edname;
    @BindView(R.id.lsi_ed_detailaddress)
    EditText eddetailaddress;
    @BindView(R.id.si_radiogroup)
    RadioGroup radioGroup;
    @BindView(R.id.lsi_pic)
    ImageView img;
    @BindView(R.id.lsi_back)
    ImageView back;

    private Boolean isFirst = true;
    /**
     * Each id/name pair starts at 0 and the label's placeholder text. It is sent to its picker so
     * the current choice can be shown, and it is overwritten from the picker's result.
     */
    int schoolId = 0;
    String schoolName = "请选择";
    private int gradeId = 0;
    private String gradeName = "请选择";
    private int districtId = 0;
    /**
     * This default equals the district label's placeholder, which onClick and check() compare
     * against to tell whether a district was chosen.
     */
    private String districtName ="区/县";
    private int streetId = 0;
    private String streetName ="街道";

    /**
     * Set to 1 when the woman radio button is checked and 0 otherwise; passed on as the "sex"
     * extra.
     */
    private int sex = 0; //默认男
    /**
     * These request codes tell onActivityResult which picker returned, so they must stay distinct.
     */
    private static final int REQUEST_SCHOOL = 2;
    private static final int REQUEST_GRADE = 3;
    private static final int REQUEST_DISTRICT = 5;
    private static final int REQUEST_STREET = 6;
    /**
     * Passed to requestPermissions when storage access is asked for.
     */
    private final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE=8;

    /**
     * Created in commit() just before uploadImages, which depends on it already being set.
     */
    private OSS oss;
    private ProgressDialog progressDialog;
    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    /**
     * Holds the list from the gallery callback; only element 0 is read, and only after
     * isUploadPhoto has been set together with it.
     */
    private List<String> mSelectPath;
    private boolean isUploadPhoto;
    /**
     * Given to the gallery config as its record of already chosen images.
     */
    private List<String> path=new ArrayList<>();
    private CompositeSubscription subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, because the binding looks up the
        // annotated views in the inflated layout.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.layout_subscribes_information);
        ButterKnife.bind(this);
        //如果之前已填写过信息，则初始化页面
        if (YoungApp.getCurrentUser().getSchoolId()!=null&&YoungApp.getCurrentUser().getSchoolName()!=null){
            // The stored school is restored only when both its id and its name are present.
            schoolId=YoungApp.getCurrentUser().getSchoolId();
            schoolName=YoungApp.getCurrentUser().getSchoolName();
            txtschool.setText(YoungApp.getCurrentUser().getSchoolName());
        }
        if (YoungApp.getCurrentUser().getRealUserName()!=null){
            edname.setText(YoungApp.getCurrentUser().getRealUserName());
        }
        if (YoungApp.getCurrentUser().getSex()!=null){
            // A stored 0 maps to the man button and any other value to the woman button. These
            // checks run before the change listener is attached, so sex is set here directly.
            if (YoungApp.getCurrentUser().getSex() == 0){
                sex = 0;
                radioGroup.check(R.id.radio_man);
            }else {
                sex = 1;
                radioGroup.check(R.id.radio_woman);
            }
        }

        // Every tappable row goes through onClick; the photo view is registered later, once a
        // photo exists.
        ll_school.setOnClickListener(this);
        ll_grade.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_address1.setOnClickListener(this);
        ll_pic.setOnClickListener(this);
        txtcommit.setOnClickListener(this);
        txtfalseorder.setOnClickListener(this);
        back.setOnClickListener(this);
        // init() needs the bound views and must run before any click can open the gallery.
        init();


        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Reads the group's checked id rather than checkedId; any id other than the woman
            // button yields 0.
            if (group.getCheckedRadioButtonId() == R.id.radio_woman) {
                sex = 1;
            }else {
                sex = 0;
            }
            Log.d(String.valueOf(checkedId), "onCheckedChanged: ");
        });
    }
    /**
     * Creates the shared progress dialog and the gallery setup. initGallery must run before the
     * builder, because the builder captures the current iHandlerCallBack reference, which would
     * otherwise still be null.
     */
    private void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等...");
        subscriptions = new CompositeSubscription();
        initGallery();
        // Single selection with cropping off and the camera button shown, so the callback receives
        // at most one path.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())// ImageLoader 加载框架（必填）
                .iHandlerCallBack(iHandlerCallBack)// 监听接口（必填）
                .provider("com.belsaren.activity.fileprovider")   // provider(必填)
                .pathList(path)// 记录已选的图片
                .multiSelect(false)// 是否多选
                .crop(false)
                .crop(false, 1, 1, 500, 500) //配置裁剪功能的参数，裁剪比例 1:1
                .isShowCamera(true)// 是否显示相机按钮
                .filePath("/Gallery/Pictures") // 图片存放路径
                .build();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lsi_back:
                finish();
                break;
            case R.id.lsi_commit:
                tonextActivity();
                break;
            case R.id.falseorder:
                // Opens SubscribeActivity without validating the form.
                SubscribeActivity.start(this);
                break;
            case R.id.lsi_ll_school:
                // The current selection goes to the picker so it can preselect it; the result
                // returns under REQUEST_SCHOOL.
                Intent schoolIntent=new Intent(SubscribeInformtion.this, SchoolInfoActivity.class);
                schoolIntent.putExtra("schoolId",schoolId);
                schoolIntent.putExtra("schoolName",schoolName);
                startActivityForResult(schoolIntent,REQUEST_SCHOOL);
                break;
            case R.id.lsi_ll_grade:
                Intent gradeIntent=new Intent(SubscribeInformtion.this, GradeInfoActivity.class);
                gradeIntent.putExtra("gradeId",gradeId);
                gradeIntent.putExtra("gradeName",gradeName);
                startActivityForResult(gradeIntent,REQUEST_GRADE);
                break;
            case R.id.lsi_ll_address:
                Intent districtIntent=new Intent(SubscribeInformtion.this, DistrictInfoActivity.class);
                districtIntent.putExtra("districtId",districtId);
                districtIntent.putExtra("districtName",districtName);
                startActivityForResult(districtIntent,REQUEST_DISTRICT);
                break;
            case R.id.lsi_ll_address1:
                //须先选择区县，才能选择街道
                String address=txtaddress.getText().toString();
                // Compares the district label's text, not districtId, with its placeholder, so a
                // street can only be picked once a district is shown.
                if (!address.equals("区/县")){
                    Intent streetIntent=new Intent(SubscribeInformtion.this, StreetInfoActivity.class);
                    streetIntent.putExtra("streetId",streetId);
                    streetIntent.putExtra("streetName",streetName);
                    streetIntent.putExtra("districtId",districtId);

                    startActivityForResult(streetIntent,REQUEST_STREET);
                }else {
                    Toasty.warning(this,"请先选择区县",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lsi_ll_picmodle:
                // Turns the camera-first option off so the picker opens on the gallery, then opens
                // it through the permission check.
                galleryConfig.getBuilder()
                        .isOpenCamera(false)
                        .build();

                initPermissions();
                break;
            case R.id.lsi_pic:
                // The photo view gets the same handling, so tapping a chosen photo lets the user
                // pick a replacement.
                galleryConfig.getBuilder()
                        .isOpenCamera(false)
                        .build();
                initPermissions();
                break;
        }
    }
    private void tonextActivity(){
        // An empty result from check() means every field passed. The dialog shown here is hidden
        // by commit() or by the upload callbacks.
        if (check().equals("")){
            progressDialog.show();
            commit();
        }else{
            Toasty.warning(this,check(), Toast.LENGTH_SHORT, true).show();
        }
    }
    private void commit(){
        if (isUploadPhoto){
            // Compresses the first selected image into the bytes that are uploaded.
            byte[] file=ImageCompress.Image2String(mSelectPath.get(0));
            String date = TimeUtil.getTime("yyyyMMdd");
            String time= TimeUtil.getTime("HHmmssSSS");
            //附加随机数，避免图片重名
            int num = (int) ((Math.random() * 9 + 1) * 1000);
            // The key is image/<userId>/<8-digit day>/<9-digit time><4-digit num>.png, grouping
            // uploads by user and day.
            String objectKey="image/"+YoungApp.getCurrentUser().getUserId() +"/"+date+"/"+time+num+ ".png";
            oss = OSSUtil.OSSInit(this);
            uploadImages(objectKey,file);
        }else {
            // With no photo chosen, the dialog opened by tonextActivity is closed before the
            // warning is shown.
            progressDialog.hide();
            Toasty.warning(this,"请上传小记者证件照",Toast.LENGTH_LONG,true).show();
        }


    }
    /**
     * Returns the message for the first failing rule in the order shown, or an empty string when
     * all pass. The pattern is a character class of ASCII and full-width punctuation, and find()
     * rejects a value containing any one of them: "3班" passes, while "3(班)" fails.
     */
    private String check(){
        String str="";
        String school = txtschool.getText().toString().trim();
        String grade = txtgrade.getText().toString().trim();
        String classs = edclass.getText().toString().trim();
        String name = edname.getText().toString().trim();
        String address = txtaddress.getText().toString().trim();
        String address1 = txtaddress1.getText().toString().trim();
        String datiladdress = eddetailaddress.getText().toString().trim();
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        // School and grade are validated by their label text: either placeholder school text
        // counts as not chosen.
        if (school.equals("暂无学校")||school.equals("请选择")){
            str="请选择学校";
        }else if (grade.equals("请选择")){
            str="请选择年级";
        }else if (p.matcher(classs).find()||TextUtils.isEmpty(classs)||classs.equals("请填写")){
            str="班级包含特殊字符或为空";
        }else if (p.matcher(name).find()||TextUtils.isEmpty(name)||name.equals("请填写")){
            str="姓名包含特殊字符或为空";
        }else if (address.equals("区/县")){
            str="请选择区县";
        }else if (address1.equals("街道")){
            str="请选择街道";
        }else if (p.matcher(datiladdress).find()||TextUtils.isEmpty(datiladdress)||datiladdress.equals("请填写详细地址")){
            str="详细地址包含特殊字符或为空";
        }
        return str;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCHOOL) {
            schoolId=data.getIntExtra("schoolId",0);
            schoolName=data.getStringExtra("schoolName");
            txtschool.setText(schoolName);
            // Keeps the soft keyboard hidden after returning from the school picker.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }else if (requestCode == REQUEST_GRADE) {
            gradeId=data.getIntExtra("gradeId",0);
            gradeName=data.getStringExtra("gradeName");
            txtgrade.setText(gradeName);
        }else if (requestCode == REQUEST_DISTRICT){
            districtId = data.getIntExtra("districtId",0);
            districtName = data.getStringExtra("districtName");
            txtaddress.setText(districtName);
            // Resetting the street label makes check() demand a new street, and the street picker
            // opens straight away with no street preselected for the new district.
            txtaddress1.setText("街道");
            //区/县重新选择后自动打开街道页面
            Intent streetIntent=new Intent(SubscribeInformtion.this, StreetInfoActivity.class);
            streetIntent.putExtra("streetId",0);
            streetIntent.putExtra("streetName","街道");
            streetIntent.putExtra("districtId",districtId);
            startActivityForResult(streetIntent,REQUEST_STREET);
        }else if(requestCode == REQUEST_STREET){
            streetId =data.getIntExtra("streetId",0);
            streetName = data.getStringExtra("streetName");
            txtaddress1.setText(streetName);
        }

    }
    private void uploadImages(String objectKey,byte[] uploadFilePath){
        // The image URL is built from the server host and the key before the upload starts, so the
        // same key names both the stored object and the URL passed on.
        PutObjectRequest put = OSSUtil.OSSRequest(objectKey,uploadFilePath);
        String returnImg="http://" + com.belsaren.activity.data.source.RxService.SERVER + "/" + objectKey ;
        Log.d("uploadImages: ", returnImg);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                //完成，跳转下一个活动
                Intent intents=new Intent(SubscribeInformtion.this, SubscribeOrder.class);
                intents.putExtra("schoolId",schoolId);
                intents.putExtra("gradeId",gradeId);
                intents.putExtra("className",edclass.getText().toString().trim());
                intents.putExtra("userName",edname.getText().toString().trim());
                intents.putExtra("sex",sex);
                System.out.println("性别"+sex);
                // The address is the district and street labels joined by one space, with the
                // detailed address appended directly after the street.
                intents.putExtra("address",txtaddress.getText().toString()+" "+txtaddress1.getText().toString()+eddetailaddress.getText().toString().trim());
                intents.putExtra("reportImg",returnImg);
                startActivity(intents);
                // The dialog stays up until the next screen is started. On failure it is hidden
                // and a toast shown, so commit can be tapped again. This callback runs on the
                // upload's worker thread.
                runOnUiThread(() -> progressDialog.hide());
            }

            @Override
            public void onFailure(PutObjectRequest requet, ClientException clientExcepion, ServiceException serviceException) {
                // Dialog and toast changes are posted to the main thread because this callback
                // does not run on it.
                runOnUiThread(() -> {
                    progressDialog.hide();
                    Toasty.warning(SubscribeInformtion.this,"图片上传失败",Toast.LENGTH_SHORT).show();
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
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
     * 动态权限申请
     */
    private void initPermissions() {
        // Opens the gallery only when storage permission is already held. Otherwise it either
        // shows a toast pointing to the app settings, when a rationale is due, or asks for the
        // permission.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user.
                Toast.makeText(this,"请在 设置-应用管理 中开启此应用的储存授权。",Toast.LENGTH_SHORT).show();

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }

    /**
     * 图片回调
     */
    private void initGallery() {
        // Only onSuccess acts; the other callbacks are left empty.
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // When a first path exists, the placeholder row is swapped for the image view,
                // which becomes clickable so the photo can be replaced.
                if (photoList.get(0)!=null){
                    ll_pic.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                    img.setOnClickListener(SubscribeInformtion.this);
                }
                Glide.with(SubscribeInformtion.this)
                        .load(new File(photoList.get(0)))
                        .centerCrop()
                        .placeholder(R.drawable.default_error)
                        .into(img);
                // Keeps the list for commit() and marks a photo as chosen; the flag is not cleared
                // afterwards.
                mSelectPath=photoList;
                isUploadPhoto=true;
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the pushActivity call made in onCreate.
        ScreenManager.getInstance().popActivity(this);
    }
}
