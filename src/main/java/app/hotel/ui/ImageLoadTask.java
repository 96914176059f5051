/*
 * Loads a bitmap for an ImageView off the main thread. params[0] is both the URL and the cache
 * key; it is first looked up in the shared ImageCache. Otherwise the image is downloaded, decoded
 * and added to the memory cache, and when a cache path was given it is also written there as PNG.
 * onPostExecute then sets the result on the view.
 */
package app.hotel.ui;

import com.google.android.gms.common.internal.Preconditions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.util.ImageCache;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    public ImageView imageSrc;
    /**
     * Optional file path; it is null with the one-argument constructor, and then nothing is
     * written to disk.
     */
    public String cachePath;

    public ImageLoadTask(ImageView imageView) {
        imageSrc = imageView;
    }

    public ImageLoadTask(ImageView image, String p) {
        imageSrc = image;
        cachePath = p;
    }

    @Override
    protected Bitmap doInBackground(String ... params) {
        Bitmap bitmap = null;

        if(ImageCache.getInstance().getBitmap(params[0]) != null) {
            bitmap = ImageCache.getInstance().getBitmap(params[0]);
        }
        else {
            try {
                String url = params[0];
                Preconditions.checkNotMainThread();
                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                ImageCache imageCache = ImageCache.getInstance();
                // Only an absent key is stored, so an entry cached by another load during this
                // download is kept.
                if (imageCache.memoryCache.get(params[0]) == null) {
                    imageCache.memoryCache.put(params[0], bitmap);
                }

                if(cachePath != null) {
                    // savePNG
                    File f = new File(cachePath);
                    FileOutputStream pngFile;
                    try {
                        pngFile = new FileOutputStream(f);
                        // PNG is lossless, so the quality value 90 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, pngFile);
                        pngFile.close();
                    } catch (FileNotFoundException e) {
                        e.getMessage();
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
            } catch (Exception e) {
                // Any failure is printed, and the method returns whatever bitmap it had: null if
                // the download or decode failed.
                e.getMessage();
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A null result is set as is, which clears the view's image.
        imageSrc.setImageBitmap(result);
    }
}
