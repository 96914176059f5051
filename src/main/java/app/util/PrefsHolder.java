/*
 * Wraps the private preferences file "com.alnefen.had". getInstance and get both build a new
 * holder on every call, so holders share the file but each has its own editor field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences, with the FCM token and the server's update time.
 */
public class PrefsHolder {

    public SharedPreferences preferences;
    /**
     * Set by putString; it is null until the first putString on this holder.
     */
    public SharedPreferences.Editor editor;

    public PrefsHolder(Context context) {
        preferences = context.getSharedPreferences("com.alnefen.had", Context.MODE_PRIVATE);
    }

    public static PrefsHolder getInstance(Context context) {
        return new PrefsHolder(context);
    }

    public static PrefsHolder get(Context context) {
        return getInstance(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getToken() {
        // Returns "" when no FCM token has been stored yet.
        return preferences.getString("pref_fcm_token", "");
    }

    public String getDeviceToken() {
        return getToken();
    }

    public String getUpdateTime() {
        return preferences.getString("pref_update_time", "");
    }

    public void putString(String key, String value) {
        editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk once putString returns.
        editor.commit();
    }
}
