/*
 * Closes whichever dialog its button belongs to; the adapter passed in is not kept.
 */
package app.offlinemap;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(MapDownloadAdapter mapDownloadAdapter) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
