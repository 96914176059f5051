/*
 * A dialog click handler that only dismisses the dialog and leaves the location settings unopened.
 */
package hotel.app.core.base;

import android.content.DialogInterface;

public class GpsDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
