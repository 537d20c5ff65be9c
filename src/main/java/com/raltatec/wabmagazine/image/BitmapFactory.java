/*
 * Decodes images from content Uris with the platform decoder and caches the results by Uri in an
 * LruCache bounded by bitmap bytes; releaseResources clears that cache.
 */
package com.raltatec.wabmagazine.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import com.raltatec.wabmagazine.MainApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes images and keeps the recent ones.
 */
@Singleton
public class BitmapFactory {

    /**
     * The limit is 32 MiB (33,554,432 bytes) because sizeOf counts bytes; a 1024×768 ARGB_8888
     * bitmap takes 3,145,728 bytes, so about ten fit.
     */
    private final LruCache<Uri, Bitmap> _cache = new LruCache<Uri, Bitmap>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(Uri uri, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    @Inject
    BitmapFactory() {
    }

    public Bitmap decode(Uri uri) throws IOException {
        Bitmap bitmap = _cache.get(uri);
        if (bitmap == null) {
            try (InputStream input = MainApplication.getAppContext().getContentResolver().openInputStream(uri)) {
                // Fully qualified because this class shares the platform decoder's name; the
                // stream is closed before the result is checked.
                bitmap = android.graphics.BitmapFactory.decodeStream(input);
            }
            // decodeStream gives null for data it can't decode; that becomes an IOException, and
            // nothing is cached.
            if (bitmap == null) {
                throw new IOException("Can't decode " + uri);
            }
            _cache.put(uri, bitmap);
        }
        return bitmap;
    }

    /**
     * Empties the cache.
     *
     * @param recycle whether to free the bitmaps too, only when no view shows them any more
     */
    public void releaseResources(boolean recycle) {
        if (recycle) {
            // Recycles from a copy of the entries, before they are evicted.
            for (Bitmap bitmap : _cache.snapshot().values()) {
                bitmap.recycle();
            }
        }
        _cache.evictAll();
    }
}
