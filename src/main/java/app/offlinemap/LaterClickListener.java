/*
 * Handles the postpone button of the confirm dialog: it shows a second dialog with the
 * later-download message, whose OK button only closes it.
 */
package app.offlinemap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.had.guesthouse.R;

public class LaterClickListener implements DialogInterface.OnClickListener {
    public final MapDownloadAdapter adapter;
    public final Context context;

    public LaterClickListener(MapDownloadAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.download_dialog_later_title)
                .setMessage(R.string.download_dialog_later)
                .setPositiveButton(R.string.dialog_ok, new DismissClickListener(adapter));
        AlertDialog laterDialog = builder.create();
        laterDialog.show();
        // The confirm dialog closes only after the new dialog is on screen.
        dialog.dismiss();

    }
}
