/*
 * Lazily created singleton that loads a bitmap from a URL on a new thread, optionally caches it in
 * memory by URL, and sets it on the ImageView through BeSdk's main-thread handler.
 */
package com.obmenia.sdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obmenia.BeSdk;
import com.obmenia.sdk.log.Log;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    private static ImageLoader mInstance;
    private final Map<String, Bitmap> mCache = new ConcurrentHashMap<>();

    public static ImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new ImageLoader();
        }
        return mInstance;
    }

    public void loadImage(final String url, final ImageView imageView, final boolean isCache) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap cached = mCache.get(url);
                    // A cached bitmap is reused even when isCache is false; isCache controls only
                    // whether the result is stored.
                    final Bitmap bitmap = cached != null ? cached : BitmapFactory.decodeStream(new URL(url).openStream());
                    if (isCache) {
                        mCache.put(url, bitmap);
                    }
                    BeSdk.getInstance().getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a bad URL or a network error, is only logged, and the
                    // view keeps its current image.
                    Log.e("loadImage failed: " + url + " " + e);
                }
            }
        }).start();
    }
}
