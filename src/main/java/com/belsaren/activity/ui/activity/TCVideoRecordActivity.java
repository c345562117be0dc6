package com.belsaren.activity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.belsaren.activity.base.BaseActivity;

/**
 * Records a short video for the live room with the device's camera app and hands the recorded
 * video's address back as the result data.
 */
public class TCVideoRecordActivity extends BaseActivity {

    private static final int REQUEST_RECORD = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_RECORD);
            } else {
                Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD) {
            setResult(resultCode, data);
            finish();
        }
    }
}
