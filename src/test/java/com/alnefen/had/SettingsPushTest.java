/*
 * Exercises the settings screen, the offline district downloads and the push paths under
 * Robolectric. Token reports are read as JSON strings from the test server's deviceTokens list, in
 * order: token, old_token, is_status following the push switch, and app_open. Downloads are
 * checked through the pref_district_map_downloaded preference and the image files at each hotel's
 * map path. MapDownloadAdapter.downloadTasks is static and outlives a single activity, so tests
 * that fill it or rely on it being empty clear it themselves.
 */
package com.alnefen.had;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import app.gcm.GcmMessageService;
import app.hotel.ui.DistrictDownloadTask;
import app.offlinemap.MapDownloadAdapter;
import app.util.PrefsHolder;

import com.alnefen.had.gcm.FCM;
import com.alnefen.had.unit.District;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.ImageStoreLocation;
import com.google.firebase.messaging.FirebaseMessaging;
import com.had.guesthouse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** Settings: language and push switch; offline maps; push messages and tokens. */
public class SettingsPushTest extends AppTestBase {

    @Test
    public void choosingALanguageShowsTheScreensInIt() {
        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        // The default texts are English.
        assertEquals("Version 1.0", setting.versionText.getText().toString());
        setting.languageButton.performClick();
        // Item 1 of the language list stores "tc". The open screen keeps its old texts, so a newly
        // built AppSetting shows the change.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tc", PrefsHolder.getInstance(setting).preferences.getString("pref_language", ""));
        AppSetting shown = Robolectric.buildActivity(AppSetting.class).setup().get();
        assertEquals("版本 1.0", shown.versionText.getText().toString());
        assertEquals("關", shown.onOffText.getText().toString());
    }

    @Test
    public void pushSwitchIsStoredAndReported() throws Exception {
        // The token is stored first, so the report made on switching carries it.
        PrefsHolder.getInstance(RuntimeEnvironment.getApplication()).putString("pref_fcm_token", "token-1");
        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        setting.alertSwitchButton.performClick();
        // Item 0 turns push on: the text reads "On", the "Push Alert" preference holds true for
        // "on off", and a report with is_status 1 goes out.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("On", setting.onOffText.getText().toString());
        assertTrue(setting.getSharedPreferences("Push Alert", Context.MODE_PRIVATE).getBoolean("on off", false));
        waitFor(() -> server.deviceTokens.size() == 1);
        assertTrue(server.deviceTokens.get(0).contains("\"token\":\"token-1\"") && server.deviceTokens.get(0).contains("\"is_status\":1"));

        setting.alertSwitchButton.performClick();
        // Item 1 turns push off, giving a second report with is_status 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(setting.getSharedPreferences("Push Alert", Context.MODE_PRIVATE).getBoolean("on off", true));
        waitFor(() -> server.deviceTokens.size() == 2);
        assertTrue(server.deviceTokens.get(1).contains("\"is_status\":0"));

        // A token refresh after switching off reports the switch as it stands.
        Robolectric.buildService(FCM.class).create().get().onNewToken("token-2");
        // The refresh report carries the new token and is_status 0, because the switch is still
        // off.
        waitFor(() -> server.deviceTokens.size() == 3);
        assertTrue(server.deviceTokens.get(2).contains("\"token\":\"token-2\"") && server.deviceTokens.get(2).contains("\"is_status\":0"));
    }

    /** Presses the download button of a row of the offline maps and agrees. */
    static ProgressDialog download(DownloadOfflineMap screen, int position) {
        // The row is built fresh from the adapter, and its download button's listener asks for
        // confirmation before anything starts.
        ListView list = screen.mapList;
        list.getAdapter().getView(position, null, list).findViewById(R.id.downloadBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be the progress dialog shown after confirming; any other dialog
        // makes the cast throw.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void districtDownloadStoresItsHotelsImagesAndShowsItDone() throws Exception {
        Context context = filled();
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/had_map_ico.png"));
        // Mong Kok covers hotels 1 and 2, so both images are served.
        server.content.put("/public/hotel/images/1.jpg", image);
        server.content.put("/public/hotel/images/2.jpg", image);
        DownloadOfflineMap screen = Robolectric.buildActivity(DownloadOfflineMap.class).setup().get();
        assertEquals("Mong Kok", screen.offlineMapAdapter.getItem(2).getNameWithLang("en"));
        ProgressDialog progress = download(screen, 2);
        // The district name in the preference marks the download as done, and the checks below
        // wait until it appears.
        waitFor(() -> "Mong Kok".equals(PrefsHolder.getInstance(context).preferences.getString("pref_district_map_downloaded", "")));
        for (int id = 1; id <= 2; id++) {
            // Each hotel's stored file must match the served bytes exactly.
            assertArrayEquals(image, Files.readAllBytes(new File(new ImageStoreLocation(context).getMapPath(new Hotel(context, id))).toPath()));
        }
        assertFalse(progress.isShowing());

        // Clearing the static task map leaves no running task to find, so the new screen can only
        // read the finished state, showing the downloaded mark and hiding the button.
        MapDownloadAdapter.downloadTasks.clear();
        DownloadOfflineMap again = Robolectric.buildActivity(DownloadOfflineMap.class).setup().get();
        View row = again.offlineMapAdapter.getView(2, null, again.mapList);
        waitFor(() -> row.findViewById(R.id.downloaded).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.downloadBtn).getVisibility());
    }

    @Test
    public void districtWhoseDownloadStillRunsShowsLoadingWhenTheListOpensAgain() throws Exception {
        Context context = filled();
        DownloadOfflineMap screen = Robolectric.buildActivity(DownloadOfflineMap.class).setup().get();
        // Central is row 4 of the offline map list.
        District central = screen.offlineMapAdapter.getItem(4);
        // Its download is under way, with none of its images stored yet.
        MapDownloadAdapter.downloadTasks.put(central.getId(), new DistrictDownloadTask(context, screen.offlineMapAdapter, null, central, new ArrayList<>(), null, false));
        DownloadOfflineMap again = Robolectric.buildActivity(DownloadOfflineMap.class).setup().get();
        ImageButton button = again.offlineMapAdapter.getView(4, null, again.mapList).findViewById(R.id.downloadBtn);
        // The reopened list finds the task in the static map and shows the loading drawable on
        // that row's button.
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.btn_loading);
        // Clearing the map keeps this unrun task out of later tests.
        MapDownloadAdapter.downloadTasks.clear();
    }

    @Test
    public void cancelledDownloadIsNotMarkedDone() throws Exception {
        Context context = filled();
        DownloadOfflineMap screen = Robolectric.buildActivity(DownloadOfflineMap.class).setup().get();
        ProgressDialog progress = download(screen, 4);
        // The negative button cancels the adapter's task. After settling, the preference stays
        // empty, so a cancelled run never records the district.
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.offlineMapAdapter.downloadTask.isCancelled());
        settle();
        assertEquals("", PrefsHolder.getInstance(context).preferences.getString("pref_district_map_downloaded", ""));
    }

    @Test
    public void messageHandedOnByTheGcmReceiverPostsANotificationOpeningCopyRight() {
        Context app = RuntimeEnvironment.getApplication();
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.title", "New licences").putExtra("gcm.notification.body", "Ten more").putExtra("type", "news");
        // The ordered broadcast reaches the app's receiver, which hands the message on to
        // GcmMessageService; the service is then built and started by hand.
        app.sendOrderedBroadcast(gcm, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmMessageService.class.getName(), handedOn.getComponent().getClassName());
        Robolectric.buildService(GcmMessageService.class, handedOn).create().startCommand(0, 1);

        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("New licences", shadowOf(posted).getContentTitle().toString());
        assertEquals("Ten more", shadowOf(posted).getContentText().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(CopyRight.class.getName(), opens.getComponent().getClassName());
        assertEquals("news", opens.getStringExtra("type"));
    }

    @Test
    public void newTokenIsStoredAndReportedWithTheOldOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefsHolder.getInstance(app).putString("pref_fcm_token", "token-1");
        // This token is the one that FCM stores and reports when the service runs.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The host runs the service the manifest lists for the messaging event.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FCM.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        Robolectric.buildService(FCM.class, started).create().startCommand(0, 1);
        assertEquals(token, PrefsHolder.getInstance(app).getToken());
        waitFor(() -> server.deviceTokens.size() == 1);
        // The report names the old stored token and sets app_open to 1.
        assertEquals("{\"os\":\"android\",\"token\":\"" + token + "\",\"old_token\":\"token-1\",\"is_status\":1,\"app_open\":1}", server.deviceTokens.get(0));
    }
}
