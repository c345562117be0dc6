// Stand-in for GalleryPick (com.yancy.gallerypick): instead of a picker screen it "picks" the
// newest images really on the device (image files under the public Pictures folder), up to the
// configured count (1 unless multiSelect), and reports them after open() returns:
// onStart, then onSuccess(paths), or onCancel when there is none (or the folder can't be read),
// then onFinish.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GalleryPick {
    private static final GalleryPick INSTANCE = new GalleryPick();
    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public void open(Activity activity) {
        final IHandlerCallBack callBack = galleryConfig.getIHandlerCallBack();
        final int maxCount = galleryConfig.getMaxCount();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
                List<File> images = new ArrayList<>();
                collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
                Collections.sort(images, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < images.size() && i < maxCount; i++) {
                    paths.add(images.get(i).getAbsolutePath());
                }
                if (paths.isEmpty()) {
                    callBack.onCancel();
                } else {
                    callBack.onSuccess(paths);
                }
                callBack.onFinish();
            }
        });
    }

    private static void collectImages(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                collectImages(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                images.add(file);
            }
        }
    }
}
