package app.gcm;

import android.content.Context;

import app.hotel.ui.HttpRequestTask;
import app.util.PrefsHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the device's stored push token, with the token the caller knew before (the same one
 * unless FCM has just replaced it), the push switch (isStatus) and whether the system lets the
 * app notify (appOpen), each 1 or 0.
 */
public class DeviceTokenUpdateTask extends HttpRequestTask {
    public static final String URL = "https://api1.lodging.example/device_token";

    public DeviceTokenUpdateTask(Context context, int isStatus, int appOpen, String oldToken) {
        // The new token is read from the preferences, "" when none is stored; the old one comes
        // from the caller.
        super(URL, body(isStatus, appOpen, PrefsHolder.getInstance(context).getDeviceToken(), oldToken));
    }

    /**
     * A null oldToken leaves old_token out, since org.json's put removes a key whose value is
     * null.
     */
    public static String body(int isStatus, int appOpen, String token, String oldToken) {
        JSONObject json = new JSONObject();
        try {
            json.put("os", "android");
            json.put("token", token);
            json.put("old_token", oldToken);
            json.put("is_status", isStatus);
            json.put("app_open", appOpen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
