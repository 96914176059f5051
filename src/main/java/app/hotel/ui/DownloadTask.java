/*
 * Runs one download as an AsyncTask. onPreExecute shows a horizontal progress dialog that cannot
 * be cancelled. doInBackground streams the HTTP body into saveDir/fileName and publishes
 * percentages, which onProgressUpdate passes to the dialog. onPostExecute dismisses the dialog and
 * hands a good file to the callback. progressDialog must be non-null before execute, because every
 * UI step uses it.
 */
package app.hotel.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.had.guesthouse.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads a URL into a folder and file behind a progress dialog, then hands the file to the
 * callback. A failed download leaves no file and calls nothing.
 */
public class DownloadTask extends AsyncTask<Void, Integer, File> {
    public Callback callback;
    public String url;
    public String saveDir;
    public String fileName;
    public ProgressDialog progressDialog;

    public DownloadTask(Callback callback, String url, String saveDir, String fileName, ProgressDialog progressDialog) {
        this.callback = callback;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage(progressDialog.getContext().getString(R.string.download_hotel_info));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected File doInBackground(Void... params) {
        File file = new File(saveDir, fileName);
        try {
            // Spaces in the URL are replaced with %20 so HttpGet can parse it; no other character
            // is encoded.
            HttpResponse response = HttpClientFactory.createHttpClient().execute(new HttpGet(url.replace(" ", "%20")));
            HttpEntity entity = response.getEntity();
            long total = entity.getContentLength();
            InputStream in = entity.getContent();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // getContentLength is negative when the server gives no length, and then no
                // progress is published. With a known length, 2048 bytes of 8192 publishes 25.
                if (total > 0) {
                    publishProgress((int) (done * 100 / total));
                }
            }
            out.close();
            in.close();
            // The body is written to disk whatever the status. A non-200 response then has its
            // file deleted and returns null.
            return response.getStatusLine().getStatusCode() == 200 ? file : deleted(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a missing folder or a dropped connection, also deletes what
            // was written and returns null.
            return deleted(file);
        }
    }

    /**
     * Deletes the file without checking whether that worked, and returns null so a caller can
     * return its result directly.
     */
    public static File deleted(File file) {
        file.delete();
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        progressDialog.dismiss();
        // A null file means the download failed, so the callback is skipped and the user only sees
        // the dialog close.
        if (file != null) {
            callback.accept(file);
        }
    }
}
