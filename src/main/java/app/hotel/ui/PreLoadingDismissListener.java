/*
 * When the dialog is dismissed, opens the welcome screen of the UpdateTask's context, which must
 * be a PreLoading.
 */
package app.hotel.ui;

import android.content.DialogInterface;

import com.alnefen.had.PreLoading;

public class PreLoadingDismissListener implements DialogInterface.OnDismissListener {

    public final UpdateTask updateTask;

    public PreLoadingDismissListener(UpdateTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((PreLoading) updateTask.context).openWelcome();
    }

}
