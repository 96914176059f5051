package hotel.app.core.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the no-GPS dialog once "PENDDING_GPS" says the network or GPS is back. */
public class BroadcastReceiverForNoNetwork extends BroadcastReceiver {
    public final Dialog dialog;

    public BroadcastReceiverForNoNetwork(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dialog.dismiss();
        // Unregisters after the first broadcast, so it acts once and is not left registered.
        context.unregisterReceiver(this);
    }
}
