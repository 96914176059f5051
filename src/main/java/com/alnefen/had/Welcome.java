/*
 * Runs the home screen. It has a five-page image carousel and four footer buttons that open
 * MainPage with a request code. A header button either offers a pending update or opens
 * AppSetting, and the paging arrows show only while accessibility is on. The update flags read
 * through prefs() control both the header dialog and the notification dot. On creation it also
 * checks notification permission; the first time it finds notifications off, it shows a prompt and
 * records pref_is_notification_requested so the prompt does not return. Carousel pages decode
 * their drawables in ImageLoadTask, and accept() from Callback starts a PreLoadingTask.
 */
package com.alnefen.had;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.WelcomeCancelListener;
import app.ui.listeners.WelcomeDialogListener;
import app.ui.listeners.WelcomeDismissListener;
import app.gcm.DeviceTokenUpdateTask;
import app.hotel.ui.Callback;
import app.hotel.ui.MainActivity;
import app.hotel.ui.NavigateOnClickListener;
import app.hotel.ui.PreLoadingTask;
import app.hotel.ui.ViewContext;
import app.util.PrefsHolder;

import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.had.guesthouse.R;
import com.alnefen.had.app.MyApplication;
import com.alnefen.widget.PagerContainer;

public class Welcome extends MainActivity implements Callback, View.OnClickListener {

	public final String TAG = Welcome.class.getSimpleName();

	public PagerContainer pagerContainer;
	public PagerAdapter pagerAdapter;

	public RelativeLayout searchLayout, newsLayout, reportLayout, aboutLayout;

	public ImageButton rightArrow, leftArrow;

	/**
	 * Refreshed from AccessibilityManager in each onResume.
	 */
	public boolean accessibilityEnabled;

	public ImageView notificationDot;

	public TextView headerLeftButton;

	public Context context;

	/**
	 * Gates the notification-status report in onResume; it starts false and onCreate sets it false
	 * again.
	 */
	public boolean shouldReportStatus = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		pagerContainer = (PagerContainer) findViewById(R.id.pager_container);
		headerLeftButton = (TextView) findViewById(R.id.headerLeftBtn);
		headerLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isUpdated = false;
				boolean isOfflineMapUpdated = false;
				if (prefs().getBoolean("UPDATE_VERSION_NOTIFICATION", false)) {
					isUpdated = true;
				}
				if (prefs().getBoolean("UPDATE_OFFLINE_MAP_NOTIFICATION", false)) {
					isOfflineMapUpdated = true;
				}
				if(isUpdated || isOfflineMapUpdated){
					// When both flags are set the version message is shown, while the listener
					// still receives both flags.
					int msgId = isUpdated ? R.string.update_dialog_content : R.string.update_dialog_content_offline_map;
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.update_dialog_title)
					.setMessage(msgId)
					.setPositiveButton(R.string.dialog_ok, new WelcomeDialogListener(Welcome.this, isUpdated, isOfflineMapUpdated))
					.setNegativeButton(R.string.update_dialog_later, new WelcomeDismissListener(Welcome.this));
					Dialog dialog = builder.create();
					dialog.setOnCancelListener(new WelcomeCancelListener(Welcome.this));
					dialog.show();
				}else{
					// With no pending update, the button opens settings with a slide-in-from-left
					// transition.
					startActivity(new Intent(context, AppSetting.class));
					overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				}
			}
		});
		View headerRightButton = (View) findViewById(R.id.headerRightBtn);
		headerRightButton.setContentDescription(getString(R.string.title_nearby_search_button));

		leftArrow = (ImageButton) findViewById(R.id.ibtn_left);
		rightArrow = (ImageButton) findViewById(R.id.ibtn_right);
		searchLayout = (RelativeLayout) findViewById(R.id.re_search);
		newsLayout = (RelativeLayout) findViewById(R.id.re_news);
		reportLayout = (RelativeLayout) findViewById(R.id.re_report);
		aboutLayout = (RelativeLayout) findViewById(R.id.re_about);
		leftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the first page.
				if(pagerContainer.getViewPager().getCurrentItem()>0)
					pagerContainer.getViewPager().setCurrentItem(pagerContainer.getViewPager().getCurrentItem()-1);
			}
		});

		rightArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves only while a next page exists: with 5 pages and current item 4, the check
				// 5 > 5 is false.
				if(pagerAdapter.getCount()>pagerContainer.getViewPager().getCurrentItem()+1)
					pagerContainer.getViewPager().setCurrentItem(pagerContainer.getViewPager().getCurrentItem()+1);
			}
		});
		searchLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		notificationDot = (ImageView) findViewById(R.id.notificationDot);
		updateNotificationDot();

		ViewPager pager = pagerContainer.getViewPager();
		pagerAdapter = new WelcomePagerAdapter();

		pager.setAdapter(pagerAdapter);
		pagerContainer.setOnSelectedListener(new WelcomePageListener(this));
		// The limit equals the page count, so no page is destroyed while paging and each page's
		// image is loaded once.
		pager.setOffscreenPageLimit(pagerAdapter.getCount());
		pager.setPageMargin(15);
		// Children may draw outside the pager's bounds, so neighbouring pages can show at the
		// sides.
		pager.setClipChildren(false);
		pager.setCurrentItem(0);
		// Assigned late, but the listener that reads context only runs on clicks after onCreate
		// has returned.
		context = this;

		// Each content description pairs a footer label with the word for button, for screen
		// readers.
		findViewById(R.id.re_search).setContentDescription(getString(R.string.footer_search) + " " + getString(R.string.button));
		findViewById(R.id.re_news).setContentDescription(getString(R.string.footer_news) + " " + getString(R.string.button));
		findViewById(R.id.re_report).setContentDescription(getString(R.string.footer_report) + " " + getString(R.string.button));
		findViewById(R.id.re_about).setContentDescription(getString(R.string.footer_abtus) + " " + getString(R.string.button));


		// The prompt logic runs only until pref_is_notification_requested is saved as true.
		if (!PrefsHolder.getInstance(MyApplication.instance).preferences.getBoolean("pref_is_notification_requested", false)) {
			boolean isNotificationEnable = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();

			if (!isNotificationEnable) {
				shouldReportStatus = false;

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("权限申请");
				builder.setMessage("打开通知权限以获得更好的使用体验");
				builder.setPositiveButton("确认", new SettingsClickListener(this));
				builder.show();

				PrefsHolder prefsHolder = PrefsHolder.getInstance(MyApplication.instance);
				prefsHolder.editor = prefsHolder.preferences.edit();
				// The flag is saved only when notifications were off, so with notifications on,
				// the check repeats on later launches.
				prefsHolder.editor.putBoolean("pref_is_notification_requested", true);
				prefsHolder.editor.commit();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		final AccessibilityManager am =
				(AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);

		// If the service is unavailable, the arrows keep the visibility set in the layout.
		if (am != null) {
			accessibilityEnabled = am.isEnabled();
			if (accessibilityEnabled) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			} else {
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setVisibility(View.INVISIBLE);
			}
		}

		if (shouldReportStatus) {
			// Report the notification permission status
			boolean isNotificationEnable = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
			// A missing pref_fcm_is_status reads as 1; the notification state is sent as 1 for
			// enabled and 0 for disabled.
			int isStatus = PrefsHolder.getInstance(MyApplication.instance).preferences.getInt("pref_fcm_is_status", 1);
			String fcmKey = PrefsHolder.getInstance(MyApplication.instance).getDeviceToken();
			new DeviceTokenUpdateTask(getApplicationContext(), isStatus, isNotificationEnable ? 1 : 0, fcmKey).execute();
		}

	}

	public void updateNotificationDot() {
		// Uses the same two flags as the header dialog, so the dot shows exactly when that dialog
		// would appear.
		if (prefs().getBoolean("UPDATE_VERSION_NOTIFICATION", false) || prefs().getBoolean("UPDATE_OFFLINE_MAP_NOTIFICATION", false)) {
			System.out.println("has notification");
			notificationDot.setVisibility(View.VISIBLE);
		} else {
			notificationDot.setVisibility(View.INVISIBLE);
		}
	}

	public void runUpdateTask() {

		// Each run creates its own ProgressDialog.
		new PreLoadingTask(this, new ProgressDialog(this)).execute();
	}

	@Override
	public void accept(Object obj) {
		runUpdateTask();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int request = 0;
		// re_search and any unlisted id keep request 0; codes 0 to 3 match the carousel pages that
		// also open MainPage.
		switch (id) {
		case R.id.re_news : request = 1; break;
		case R.id.re_report : request = 2; break;
		case R.id.re_about : request = 3; break;
		}
		Intent i = new Intent(this, MainPage.class);
		i.putExtra("WELCOME_CLICK_REQUEST", request);
		this.startActivity(i);
	}

	/**
	 * Builds each carousel page as an ImageView that serves as both the page view and the key the
	 * pager keeps.
	 */
	@SuppressWarnings("unchecked")
	public class WelcomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Must match the five cases in instantiateItem(). Any position from 5 up would leave i null.
			return 5;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(container.getContext());
			// Titles come from pagerContainer.titleResIds indexed directly by position, so that
			// list needs an entry for each of the 5 positions.
			image.setContentDescription(getPageTitle(position));
			image.setTag(position);
			Intent i = null;
			switch (position) {
			case 0:
				new ImageLoadTask(image).execute(R.drawable.had_btnhome_search);
				i = new Intent(container.getContext(), MainPage.class);
				break;
			case 1:
				new ImageLoadTask(image).execute(R.drawable.had_btnhome_news);
				i = new Intent(container.getContext(), MainPage.class);
				break;
			case 2:
				new ImageLoadTask(image).execute(R.drawable.had_btnhome_report);
				i = new Intent(container.getContext(), MainPage.class);
				break;
			case 3:
				new ImageLoadTask(image).execute(R.drawable.had_btnhome_abtus);
				i = new Intent(container.getContext(), MainPage.class);
				break;
			case 4:
				new ImageLoadTask(image).execute(R.drawable.had_btnhome_setting);
				i = new Intent(container.getContext(), AppSetting.class);
				break;
			}
			// The extra is the page position, so the settings page sends 4 to AppSetting and pages
			// 0 to 3 send their MainPage request codes.
			i.putExtra("WELCOME_CLICK_REQUEST", position);
			ViewContext vc = new ViewContext(container.getContext(), image);
			image.setOnClickListener(new NavigateOnClickListener(vc, false, i));
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added.
			container.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem() returns the ImageView itself as the page key.
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pagerContainer.context.getString(pagerContainer.titleResIds.get(position));
		}

	}


	/** Hands the page changes of the carousel to PagerContainer with this screen. */
	public static class WelcomePageListener implements PagerContainer.PageSelectedListener {
		/**
		 * The listener holds a strong reference to the activity.
		 */
		public final Welcome welcome;

		public WelcomePageListener(Welcome welcome) {
			this.welcome = welcome;
		}
	}

	/**
	 * Decodes a drawable off the main thread and sets it on the target ImageView once decoding
	 * finishes.
	 */
	public class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

		public ImageView iv;
		public ImageLoadTask(ImageView iv) {
			super();
			this.iv = iv;
		}

		@Override
		public Bitmap doInBackground(Integer... ids) {
			// Only the first id is decoded. decodeResource returns null when the resource cannot
			// be decoded, and the null bitmap then clears the image.
			return BitmapFactory.decodeResource(iv.getResources(), ids[0]);
		}

		@Override
		public void onPostExecute(Bitmap bitmap) {
			iv.setImageBitmap(bitmap);
			super.onPostExecute(bitmap);
		}
	}
}
