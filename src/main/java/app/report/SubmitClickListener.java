/*
 * On a submit tap, checks the form through reportInput. A valid form gets a confirmation dialog
 * whose agree button goes to RecaptchaVerifyClickListener and whose cancel button goes to
 * DismissDialogListener. An invalid form gets an error dialog with the message returned by
 * findInValid.
 */
package app.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.util.NetworkUtils;

import com.had.guesthouse.R;

public class SubmitClickListener implements View.OnClickListener{
    public final ReportFragment fragment;
    public SubmitClickListener(ReportFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        Dialog dialog;
        if (fragment.reportInput.isValidReport()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setTitle(R.string.report_dialog_title_confirm_submit)
                    .setMessage(R.string.report_dialog_confirm_submit)
                    .setPositiveButton(R.string.dialog_agree,new RecaptchaVerifyClickListener(fragment))
                    .setNegativeButton(R.string.dialog_cancel,new DismissDialogListener(fragment));
            // Only the confirmation dialog is stored on the fragment as pendingDialog; the error
            // dialog is not kept.
            fragment.pendingDialog = builder.create();
            dialog = fragment.pendingDialog;
        }
        else {
            // findInValid supplies the message shown in the error dialog.
            dialog = NetworkUtils.createMessageDialog(fragment.context,R.string.msg_error,fragment.reportInput.findInValid(),R.string.dialog_ok);
        }
        dialog.show();
    }
}
