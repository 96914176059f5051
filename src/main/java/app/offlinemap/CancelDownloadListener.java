/*
 * Cancels the adapter's current district download when the progress dialog's cancel button is
 * pressed, then closes the dialog.
 */
package app.offlinemap;

import android.content.DialogInterface;

public class CancelDownloadListener implements DialogInterface.OnClickListener {
    public final MapDownloadAdapter adapter;

    public CancelDownloadListener(MapDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //cancel the download
        try {
            // downloadTask is null until a download starts; the catch lets the dialog close
            // anyway.
            adapter.downloadTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
