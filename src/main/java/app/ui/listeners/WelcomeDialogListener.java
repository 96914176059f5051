/*
 * Dialog button handler on Welcome that opens one of two screens, chosen by its flags. It opens
 * either PreLoading or the offline map download; the second also clears the offline map
 * notification preference and refreshes the notification dot. PreLoading wins when both flags are
 * set.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.alnefen.had.DownloadOfflineMap;
import com.alnefen.had.PreLoading;
import com.alnefen.had.Welcome;

public class WelcomeDialogListener implements DialogInterface.OnClickListener {
    public final Welcome welcome;
    public final boolean openPreLoading;
    public final boolean openOfflineMap;

    public WelcomeDialogListener(Welcome welcome, boolean shouldOpenPreLoading, boolean shouldOpenOfflineMap) {
        this.welcome = welcome;
        this.openPreLoading = shouldOpenPreLoading;
        this.openOfflineMap = shouldOpenOfflineMap;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = null;
        if (this.openPreLoading) {
            intent = new Intent(this.welcome.context, PreLoading.class);
            // The extras ask for update type 0 with the dialog skipped.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("GCM_UPDATE_TYPE", 0);
            intent.putExtra("skip_dialog", true);
        } else if (this.openOfflineMap) {
            intent = new Intent(this.welcome.context, DownloadOfflineMap.class);
            // The preference is cleared first, so updateNotificationDot runs after it is false.
            this.welcome.setPrefBoolean("UPDATE_OFFLINE_MAP_NOTIFICATION", false);
            this.welcome.updateNotificationDot();
        }
        this.welcome.startActivity(intent);
        dialogInterface.dismiss();
    }
}
