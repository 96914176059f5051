/*
 * Marks a news row as clickable but not long-clickable for accessibility services. It also gives
 * the row one description built from its date followed by its text. NewsAdapter supplies both
 * strings when it builds each row.
 */
package app.news.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class NewsItemAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final String date;
    public final String text;

    @SuppressWarnings("javadoc")
    @SuppressLint("NewApi")
    @Override
    public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(v, info);
        info.unwrap().setClickable(true);
        info.unwrap().setLongClickable(false);
        // The view itself is also made not long-clickable, so it agrees with the node info above.
        v.setLongClickable(false);

        String temp = date + "" + text;
        info.unwrap().setContentDescription(temp);
    }

    public NewsItemAccessibilityDelegate(NewsAdapter newsAdapter, String date, String text) {
        super();
        this.date = date;
        this.text = text;
    }

}
