// Stand-in for GalleryPick (com.yancy.gallerypick): the loader a picker grid would draw its
// thumbnails with; the app gives its own (util.GlideImageLoader).
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
