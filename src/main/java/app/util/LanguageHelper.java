package app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alnefen.had.app.MyApplication;

import java.util.Locale;

/**
 * The app's language: English, traditional or simplified Chinese, kept in the preferences under
 * the key the database rows use ("en", "tc", "sc").
 */
public class LanguageHelper {

    /** The activity the language is applied to; MainActivity sets itself here. */
    public static Activity activity;

    public static final String PREF_LANGUAGE = "pref_language";

    public static String getLanguage() {
        // "en" when no language is stored.
        return PrefsHolder.getInstance(MyApplication.instance).preferences.getString(PREF_LANGUAGE, "en");
    }

    /**
     * The same stored code as getLanguage, unconverted.
     */
    public static String getLanguageCode() {
        return getLanguage();
    }

    public static void setLanguage(String language) {
        PrefsHolder.getInstance(MyApplication.instance).putString(PREF_LANGUAGE, language);
    }

    public static Locale getLocale() {
        String language = getLanguage();
        // Any value other than "tc" or "sc" gives English.
        if ("tc".equals(language)) {
            return Locale.TRADITIONAL_CHINESE;
        } else if ("sc".equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return Locale.ENGLISH;
    }

    public static void loadLanguage() {
        // activity must be set before this runs.
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocale());
        // Views already on screen keep their text until the activity is recreated, as
        // LanguageDialogListener does.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
