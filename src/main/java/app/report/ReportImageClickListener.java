/*
 * Each instance is bound to one image slot of the fragment's form; a tap asks for confirmation
 * and, on OK, clears that slot through reportInput.
 */
package app.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.had.guesthouse.R;

/**
 * When the ImageView in the report page is clicked,
 *  an 'OK'/'Cancel' dialog will be popup for response for deletion of image
 */
public class ReportImageClickListener implements View.OnClickListener {
    public final ReportFragment fragment;
    /**
     * The index is fixed in the onCreateView loop and names the slot that will be cleared.
     */
    public final int index;

    public ReportImageClickListener(ReportFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public void onClick(View v) {
        // fragment.context is set in onCreate, so a click can only come after the view exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
        builder.setMessage(R.string.report_dialog_delete_image)
                .setPositiveButton(R.string.dialog_ok,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only this slot is cleared; Cancel leaves the image in place.
                        fragment.reportInput.clearHotelImageView(index);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
