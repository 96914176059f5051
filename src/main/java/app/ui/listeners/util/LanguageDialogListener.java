package app.ui.listeners.util;

import android.content.DialogInterface;

import app.util.LanguageHelper;

/**
 * Sets the language picked from lang_list (English, traditional, simplified Chinese) and shows the
 * screen again in it.
 */
public class LanguageDialogListener implements DialogInterface.OnClickListener {
    /**
     * Must follow lang_list's order, since the tapped index picks the code.
     */
    public static final String[] LANGUAGES = {"en", "tc", "sc"};

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LanguageHelper.setLanguage(LANGUAGES[which]);
        LanguageHelper.loadLanguage();
        dialog.dismiss();
        // Recreating rebuilds the views with the locale loadLanguage just applied.
        LanguageHelper.activity.recreate();
    }
}
