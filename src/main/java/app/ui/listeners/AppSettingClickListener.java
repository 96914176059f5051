/*
 * Handles a pick in the push-alert on/off dialog. It stores the choice in the setting's
 * preferences and updates the label and its accessibility text. It then either opens the app's
 * system settings page or starts a DeviceTokenUpdateTask that sends the device token, the on/off
 * flag and the system notification state.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import app.gcm.DeviceTokenUpdateTask;
import app.util.PrefsHolder;

import androidx.core.app.NotificationManagerCompat;

import com.had.guesthouse.R;
import com.alnefen.had.AppSetting;
import com.alnefen.had.app.MyApplication;

public class AppSettingClickListener implements DialogInterface.OnClickListener {
    public final AppSetting setting;
    public final String[] options;

    public AppSettingClickListener(AppSetting setting, String[] options) {
        this.setting = setting;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SharedPreferences.Editor editor;
        // which indexes options directly, so a value outside the array throws before anything is
        // stored.
        String choice = this.options[which];
        // Index 0 stores true, 1 stores false; any other index leaves the preference alone but
        // still updates the label. The status that token reports read is stored beside it.
        if (which == 0) {
            editor = (this.setting).preferences.edit();
            editor.putBoolean((this.setting).prefKey, true);
            editor.apply();
            // commit writes this status synchronously, unlike the apply call just above.
            PrefsHolder.getInstance(MyApplication.instance).preferences.edit().putInt("pref_fcm_is_status", 1).commit();
        } else if (which == 1) {
            editor = (this.setting).preferences.edit();
            editor.putBoolean((this.setting).prefKey, false);
            editor.apply();
            PrefsHolder.getInstance(MyApplication.instance).preferences.edit().putInt("pref_fcm_is_status", 0).commit();
        }
        this.setting.onOffText.setText(choice);
        // The description is read back from the label just set: push_alert text, a comma, then the
        // chosen option.
        this.setting.alertSwitchButton.setContentDescription(this.setting.getString(R.string.push_alert) + "," + this.setting.onOffText.getText().toString());
        Context context = this.setting.getApplicationContext();
        // 1 when the system lets the app notify, else 0; passed unchanged to the update task.
        int notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
        String token = PrefsHolder.getInstance(MyApplication.instance).getDeviceToken();
        // This branch compares the chosen text with the switch_on and switch_off strings, not the
        // index, so options must hold those exact strings; any other text sends nothing.
        if (choice.equals(this.setting.getString(R.string.switch_on))) {
            if (notificationsEnabled == 0) {
                // Notifications are blocked: send the user to the app's system settings.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", (this.setting).getPackageName(), null));
                (this.setting).startActivity(intent);
                (this.setting).needsUpdate = true;
            } else {
                (this.setting).saveDeviceStatus();
                // The second argument is the on/off flag: 1 here and 0 in the off branch below.
                new DeviceTokenUpdateTask(this.setting.getApplicationContext(), 1, notificationsEnabled, token).execute(new String[0]);
            }
        } else if (choice.equals(this.setting.getString(R.string.switch_off))) {
            (this.setting).saveDeviceStatus();
            new DeviceTokenUpdateTask(this.setting.getApplicationContext(), 0, notificationsEnabled, token).execute(new String[0]);
        }
    }
}
