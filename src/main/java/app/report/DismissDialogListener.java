/*
 * A dialog click handler that only dismisses the dialog, whatever button it is on. The constructor
 * keeps no reference to the fragment.
 */
package app.report;

import android.content.DialogInterface;

/** Closes the confirm dialog without sending. */
public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(ReportFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
