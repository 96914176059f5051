package app.ui.listeners;

import android.content.DialogInterface;

import com.alnefen.had.CopyRight;

/**
 * Finishes the activity, then dismisses the dialog, whichever button was pressed.
 */
public class FinishDialogListener implements DialogInterface.OnClickListener {
    public final CopyRight activity;

    public FinishDialogListener(CopyRight activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.finish();
        dialogInterface.dismiss();
    }
}
