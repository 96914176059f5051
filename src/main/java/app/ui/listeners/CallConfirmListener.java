/*
 * RxJava consumer for a permission result: true starts an ACTION_CALL activity from AbtUsDetails
 * with a fixed tel: URI, and false does nothing.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;

import com.alnefen.had.AbtUsDetails;

import io.reactivex.functions.Consumer;

/**
 * Starts a direct call only on true.
 */
public class CallConfirmListener implements Consumer<Boolean> {
    public final AbtUsDetails details;

    public CallConfirmListener(AbtUsDetails details) {
        this.details = details;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            details.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:0123456789")));
        }
    }
}
