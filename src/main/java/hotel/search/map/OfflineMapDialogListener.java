/*
 * Handles the offline map dialog's button: the dialog is dismissed whichever button was pressed,
 * and only when the fragment was opened in near-by hotel mode does it go on to the offline map
 * download screen.
 */
package hotel.search.map;

import android.content.DialogInterface;
import android.content.Intent;

import com.alnefen.had.DownloadOfflineMap;
import com.alnefen.had.search.HotelGoogleMapFragment;

public class OfflineMapDialogListener implements DialogInterface.OnClickListener {

    public final HotelGoogleMapFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isNearByHotelMode = fragment.intent.getBooleanExtra("HOTEL_NEAR_BY", false);
        dialog.dismiss();
        if (isNearByHotelMode) {
            fragment.startActivity(new Intent(fragment.context, DownloadOfflineMap.class));
        }
    }

    public OfflineMapDialogListener(HotelGoogleMapFragment fragment) {
        this.fragment = fragment;
    }
}
