/*
 * Dialog button listener that only dismisses the dialog; the adapter passed to its constructor is
 * not used.
 */
package app.adapter;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(HotelHistoryAdapter hotelHistoryAdapter) {

    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
