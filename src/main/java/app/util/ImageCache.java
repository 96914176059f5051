/*
 * A process-wide LruCache of bitmaps keyed by URL. getInstance creates it lazily under the class
 * lock.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Downloaded bitmaps kept in memory by URL. */
public class ImageCache {

    public static ImageCache instance;

    /**
     * sizeOf is not overridden, so 50 counts entries and the 51st bitmap evicts the least recently
     * used one.
     */
    public LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(50);

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String url) {
        // Null for a URL that was never cached or has been evicted.
        return memoryCache.get(url);
    }
}
