/*
 * Settings screen with three buttons, for language, push alert on/off and offline map download,
 * plus the app version line. The push alert label comes from a boolean in the "Push Alert"
 * preferences file; the language and alert buttons open list dialogs whose choices go to
 * LanguageDialogListener and AppSettingClickListener, and the map button starts
 * DownloadOfflineMap. As a ResultCallback it stores deviceStatus when a result arrives, and on
 * resume, when needsUpdate is set, it sends the device token with the notification state through
 * DeviceTokenUpdateTask. Each button turns yellow while pressed and transparent on release or
 * cancel.
 */
package com.alnefen.had;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import app.ui.listeners.AppSettingClickListener;
import app.gcm.DeviceTokenUpdateTask;
import app.hotel.ui.MainActivity;
import app.hotel.ui.ResultCallback;
import app.ui.listeners.util.LanguageDialogListener;
import app.util.PrefsHolder;

import com.had.guesthouse.R;
import com.alnefen.had.app.MyApplication;
import com.alnefen.widget.WaHongCircleTextView;

@SuppressWarnings("deprecation")
public class AppSetting extends MainActivity implements ResultCallback {

    /**
     * Kept so the anonymous listeners can build dialogs and intents from the activity.
     */
    public Context context;
    /**
     * Points at prefs() only until onCreate replaces it with the "Push Alert" file;
     * saveDeviceStatus writes to whichever file it points at when called.
     */
    public SharedPreferences preferences;
    /**
     * Read from "device_status" with default "close" and written back unchanged by
     * saveDeviceStatus.
     */
    public String deviceStatus;

    public TextView versionText;
    public WaHongCircleTextView onOffText;

    public Button languageButton;
    public Button alertSwitchButton;
    public Button offlineMapButton;

    /**
     * Boxed Boolean, unboxed by the if in onCreate.
     */
    public Boolean isOn;

    public String prefName = "Push Alert";
    public String prefKey = "on off";
    /**
     * Starts false; onResume sends an update only after it has been set to true.
     */
    public boolean needsUpdate = false;

    @Override
    public void onResume(){
        super.onResume();
        if(needsUpdate){
            Context localContext = getApplicationContext();
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(localContext);
            // Notifications enabled maps to 1, disabled to 0.
            int appOpen = notificationManagerCompat.areNotificationsEnabled() ? 1 : 0;
            String deviceToken = PrefsHolder.getInstance(MyApplication.instance).getToken();
            // The application context is passed, which outlives this activity.
            DeviceTokenUpdateTask updateTask = new DeviceTokenUpdateTask(getApplicationContext(), 1, appOpen, deviceToken);
            updateTask.execute();
        }
    }

    public void saveDeviceStatus(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("device_status",deviceStatus);
        // commit writes synchronously and returns only once the write is done, unlike apply.
        editor.commit();
    }

    @Override
    public void onResult(Object result) {
        // Whatever the result, the current deviceStatus is saved; the result object itself is
        // ignored.
        saveDeviceStatus();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        this.context = this;
        preferences = this.prefs();
        // device_status is read from prefs() before preferences is pointed at the "Push Alert"
        // file a few lines below.
        deviceStatus = preferences.getString("device_status", "close");

        this.versionText = (TextView) this.findViewById(R.id.versionNum);

        this.onOffText = (WaHongCircleTextView) this.findViewById(R.id.onOffButton);
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        // A missing key counts as off.
        isOn = preferences.getBoolean(prefKey, false);
        if(isOn) {
            onOffText.setText(getString(R.string.switch_on));
        }else {
            onOffText.setText(getString(R.string.switch_off));
        }

        this.languageButton = (Button) this.findViewById(R.id.btn_language);
        // Each content description joins the label and its current value with a comma for screen
        // readers.
        String contentDescription = this.getString(R.string.language) + "," + getString(R.string.current_language);
        this.languageButton.setContentDescription(contentDescription);

        this.alertSwitchButton = (Button) this.findViewById(R.id.btn_alert_switch);
        // Reads the label just set on onOffText, so this must stay after the on/off branch.
        contentDescription = this.getString(R.string.push_alert) + "," +onOffText.getText().toString();
        this.alertSwitchButton.setContentDescription(contentDescription);

        this.offlineMapButton = (Button) this.findViewById(R.id.btn_download_offline_map);
        contentDescription = this.getString(R.string.download_offline_map);
        this.offlineMapButton.setContentDescription(contentDescription);

        try {
            // The package's version name is placed into the setting_version format string; if the
            // package lookup fails, the version view keeps its layout text.
            String versionStr = String.format(this.getResources().getString(R.string.setting_version), getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            this.versionText.setText(versionStr);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.languageButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.YELLOW);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires after the colour change.
                return false;
            }
        });

        this.languageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder aDBuilder = new AlertDialog.Builder(context);

                String[] language = context.getResources().getStringArray(R.array.lang_list);

                // Empty title: the dialog shows only the item list and a cancel button with no
                // action.
                aDBuilder.setTitle("");
                aDBuilder.setItems(language, new LanguageDialogListener());
                aDBuilder.setPositiveButton(R.string.dialog_cancel, null);
                aDBuilder.create().show();
            }
        });

        this.alertSwitchButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    v.setBackgroundColor(Color.YELLOW);
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                if (event.getAction()==MotionEvent.ACTION_CANCEL){
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                return false;
            }
        });

        this.alertSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder aDBuilder = new AlertDialog.Builder(context);
                String[] onOff = context.getResources().getStringArray(R.array.on_off_list);
                aDBuilder.setTitle("");
                // The listener gets the activity and the same labels array the dialog shows.
                aDBuilder.setItems(onOff, new AppSettingClickListener(AppSetting.this, onOff));
                aDBuilder.setPositiveButton(R.string.dialog_cancel, null);
                aDBuilder.create().show();
            }
        });

        this.offlineMapButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.YELLOW);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                return false;
            }
        });

        this.offlineMapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DownloadOfflineMap.class);
                startActivity(intent);
            }
        });

        // Only the accessibility description of the header right button is set here.
        this.findViewById(R.id.headerRightBtn).setContentDescription(this.getString(R.string.title_nearby_search_button));

    }



}
