package com.alnefen.had;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * One-shot receiver: moves to the page chosen in the dialog once the report save is announced,
 * then unregisters itself.
 */
public class MainPage$ReportDialogListener$ReportSaveReceiver extends BroadcastReceiver {

    public final MainPage$ReportDialogListener listener;

    public MainPage$ReportDialogListener$ReportSaveReceiver(MainPage$ReportDialogListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        this.listener.mainPage.viewPager.setCurrentItem(this.listener.index,
                false);
        this.listener.mainPage.highlightFooter(this.listener.index);
        // Unregisters right away so a later save broadcast cannot move the pager again.
        paramContext.unregisterReceiver(this);
    }
}
