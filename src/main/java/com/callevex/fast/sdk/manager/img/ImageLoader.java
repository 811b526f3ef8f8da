package com.callevex.fast.sdk.manager.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.callevex.fast.sdk.utils.FastLogger;

import java.io.InputStream;
import java.net.URL;

/**
 * Offer icons: load fetches an image once, at the size asked for, and keeps the last few in
 * memory for the full-screen window (get).
 */
public class ImageLoader {

    public static class Holder {
        public static final ImageLoader instance = new ImageLoader();

        public static ImageLoader getInstance() {
            return instance;
        }
    }

    public final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);

    /**
     * Fetches on the calling thread, so off the main one; null when the image can't be had.
     */
    public Bitmap load(String url, int width, int height) {
        Bitmap bitmap = get(url);
        if (bitmap != null || TextUtils.isEmpty(url)) {
            return bitmap;
        }
        try (InputStream in = new URL(url).openStream()) {
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, true);
            cache.put(url, bitmap);
        } catch (Exception e) {
            FastLogger.logError("image " + url, e);
        }
        return bitmap;
    }

    public Bitmap get(String url) {
        return TextUtils.isEmpty(url) ? null : cache.get(url);
    }
}
