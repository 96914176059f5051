package app.ui.listeners;

import android.content.DialogInterface;

import com.alnefen.had.CopyRight;

/**
 * Cancelling the dialog, such as with back, also finishes the activity.
 */
public class FinishCancelListener implements DialogInterface.OnCancelListener {
    public final CopyRight activity;

    public FinishCancelListener(CopyRight activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
