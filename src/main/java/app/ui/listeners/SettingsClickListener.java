package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alnefen.had.Welcome;

/**
 * Opens this app's system details screen, then records on Welcome that settings were opened.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final Welcome welcome;

    public SettingsClickListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Welcome welcome = this.welcome;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK (0x10000000), so the settings screen starts in its own task.
        intent.setFlags(268435456);
        intent.setData(Uri.fromParts("package", welcome.getPackageName(), null));
        welcome.startActivity(intent);
        welcome.shouldReportStatus = true;
    }
}
