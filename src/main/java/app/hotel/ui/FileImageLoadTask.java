/*
 * Decodes the image file whose path is the first execute argument off the UI thread, then shows
 * the bitmap in the given ImageView.
 */
package app.hotel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

public class FileImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    public FileImageLoadTask(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView imageView;

    @Override
    protected Bitmap doInBackground(String... strings) {
        return BitmapFactory.decodeFile(strings[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // decodeFile returns null for a file it cannot read or decode, which clears the view's
        // image.
        imageView.setImageBitmap(bitmap);
        super.onPostExecute(bitmap);
    }
}
