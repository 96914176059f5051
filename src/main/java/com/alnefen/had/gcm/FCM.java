package com.alnefen.had.gcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.gcm.DeviceTokenUpdateTask;
import app.util.PrefsHolder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alnefen.had.CopyRight;
import com.alnefen.had.app.MyApplication;
import com.had.guesthouse.R;

import java.util.Map;

public class FCM extends FirebaseMessagingService{
	
	@Override
	public void onCreate() {
	    super.onCreate();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	public void onMessageReceived(RemoteMessage remote_message) {

		// Check if message contains a notification payload.
		RemoteMessage.Notification notification = remote_message.getNotification();

		String link="";
		// Map keys are unique, so at most one entry matches, and link stays empty when the payload
		// has no "type".
		for (Map.Entry<String, String> entry : remote_message.getData().entrySet())
		{
			if ("type".equals(entry.getKey())){
				link = entry.getValue();
			}
		}

		if (notification != null && notification.getTitle() != null && notification.getBody() != null) {
			Intent intent;
			// A non-empty link becomes the intent's data URI, so the opened activity can read it
			// with getData as well as from the extra.
			if(link!=null && !link.equals("")){
				intent = new Intent(this, CopyRight.class);
				intent.setData(Uri.parse(link));
			}else {
				intent = new Intent(this, CopyRight.class);
			}

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			if(link!=null && !link.isEmpty()) {
				intent.putExtra("type",link);
			}

			// The clock's low 32 bits, so notifications received at different times keep their own ids.
			int requestID = (int) System.currentTimeMillis(); //request code to tell notifications apart
			// Android 12 (API 31, S) and later reject a PendingIntent without a mutability flag,
			// so FLAG_IMMUTABLE is added only there.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID,
                  intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                          ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                          : PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder nBuilder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String channel_id = "had-gcm-notification-channel";
				nBuilder = new NotificationCompat.Builder(this, channel_id);
				// Runs on every message, since creating a channel whose id already exists does not
				// fail.
				NotificationChannel ch_0 = new NotificationChannel(channel_id, "had-gcm-notification",  NotificationManager.IMPORTANCE_HIGH) ;
				nManager.createNotificationChannel(ch_0);

			}else{
				String channel_id = null;
				nBuilder = new NotificationCompat.Builder(this, channel_id);
			}

			// The title is known non-null here; an empty one falls back to the app name.
			if (notification.getTitle() != null && !notification.getTitle().isEmpty()) {
				nBuilder.setContentTitle(notification.getTitle());
			} else {
				nBuilder.setContentTitle(getResources().getString(R.string.app_name));
			}

			if (notification.getBody() != null && !notification.getBody().isEmpty()) {
				nBuilder.setContentText(notification.getBody());
			}

			nBuilder.setSmallIcon(R.drawable.ic_launcher);

			nBuilder.setAutoCancel(true);

			nBuilder.setWhen(System.currentTimeMillis());

			// The pre-O counterpart of IMPORTANCE_HIGH on the channel.
			nBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
			nBuilder.setContentIntent(pendingIntent);

			// Using requestID as the notification id stacks each message as its own notification
			// instead of replacing the last.
			nManager.notify(requestID, nBuilder.build());
		}
	}
    /**
     * Called when a new FCM token is generated: stores it and reports it together with the previous one.
     */
    @SuppressLint("WrongThread")
    @Override
    public void onNewToken(String token) {
		// The old token must be read before the commit below overwrites it, or the task would get
		// the new token twice.
		String old_token = PrefsHolder.get(MyApplication.instance).getToken();
		PrefsHolder appPreferences = PrefsHolder.get(MyApplication.instance);
		appPreferences.editor = appPreferences.preferences.edit();
		appPreferences.editor.putString("pref_fcm_token", token);
		// commit writes synchronously, so the new token is stored before the update task starts.
		appPreferences.editor.commit();

	    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this.getApplicationContext());
	    boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
	    int notificationEnabled = 0;
	    if(areNotificationsEnabled) notificationEnabled = 1;

	    // Falls back to 1 when no status has been saved yet.
	    int is_status = PrefsHolder.get(MyApplication.instance).preferences.getInt("pref_fcm_is_status", 1);
	    //device token update after token refresh
	    new DeviceTokenUpdateTask(getApplicationContext(), is_status, notificationEnabled, old_token).execute();
    }

}
