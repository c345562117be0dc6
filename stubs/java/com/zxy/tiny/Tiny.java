// Stand-in for Tiny (image compression): decodes an image file into a Bitmap down-sampled so that
// neither side exceeds 1280 px, and calls back with it (isSuccess false when it can't be decoded).
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Tiny {
    private static final int MAX_SIDE = 1280;
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public Request source(String path) {
        return new Request(path);
    }

    public static class BitmapCompressOptions {
    }

    public interface BitmapCallback {
        void callback(boolean isSuccess, Bitmap bitmap);
    }

    public static class Request {
        private final String path;

        Request(String path) {
            this.path = path;
        }

        public Request asBitmap() {
            return this;
        }

        public Request withOptions(BitmapCompressOptions options) {
            return this;
        }

        public void compress(BitmapCallback callback) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            callback.callback(bitmap != null, bitmap);
        }
    }
}
