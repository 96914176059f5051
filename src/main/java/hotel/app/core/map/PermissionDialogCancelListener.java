/*
 * A dialog click handler that only dismisses the dialog. The constructor keeps no reference to the
 * map fragment.
 */
package hotel.app.core.map;

import android.content.DialogInterface;

import com.alnefen.had.search.HotelGoogleMapFragment;

public class PermissionDialogCancelListener implements DialogInterface.OnClickListener {
    public PermissionDialogCancelListener(HotelGoogleMapFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
