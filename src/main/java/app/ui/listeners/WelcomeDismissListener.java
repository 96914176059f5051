/*
 * Dialog button handler for Welcome whose only effect, for any button, is to dismiss the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.alnefen.had.Welcome;

public class WelcomeDismissListener implements DialogInterface.OnClickListener {
    public WelcomeDismissListener(Welcome welcome) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
