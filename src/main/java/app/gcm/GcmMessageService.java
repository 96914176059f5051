package app.gcm;

import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.alnefen.had.gcm.FCM;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Takes a message that the old GCM receiver hands on and posts it as FCM posts its own.
 */
public class GcmMessageService extends FCM {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
