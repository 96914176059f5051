package app.ui.listeners.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * Joins pieces of text; a clickSpan set after a piece is appended makes that piece a link.
 */
public class LinkTextBuilder {
    public SpannableStringBuilder builder = new SpannableStringBuilder();
    public ClickableSpan clickSpan;
    public int lastStart;

    public void append(CharSequence text) {
        // Closes the previous piece first, so a pending clickSpan covers only that piece.
        build();
        lastStart = builder.length();
        builder.append(text);
    }

    /**
     * Call once more after the last append, or that piece gets no link; text later added at its
     * edges stays unlinked.
     */
    public void build() {
        if (clickSpan != null) {
            builder.setSpan(clickSpan, lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickSpan = null;
        }
    }
}
