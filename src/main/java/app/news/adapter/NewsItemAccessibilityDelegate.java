package app.news.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import b.h.j.d_2;
import b.h.j.m0.f_2;

/**
 * Accessibility delegate for a news row. It reads the date and text as one label and turns off
 * long click.
 */
public class NewsItemAccessibilityDelegate extends d_2 {

    public final String date;
    public final String text;

    @SuppressWarnings("javadoc")
    @SuppressLint("NewApi")
    @Override
    public void d(View v, f_2 info) {
        super.d(v, info);
        info.b.setClickable(true);
        info.b.setLongClickable(false);
        v.setLongClickable(false);

        // The empty string adds no separator, so the date and text are read with no pause between
        // them.
        String temp = date + "" + text;
        info.b.setContentDescription(temp);
    }

    public NewsItemAccessibilityDelegate(NewsAdapter newsAdapter, String date, String text) {
        super();
        this.date = date;
        this.text = text;
    }

}
