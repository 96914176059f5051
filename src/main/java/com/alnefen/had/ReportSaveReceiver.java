/*
 * Finishes a page change that waited for a report save: on the save broadcast it moves MainPage's
 * pager to the listener's index, highlights that footer and unregisters itself, so it acts only
 * once.
 */
package com.alnefen.had;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReportSaveReceiver extends BroadcastReceiver {

    public final ReportDialogListener listener;

    public ReportSaveReceiver(ReportDialogListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.listener.mainPage.viewPager.setCurrentItem(this.listener.index,
                false);
        this.listener.mainPage.highlightFooter(this.listener.index);
        context.unregisterReceiver(this);
    }
}
