/*
 * Handles a pick from a list of hotel phone numbers. It requests CALL_PHONE through RxPermissions,
 * and on a grant it dials the picked number with its spaces removed. On denial or error it shows a
 * failure toast. The dialog closes at once, before the permission answer arrives.
 */
package app.ui.listeners;

import app.permission.RxPermissions;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.had.guesthouse.R;
import com.alnefen.had.HotelDetails;

public class PhoneCallListener implements DialogInterface.OnClickListener {
    public final HotelDetails details;
    public final String[] phoneNumbers;

    public PhoneCallListener(HotelDetails details, String[] numbers) {
        this.details = details;
        this.phoneNumbers = numbers;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A which at or past the end of the list, including any value when the list is empty,
        // skips the request; the dialog still closes below.
        if (which < this.phoneNumbers.length) {
            new RxPermissions(this.details).request(Manifest.permission.CALL_PHONE).subscribe(new Observer<Boolean>() {

                @Override
                public void onNext(Boolean granted) {
                    if (granted) {
                        Context context = PhoneCallListener.this.details.context;
                        String string = PhoneCallListener.this.phoneNumbers[which];
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        try {
                            // Spaces are stripped, so 012 345 becomes tel:012345.
                            intent.setData(Uri.parse("tel:" + string.replace(" ", "")));
                            context.startActivity(intent);
                        }
                        catch (NullPointerException nullPointerException) {
                            nullPointerException.printStackTrace();
                        }
                    } else {
                        Context context = PhoneCallListener.this.details.context;
                        Toast.makeText(context, context.getString(R.string.failure_permissions), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable th) {
                    Context context = PhoneCallListener.this.details.context;
                    Toast.makeText(context, context.getString(R.string.failure_permissions), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
        // Dismissing here, outside the observer, closes the dialog whether or not permission is
        // later granted.
        dialogInterface.dismiss();
    }
}
