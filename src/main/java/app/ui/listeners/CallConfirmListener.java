package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;

import com.alnefen.had.AbtUsDetails;

import io.reactivex.functions.Consumer;

/**
 * Starts a direct call only on true; a non-Boolean result throws ClassCastException.
 */
public class CallConfirmListener implements Consumer<Object> {
    public final AbtUsDetails details;

    public CallConfirmListener(AbtUsDetails details) {
        this.details = details;
    }

    @Override
    public void accept(Object o) {
        if ((Boolean) o) {
            details.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:0123456789")));
        }
    }
}
