/*
 * Handles the choice made in MainPage's exit dialog when the report page is left. Item 0 saves the
 * report input through the User singleton, then either closes the activity or waits for the
 * "after_save_report_action" broadcast before moving. Item 1 discards the draft and moves at once.
 * An index of -1 means close the activity; any other value is the target page.
 */
package com.alnefen.had;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;

import app.report.ReportFragment;

import com.alnefen.had.unit.User;

public class ReportDialogListener implements DialogInterface.OnClickListener {

    public final MainPage mainPage;
    public final int index;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any item other than 0 or 1 is ignored and the dialog stays open.
        if (which != 0) {
            if (which != 1)
                return;
            if (this.index == -1) {
                this.mainPage.finish();
            } else {
                // Discarding moves to the target page right away, with no animation.
                this.mainPage.viewPager.setCurrentItem(this.index, false);
                this.mainPage.highlightFooter(this.index);
            }
            dialog.dismiss();
            return;
        }
        // Saves the report draft
        ReportFragment reportFragment = (ReportFragment) ((MainPage.MainPagerAdapter) this.mainPage.viewPager.getAdapter()).getItem(2);
        System.out.println("save");
        User.getInstance().saveReportInput(reportFragment.context);
        dialog.dismiss();
        if (this.index == -1) {
            this.mainPage.finish();
        } else {
            // Moves the page when the report data is saved
            this.mainPage.receiver = new ReportSaveReceiver(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.mainPage.context.registerReceiver(this.mainPage.receiver,
                        new IntentFilter("after_save_report_action"),
                        Context.RECEIVER_EXPORTED);
            } else {
                this.mainPage.context.registerReceiver(this.mainPage.receiver,
                        new IntentFilter(
                                "after_save_report_action"));
            }
        }
    }

    public ReportDialogListener(MainPage mainPage, int index) {
        this.mainPage = mainPage;
        this.index = index;
    }
}
