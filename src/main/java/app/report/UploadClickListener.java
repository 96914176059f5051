/*
 * On an upload tap, either reports that the photo limit is reached or offers a camera, gallery or
 * cancel choice, which SourceChoiceListener handles.
 */
package app.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.util.NetworkUtils;

import com.had.guesthouse.R;

public class UploadClickListener implements  View.OnClickListener{
    public final ReportFragment fragment;
    public UploadClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        Dialog dialog;
            // Once the form holds its maximum number of photos, no source dialog is offered, so no
            // new file or activity is started.
            if (fragment.reportInput.isReachedMaxNumberUpload()) {
                dialog = NetworkUtils.createMessageDialog(fragment.context, R.string.dialog_notice, R.string.report_dialog_reach_max_photo, R.string.dialog_ok);
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                // The order fixes the indices SourceChoiceListener switches on: 0 is camera, 1 is
                // gallery and 2 is cancel.
                final String[] choice = {
                        fragment.getResources().getString(R.string.report_dialog_camera),
                        fragment.getResources().getString(R.string.report_dialog_gallery),
                        fragment.getResources().getString(R.string.dialog_cancel)
                };
                builder.setTitle(R.string.report_dialog_title_photo).setItems(choice, new SourceChoiceListener(fragment));
                // Only the source dialog is stored as pendingDialog; the limit message is not
                // kept.
                fragment.pendingDialog = builder.create();
                dialog = fragment.pendingDialog;
            }
        dialog.show();
    }
}
