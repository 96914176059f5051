/*
 * Button handler for the clear-history cancel button: any press only dismisses the dialog and
 * leaves the history intact.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.alnefen.had.SearchHistory;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(SearchHistory history) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
