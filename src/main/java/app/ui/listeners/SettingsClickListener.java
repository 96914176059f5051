/*
 * Dialog button handler on Welcome that opens the app's page in system settings and sets
 * shouldReportStatus on Welcome.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alnefen.had.Welcome;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final Welcome welcome;

    public SettingsClickListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Welcome welcome = this.welcome;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen starts in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", welcome.getPackageName(), null));
        welcome.startActivity(intent);
        // The flag is set right after the activity starts, whichever button was pressed; this
        // listener never clears it.
        welcome.shouldReportStatus = true;
    }
}
