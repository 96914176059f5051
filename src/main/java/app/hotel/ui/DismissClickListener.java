/*
 * Dismisses the clicked dialog on any button; the UpdateTask given to the constructor is not
 * stored.
 */
package app.hotel.ui;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(UpdateTask updateTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
