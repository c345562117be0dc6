/*
 * Lets the signed-in user edit their profile. onCreate fills the form from
 * YoungApp.getCurrentUser, and a tap on the photo opens GalleryPick and keeps the chosen file in
 * photoPath. save validates the form, then runs one Rx chain on an io thread that uploads the
 * photo through OSSUtil and calls userRepository.changeMessage. That chain is added to
 * subscriptions, which onDestroy clears. The progress dialog shows during save and is dismissed on
 * success, on error and in onDestroy.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.CircleTransform;
import com.belsaren.activity.util.GlideImageLoader;
import com.belsaren.activity.util.ImageCompress;
import com.belsaren.activity.util.OSSUtil;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.util.TimeUtil;
import com.squareup.picasso.Picasso;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Edits the signed-in user's name, password and photo (changeMessage), and logs out. The user
 * tab redraws itself from the server when it shows again, and resets itself after a log-out.
 */
public class ModifyInfoActivity extends BaseActivity {

    private ImageView userPhoto;
    private EditText userName;
    private EditText userPass;
    /**
     * Local path of the picture picked in this session; it stays null until one is picked, and
     * save reads null as keep the current photo.
     */
    private String photoPath;
    private ProgressDialog progressDialog;
    private UserRepository userRepository;
    /**
     * Holds the save subscription so onDestroy can cancel it.
     */
    private CompositeSubscription subscriptions;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyInfoActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_modify_info);
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("个人信息");
        }
        // The screen needs a current user, since its name and photo are read here directly; save
        // reads the user again when it runs.
        UserEntity.User user = YoungApp.getCurrentUser();
        userPhoto = (ImageView) findViewById(R.id.user_photo);
        userName = (EditText) findViewById(R.id.user_name);
        userPass = (EditText) findViewById(R.id.user_pass);
        userName.setText(user.getUserName());
        // TextUtils.isEmpty covers both null and an empty address, and either shows the bundled
        // icon. Otherwise Picasso loads the address cropped to a circle, showing the icon until it
        // arrives.
        if (TextUtils.isEmpty(user.getUserPhoto())) {
            userPhoto.setImageResource(R.drawable.user_icon);
        } else {
            Picasso.with(this).load(user.getUserPhoto()).transform(new CircleTransform())
                    .placeholder(R.drawable.user_icon).into(userPhoto);
        }
        userPhoto.setOnClickListener(view -> pickPhoto());
        findViewById(R.id.save).setOnClickListener(view -> save());
        findViewById(R.id.logout).setOnClickListener(view -> {
            // Nothing is cleared here beyond setting the flag in YoungApp before closing.
            YoungApp.setLogout(true);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // clear unsubscribes a save that is still running, so its callbacks do not reach this
        // finished activity. dismiss removes a dialog that may still be on screen.
        subscriptions.clear();
        progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void pickPhoto() {
        List<String> path = new ArrayList<>();
        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new IHandlerCallBack() {
                    @Override
                    public void onStart() {
                    }

                    // With multiSelect(false), only the first path is used. It becomes photoPath
                    // and is previewed in circle form; nothing is uploaded until save.
                    @Override
                    public void onSuccess(List<String> photoList) {
                        photoPath = photoList.get(0);
                        Picasso.with(ModifyInfoActivity.this).load(new File(photoPath))
                                .transform(new CircleTransform()).into(userPhoto);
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
                })
                .provider("com.belsaren.activity.fileprovider")
                .pathList(path)
                .multiSelect(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
        // The picker shows its own screen and reports back only through the callback above.
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
    }

    /**
     * Uploads a newly picked photo first, then sends the name, the new password (none when left
     * empty) and the photo's address (none when unchanged).
     */
    private void save() {
        // The checks run before the dialog is shown or anything is sent; an empty name stops the
        // save.
        String name = userName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String pass = userPass.getText().toString();
        // An empty password means keep the old one; otherwise 6 to 20 characters inclusive are
        // required. So 5 or 21 characters are refused, while 6 and 20 pass.
        if (!TextUtils.isEmpty(pass) && (pass.length() < 6 || pass.length() > 20)) {
            Toast.makeText(this, "密码长度不符合要求", Toast.LENGTH_SHORT).show();
            return;
        }
        UserEntity.User user = YoungApp.getCurrentUser();
        // Copied to a local so that the background lambda uploads the path chosen when save was
        // tapped, even if another photo is picked meanwhile.
        String path = photoPath;
        progressDialog.show();
        // fromCallable defers the upload until subscription, and subscribeOn(Schedulers.io()) runs
        // it and changeMessage off the main thread. An exception from the upload goes to the error
        // handler, and changeMessage is then never called.
        subscriptions.add(Observable.fromCallable(() -> {
            if (path == null) {
                // An empty string marks no new photo; the flatMap below turns an empty address
                // into null for changeMessage.
                return "";
            }
            // The object key puts the file under a folder for the user id and a day-pattern time,
            // and names it with an hour-to-millisecond time pattern.
            String key = "image/" + user.getUserId() + "/" + TimeUtil.getTime("yyyyMMdd") + "/"
                    + TimeUtil.getTime("HHmmssSSS") + ".jpg";
            OSSUtil.OSSInit(this).putObject(OSSUtil.OSSRequest(key, ImageCompress.Image2String(path)));
            // The photo address sent on is RxService.SERVER joined with the same key.
            return "http://" + RxService.SERVER + "/" + key;
        }).flatMap(imageUrl -> userRepository.changeMessage(user.getUserId(),
                TextUtils.isEmpty(pass) ? null : pass, TextUtils.isEmpty(imageUrl) ? null : imageUrl,
                name, user.getUserToken(), "ads"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    // On success the screen closes. The error path keeps it open with the form as
                    // typed, so the user can try again.
                    progressDialog.dismiss();
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }));
    }
}
