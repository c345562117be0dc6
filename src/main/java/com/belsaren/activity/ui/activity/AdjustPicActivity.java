/*
 * Decodes the image at the given path, rotates the displayed bitmap by 90 degrees on each tap of
 * the rotate button, and on done returns a path to the caller. The turned flag links the two
 * steps: only a rotated image is written out again, so an untouched photo costs no re-encoding.
 */
package com.belsaren.activity.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.util.ScreenManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picked review photo (extra "path") and lets it be turned a quarter at a time. Done
 * answers RESULT_OK with the "path" of the photo as shown: a turned copy in the cache folder, or
 * the same file when it was not turned.
 */
public class AdjustPicActivity extends BaseActivity {

    private ImageView imageView;
    private Bitmap bitmap;
    private String path;
    private boolean turned;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_adjust_pic);
        path = getIntent().getStringExtra("path");
        // decodeFile yields null for an unreadable file; then the rotate button does nothing and
        // done returns the original path.
        bitmap = BitmapFactory.decodeFile(path);
        imageView = (ImageView) findViewById(R.id.adjust_pic);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.adjust_rotate).setOnClickListener(view -> {
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Each tap builds a new bitmap turned clockwise, swapping width and height: a
                // 4000x3000 image becomes 3000x4000, and four taps bring it back upright.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(bitmap);
                turned = true;
            }
        });
        findViewById(R.id.adjust_done).setOnClickListener(view -> done());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
    }

    private void done() {
        if (turned) {
            // The timestamp makes each save a new file instead of overwriting an earlier one.
            File file = new File(getCacheDir(), "adjust_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                path = file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                // On a write failure the page stays open and no result is sent, so the user can
                // try again.
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }
}
