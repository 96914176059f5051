/*
 * When the Welcome dialog is cancelled, it opens the AppSetting screen with a slide-in-from-left,
 * slide-out-to-right transition.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.had.guesthouse.R;
import com.alnefen.had.AppSetting;
import com.alnefen.had.Welcome;

public class WelcomeCancelListener implements DialogInterface.OnCancelListener {
    public final Welcome welcome;

    public WelcomeCancelListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.welcome.startActivity(new Intent(this.welcome.context, AppSetting.class));
        // overridePendingTransition must follow startActivity to apply to that transition.
        this.welcome.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
