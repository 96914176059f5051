package com.alnefen.had;

import android.os.Bundle;
import android.widget.TextView;

import app.hotel.ui.MainActivity;

import com.had.guesthouse.R;

/** Tells the reporter the report was received, with the id the server gave it. */
public class SubmitSuccess extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_success);
        // Without a REPORT_ID extra the screen shows -1 as the id instead of failing.
        int reportId = getIntent().getIntExtra("REPORT_ID", -1);
        ((TextView) findViewById(R.id.reportId)).setText(getString(R.string.report_submit_success, reportId));
    }
}
