package app.hotel.ui;

import android.app.Activity;

public class BackNavigation {
    /** Back leaves the screen. */
    public static void onBack(Activity activity) {
        // Finishing closes only this activity.
        activity.finish();
    }
}
