package com.alnefen.had;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.ErrorLogListener;
import app.ui.listeners.FinishCancelListener;
import app.ui.listeners.FinishClickListener;
import app.ui.listeners.FinishDialogListener;
import app.ui.listeners.ToggleClickListener;
import app.hotel.ui.MainActivity;
import app.hotel.ui.ResultCallback;
import app.util.LanguageHelper;
import app.util.PrefsHolder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.had.guesthouse.R;
import com.alnefen.had.app.MyApplication;
import com.alnefen.widget.CopyRightWebView;

public class CopyRight extends MainActivity implements ResultCallback {
    public static final int DEFAULT_INDEX = 0;

    public Context context;
    public Dialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        // request token
        String token = PrefsHolder.getInstance(MyApplication.instance).getToken();

        // Null and empty both mean no token is stored yet.
        if( token == null || token.equals(""))
        {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(this);
            // Without Play Services only a short toast is shown and no token is requested.
            if (result != ConnectionResult.SUCCESS) { // Google Play Services unavailable

                Toast.makeText(CopyRight.this, "GooglePlay " + "Invalid", Toast.LENGTH_SHORT).show();
            }
            else
            {
                //  Register for push notifications
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new ErrorLogListener(this));
            }
        }
        SharedPreferences preferences = this.prefs();
        // A missing key counts as first launch; the key is written false only when the user agrees
        // with the box ticked.
        if(preferences.getBoolean("first_time", true)){

            this.setContentView(R.layout.activity_copy_right);

            boolean rooted = false;

            String lang = LanguageHelper.getLanguage();

            CopyRightWebView webView = (CopyRightWebView) this.findViewById(R.id.copyRightWebView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setSavePassword(false);
            webSettings.setAllowFileAccess(false);
            // Removes these named JavaScript interfaces so the page cannot reach them; removing a
            // name that is not present has no effect.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.bottomLayout = (RelativeLayout) this.findViewById(R.id.panel);
            webView.loadUrl("file:///android_asset/html/copyright" + lang + ".html");

            // To check the app is rooted or not
            try {
                // exec succeeds only if an executable named su can be started; any exception,
                // including an IOException when none is found, leaves rooted false.
                Process process = Runtime.getRuntime().exec("su");
                rooted = true;
                if (process != null) {
                    try {
                        // The process serves only as a probe and is destroyed at once; errors from
                        // destroy are ignored.
                        process.destroy();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                rooted = false;
            }

            final Button agreeBtn = (Button) this.findViewById(R.id.agreeBtn);
            Button disagreeBtn = (Button) this.findViewById(R.id.disagreeBtn);
            final CheckBox checkBox = (CheckBox) this.findViewById(R.id.checkBox);

            // Grey text matches the disabled state set on the next line.
            agreeBtn.setTextColor(Color.parseColor("#A0A3A2"));
            agreeBtn.setEnabled(false);

            disagreeBtn.setOnClickListener(new FinishClickListener(this));

            // The root warning is modal: back cannot dismiss it; Yes continues, No closes the
            // activity.
            if(rooted == true) {
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setMessage("Your device is rooted, Do you want to continue using application.");
                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                adb.setCancelable(false);
                adb.show();
            }

            checkBox.setOnClickListener(new ToggleClickListener(checkBox, agreeBtn));

            agreeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Agreement is saved with commit before finishing and starting PreLoading, so
                    // the next launch skips this screen.
                    if (checkBox.isChecked()) {
                        ((MainActivity)context).prefs().edit().putBoolean("first_time",false).commit();
                        CopyRight.this.finish();
                        Intent intent = new Intent(context, PreLoading.class);
                        startActivity(intent);
                    }
                    else {
                        // Without the tick a dialog asks again; its positive button goes to
                        // DismissDialogListener, its negative to FinishDialogListener, and
                        // cancelling it to FinishCancelListener.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.copy_right_dialog_title)
                                .setMessage(R.string.copy_right_dialog_content).setPositiveButton(R.string.copy_right_dialog_agree, new DismissDialogListener(CopyRight.this))
                                .setNegativeButton(R.string.copy_right_dialog_disagree, new FinishDialogListener(CopyRight.this));

                        exitDialog = builder.create();
                        exitDialog.setOnCancelListener(new FinishCancelListener(CopyRight.this));

                        exitDialog.show();
                    }
                }
            });
        }
        else{
            Intent intent = this.getIntent();

            // getExtras is null when the intent carries no extras, so it is checked before looking
            // up "type".
            if(intent != null&&intent.getExtras()!=null&&intent.getExtras().containsKey("type")) {
                String type = intent.getExtras().getString("type");

                if ("apps_version".equals(type)) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW);
                        // On ActivityNotFoundException, when no app handles market URIs, control
                        // falls past the chain to the default PreLoading start.
                        intent.setData(Uri.parse("market://details?id=com.example.guesthouse"));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        this.finish();
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Fall back to the loading screen
                    }
                }else if ("news".equals(type)){
                    intent = new Intent(this, MainPage.class);
                    // MainPage receives WELCOME_CLICK_REQUEST set to 1.
                    intent.putExtra("WELCOME_CLICK_REQUEST", 1);
                    this.finish();
                    startActivity(intent);
                    return;
                }else if ("hotel_list_version".equals(type)) {
                    // Same destination as the default path, reached with an early return.
                    this.finish();
                    intent = new Intent(this.context, PreLoading.class);
                    startActivity(intent);
                    return;
                }
            }

            // Default route for later launches, also reached when the store link cannot be opened.
            this.finish();
            Intent intent2 = new Intent(this.context, PreLoading.class);
            startActivity(intent2);
        }
    }

    public void saveDeviceStatusOpen() {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("device_status", "open");
        // apply writes asynchronously, unlike the commit used for first_time.
        editor.apply();
    }

    @Override
    public void onResult(Object result) {
        // The result object is ignored; any result marks the status open.
        saveDeviceStatusOpen();
    }
}
