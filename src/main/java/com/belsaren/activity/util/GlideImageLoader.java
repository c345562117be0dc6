/*
 * Loads each thumbnail path into its ImageView with centre crop and remembers an application
 * context so the picker can later clear Glide's memory cache.
 */
package com.belsaren.activity.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;

/**
 * Draws the picture picker's thumbnails with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    private Context context;

    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        this.context = context.getApplicationContext();
        Glide.with(context).load(path).centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Until displayImage has run once no context is stored, and the clear does nothing.
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
