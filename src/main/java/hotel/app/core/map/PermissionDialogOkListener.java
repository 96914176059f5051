/*
 * The positive-button handler of the location-permission dialog. It opens this app's page in the
 * system settings through the fragment, then dismisses the dialog.
 */
package hotel.app.core.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alnefen.had.search.HotelGoogleMapFragment;

/** Opens the app's system settings, where the location permissions can be allowed. */
public class PermissionDialogOkListener implements DialogInterface.OnClickListener {
    public final HotelGoogleMapFragment fragment;

    public PermissionDialogOkListener(HotelGoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI with the app's own package name opens the details page for this app
        // instead of the full app list.
        intent.setData(Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        // The activity is started from the fragment. Both requireContext above and this call need
        // the fragment to be attached.
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
