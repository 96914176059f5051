// Stand-in for Firebase Cloud Messaging (not served, and its push service can't be reached):
// the device's token is made here, once per install, handed back as a Play services Task and
// handed to the app's messaging service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alnefen.had.app.MyApplication;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        SharedPreferences store = MyApplication.instance.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
            // As Firebase does, the app's messaging service is started with the new token.
            MyApplication.instance.startService(new Intent("com.google.firebase.MESSAGING_EVENT")
                    .setPackage(MyApplication.instance.getPackageName()).putExtra("token", token));
        }
        return Tasks.forResult(token);
    }
}
