/*
 * A Runnable that polls through the given Handler. Its owner must run or post it once, and after
 * that each run posts itself again until network or GPS is available.
 */
package hotel.app.core.base;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;

import app.util.NetworkUtils;

/**
 * Checks every 500 ms for the network or GPS; once either is on it sends "PENDDING_GPS" and stops.
 */
public class BroadcastReceiverForNetwork implements Runnable {
    public final Context context;
    public final Handler handler;

    public BroadcastReceiverForNetwork(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (NetworkUtils.isNetworkAvailable(context) || manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The broadcast is limited to this app's package, so only the app's own receivers get
            // it.
            context.sendBroadcast(new Intent("PENDDING_GPS").setPackage(context.getPackageName()));
        } else {
            // Posting the same Runnable again keeps one poll going. Removing its callbacks from
            // the handler is the only way to stop it before the condition holds.
            handler.postDelayed(this, 500);
        }
    }
}
