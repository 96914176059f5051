package app.gcm;

import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.util.PrefsHolder;

import com.alnefen.had.gcm.FCM;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Takes a message that the old GCM receiver hands on and posts it as FCM posts its own; a
 * hotel_list_version message also flags the hotel data update.
 */
public class GcmMessageService extends FCM {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            // A new hotel list raises the update flag that Welcome's dot and prompt read.
            if ("hotel_list_version".equals(intent.getStringExtra("type"))) {
                // commit writes before the message is posted, so the flag is set when the
                // notification appears.
                PrefsHolder.getInstance(this).preferences.edit().putBoolean("UPDATE_VERSION_NOTIFICATION", true).commit();
            }
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        // Releases the receiver's wake lock, even when the intent was skipped above.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
        stopSelf(startId);
        // A killed service is not restarted with a null intent.
        return START_NOT_STICKY;
    }
}
