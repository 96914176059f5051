/*
 * Static helpers that stand alone: a connectivity check, a mail compose intent, a lookup of the
 * _data column for a content URI, and a simple dialog builder.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network state, the mail app, content columns and plain message dialogs.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no network, so that case reads as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static void sendEmail(Context context, String[] addresses) {
        // ACTION_SENDTO with a bare mailto: URI offers only mail apps. startActivity throws if no
        // app can handle it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        context.startActivity(intent);
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row's _data value is returned. No rows gives null, and the finally
            // block closes the cursor either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static Dialog createMessageDialog(Context context, int titleId, int messageId, int buttonId) {
        return new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, null).create();
    }
}
