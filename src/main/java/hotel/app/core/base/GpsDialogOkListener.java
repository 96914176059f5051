package hotel.app.core.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system's location settings so the user can turn GPS on. */
public class GpsDialogOkListener implements DialogInterface.OnClickListener {
    public final Context context;

    public GpsDialogOkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        // Settings open first, then the dialog closes, so the user comes back to the screen
        // without it.
        dialog.dismiss();
    }
}
