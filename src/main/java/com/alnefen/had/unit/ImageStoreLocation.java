/*
 * Builds file paths under the app's external cache directory, in a MAP subfolder for hotel images
 * named by hotel id and a NEWS subfolder for news images named by news id, creating the subfolder
 * first if it is missing. Only paths are returned; no image file is written.
 */
package com.alnefen.had.unit;

import android.content.Context;

import java.io.File;

public class ImageStoreLocation {

    private String map = "MAP";
    private String news = "NEWS";
    private Context context = null;

    public ImageStoreLocation(Context context) {
        this.context = context;
    }

    public String getMapPath(Hotel hotel) {
        File dir = new File(context.getExternalCacheDir() + File.separator + this.map);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return context.getExternalCacheDir() + File.separator + this.map + File.separator + hotel.getImageName();
    }

    public String getNewsPath(int newsId) {
        File dir = new File(context.getExternalCacheDir() + File.separator + this.news);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return context.getExternalCacheDir() + File.separator + this.news + File.separator + String.valueOf(newsId) + ".jpg";
    }
}
