package com.alnefen.had.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.gcm.GcmMessageService;

/**
 * Forwards every received broadcast to GcmMessageService, holding a wake lock until the service
 * starts.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Explicitly specify that GcmMessageService will handle the intent.
		ComponentName comp = new ComponentName(context.getPackageName(),
				GcmMessageService.class.getName());
		// Start the service, keeping the device awake while it is launching.
		WakefulBroadcastReceiver.startWakefulService(context, intent.setComponent(comp));
		// Reports success to the sender of an ordered broadcast.
		setResultCode(Activity.RESULT_OK);
	}
}
