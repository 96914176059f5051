package app.gcm;

import android.content.Context;

import app.hotel.ui.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the device's push token to the server with the push switch (isStatus) and whether the
 * system lets the app notify (appOpen), each 1 or 0.
 */
public class DeviceTokenUpdateTask extends HttpRequestTask {
    public static final String URL = "https://api1.lodging.example/device_token";

    public DeviceTokenUpdateTask(Context context, int isStatus, int appOpen, String token) {
        super(URL, body(isStatus, appOpen, token));
    }

    public static String body(int isStatus, int appOpen, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("os", "android");
            json.put("token", token);
            json.put("is_status", isStatus);
            json.put("app_open", appOpen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
