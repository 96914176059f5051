/*
 * The positive-button handler for the report confirm dialog. It dismisses the dialog first, then
 * calls submitReport on the fragment it was built with.
 */
package app.report;

import android.content.DialogInterface;

/** Agreeing to the confirm dialog sends the report. */
public class RecaptchaVerifyClickListener implements DialogInterface.OnClickListener {
    public final ReportFragment fragment;

    public RecaptchaVerifyClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.submitReport();
    }
}
