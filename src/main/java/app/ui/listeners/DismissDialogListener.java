/*
 * Dialog button handler that closes its dialog and does nothing else, whichever button is pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.alnefen.had.CopyRight;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(CopyRight activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
