/*
 * Base activity shared by the app's screens. It registers itself with LanguageHelper on
 * construction, then loads the language and creates the User in onCreate. In onStart it sets the
 * header title from the activity's manifest label. It also provides shared preferences, footer
 * setup, animated back navigation and the near-by hotel shortcut.
 */
package app.hotel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.had.guesthouse.R;
import com.alnefen.had.HotelNearBy;
import com.alnefen.had.unit.User;
import com.alnefen.widget.WHCHeaderTitle;

import app.util.LanguageHelper;
import app.util.NetworkUtils;

public class MainActivity extends FragmentActivity {

	public SharedPreferences prefs() {
		// All screens read and write the same private preferences file.
		return this.getSharedPreferences("com.alnefen.had", Context.MODE_PRIVATE);
	}

	public void setPrefBoolean(String key, boolean value) {
		// commit writes synchronously, so the value is stored when this returns.
		prefs().edit().putBoolean(key, value).commit();
	}

	public Button setupFooter(View footerView, int iconId, int labelId) {
		final ImageView icon = (ImageView) footerView.findViewById(R.id.notificationDot);

        // The dot is hidden by default and shown only on footer_3 when UPDATE_NEWS_NOTIFICATION is
        // true.
        icon.setVisibility(View.INVISIBLE);

        if(footerView.getId() == R.id.footer_3) {
            boolean updateNewsNotification = this.prefs().getBoolean("UPDATE_NEWS_NOTIFICATION", false);
            if (updateNewsNotification) {
                icon.setVisibility(View.VISIBLE);
            }
        }

		((ImageView) footerView.findViewById(R.id.footer_icon)).setImageResource(iconId);

		final TextView label = (TextView) footerView.findViewById(R.id.footer_icon_text);
		label.setText(labelId);
		// The label is hidden from accessibility and its text is set on the button instead, so the
		// footer is announced once, as the button.
		ViewCompat.setImportantForAccessibility(label, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		Button button = (Button) footerView.findViewById(R.id.btn_footer);
		button.setContentDescription(getString(labelId));
		return button;
	}

	public void backPress(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// BackNavigation decides where to go, and the slide animation is applied after it.
		BackNavigation.onBack(this);
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
    public MainActivity() {
        // Set in the constructor so LanguageHelper already holds this activity when onCreate calls
        // loadLanguage.
        LanguageHelper.activity = this;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		super.onCreate(savedInstanceState);
		LanguageHelper.loadLanguage();

        System.out.println("load lang");

		User.create(this);

	}

	@Override
	protected void onStart() {
		try {
			WHCHeaderTitle title = (WHCHeaderTitle) findViewById(R.id.header_title);
			// On screens without a header_title view this throws; the exception is printed and
			// onStart continues.
			title.setText(getPackageManager().getActivityInfo(getComponentName(), 0).labelRes);
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

    public void viewNearByHotel(View view) {
        Intent intent = new Intent(this, HotelNearBy.class);
        intent.putExtra("HOTEL_NEAR_BY", true);
        // Without a network connection the tap does nothing.
        if(NetworkUtils.isNetworkAvailable(this)) {
            startActivity(intent);
        }
    }
}
