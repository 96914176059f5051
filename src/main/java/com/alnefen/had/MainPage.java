/*
 * Runs the main screen: four fragments in a ViewPager with swiping turned off, switched by footer
 * buttons, with the first page chosen from the launching intent. Every page change goes through
 * selectPage, which sets the header title and footer highlight and toggles
 * ReportFragment.showDialogs. Leaving the report page (index 2) by footer or by back first shows a
 * dialog. Its ReportDialogListener saves or discards the draft, then moves the pager or closes the
 * activity. The static currentPage is restored in onStart and onResume.
 */
package com.alnefen.had;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.listeners.MainPageClickListener;
import app.hotel.ui.MainActivity;
import app.report.AboutUsFragment;
import app.report.HomeFragment;
import app.report.NewsFragment;
import app.report.ReportFragment;
import app.welcome.WelcomeIndexes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.had.guesthouse.R;
import com.alnefen.widget.NoSwipeViewPager;

import java.util.ArrayList;

public class MainPage extends MainActivity {
	public static int currentPage; // Stores the current page of the ViewPager (before scrolling to another page)
	
	public Context context;
	public NoSwipeViewPager viewPager;
	public MainPagerAdapter pagerAdapter;
	/**
	 * Holds four buttons, footer_2 to footer_5, whose list positions 0 to 3 match the pager pages;
	 * footer_1 is not in this list.
	 */
	public ArrayList<Button> footerButtons = new ArrayList<Button>();
	public TextView headerTitle;

	/**
	 * Set by ReportDialogListener after a draft save, so the page change waits for the save
	 * broadcast.
	 */
	public BroadcastReceiver receiver;

	
	/**
	 * index is the page to open afterwards, or -1 to close the activity; both choices are handled
	 * in ReportDialogListener.
	 */
	public Dialog createExitDialog(final int index) {
		// Item 0 saves the draft and item 1 discards it; the positive button only dismisses,
		// leaving the pager where it is.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(R.string.dialog_notice)
		.setItems(new String[]{getResources().getString(R.string.report_dialog_save_draft), getResources().getString(R.string.report_dialog_discard_submission)}, new ReportDialogListener(this, index))
		.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
			
		});
		return builder.create();

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);

		context = this;
		// footer buttons
		Button f = setupFooter(
				(RelativeLayout) MainPage.this.findViewById(R.id.footer_1),
				R.drawable.bottom_home,
				R.string.footer_home);
		// The first footer gets its own MainPageClickListener and is kept out of footerButtons, so
		// it takes no highlight and no page index.
		f.setOnClickListener(new MainPageClickListener(this));


		Button f2 = setupFooter(
				(RelativeLayout) MainPage.this.findViewById(R.id.footer_2),
				R.drawable.bottom_search,
				R.string.footer_search);
		footerButtons.add(f2);

		Button f3 = setupFooter(
				(RelativeLayout)MainPage.this.findViewById(R.id.footer_3),
				R.drawable.bottom_new, 
				R.string.footer_news);
		footerButtons.add(f3);

		Button f4 = setupFooter(
				(RelativeLayout)MainPage.this.findViewById(R.id.footer_4),
				R.drawable.bottom_report, 
				R.string.footer_report);
		footerButtons.add(f4);

		Button f5 = setupFooter(
				(RelativeLayout)MainPage.this.findViewById(R.id.footer_5),
				R.drawable.bottom_abtus, 
				R.string.footer_abtus);
		footerButtons.add(f5);
		
		// Runs after the list is filled, because it indexes footerButtons by page.
		highlightFooter(0);
		
		for(int i = 0; i < footerButtons.size(); i++) {
			// Each listener stores its loop index, which is also the page it opens.
			footerButtons.get(i).setOnClickListener(new FooterIndexListener(i));
		}
		
		headerTitle = (TextView) findViewById(R.id.header_title);
		
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager = (NoSwipeViewPager) findViewById(R.id.pager);
		// Pages change only through code such as selectPage, not by swiping.
		viewPager.setPagingEnabled(false);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
			
		});
		
		
		// A missing extra gives 0, and the value is mapped to a page through
		// WelcomeIndexes.indexes.
		int clickType = getIntent().getIntExtra("WELCOME_CLICK_REQUEST", 0);	
		selectPage(WelcomeIndexes.indexes.get(clickType));
	}
	
	public final void selectPage(int i) {
		// Reads the page still shown before moving, so the check below can tell when the report
		// page is being left.
		currentPage = viewPager.getCurrentItem();

		// Example: on page 2 with i = 1, the dialog is shown and the pager does not move here;
		// ReportDialogListener moves it after the user chooses.
		if(currentPage == 2 && i != 2) {
			Dialog dialog = createExitDialog(i);
			dialog.show();
		} else {
			// A negative index such as -1 closes the activity instead of changing the page.
			if(i >= 0) {
				if(i == 2) {
					// Shows the report draft dialog directly
					MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
					// getItem(2) returns the adapter's single ReportFragment, whose draft dialog
					// is shown if it has one.
					ReportFragment reportFragment = (ReportFragment) adapter.getItem(2);
					
					if(reportFragment.draftDialog != null) {
						try {
							reportFragment.draftDialog.show();
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					ReportFragment.showDialogs = true;
				} else {
					ReportFragment.showDialogs = false;
				}

				// Moves to page i with no animation.
				viewPager.setCurrentItem(i, false);
				CharSequence title = viewPager.getAdapter().getPageTitle(i);
				headerTitle.setText(title);
				
				highlightFooter(i);
			} else {
				finish();
			}
		}
	}
	
	public class FooterIndexListener implements View.OnClickListener {
		public int index;
		
		@Override
		public void onClick(View v) {
			selectPage(index);
		}
		
		public FooterIndexListener(int i) {
			this.index = i;
		}
	}
	
	/**
	 * Highlights the chosen button and clears every other; the index must be 0 to 3, or get
	 * throws.
	 */
	public void highlightFooter(int index) {
		footerButtons.get(index).setBackgroundResource(R.drawable.white_to_transparent);
		
		for(int i = 0; i < footerButtons.size(); i++) {
			// deselect all, except for the selected one
			if(i != index) {
				footerButtons.get(i).setBackgroundResource(0);
			}
		}
	}
	
	public class MainPagerAdapter extends FragmentPagerAdapter {
		public HomeFragment homeFragment;
		public NewsFragment newsFragment;
		public ReportFragment reportFragment;
		public AboutUsFragment aboutFragment;
		
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return 4;
		}
		
		/**
		 * Each fragment is created on first request and reused, so getItem(2) elsewhere always returns
		 * the same ReportFragment.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			
			switch(position) {
			case 0:
				if(homeFragment == null) {
					homeFragment = new HomeFragment();
				}
				
				fragment = homeFragment;
				break;
			case 1:
				if(newsFragment == null) {
					newsFragment = new NewsFragment();
				}
				
				fragment = newsFragment;
				break;
			case 2:
				if(reportFragment == null) {
					reportFragment = new ReportFragment();
				}
				
				fragment = reportFragment;
				break;
			case 3:
				if(aboutFragment == null) {
					aboutFragment = new AboutUsFragment();
				}
				
				fragment = aboutFragment;
			break;
			}
			
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Positions outside 0 to 3 give a null title.
			String title = null;
			switch(position){
			case 0:
				title = MainPage.this.getString(R.string.title_fragment_search);
				break;
			case 1:
				title = MainPage.this.getString(R.string.title_fragment_news);
				break;
			case 2:
				title = MainPage.this.getString(R.string.title_fragment_report);
				break;
			case 3:
				title = MainPage.this.getString(R.string.title_fragment_abtus);
				break;
			}
			return title;
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		int i = viewPager.getCurrentItem();
		// Back on the report page asks about the draft first; -1 tells the listener to close the
		// activity afterwards.
		if(i == 2) {
			Dialog dialog = createExitDialog(-1);
			dialog.show();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Returns to the last page recorded by selectPage, with no animation.
		viewPager.setCurrentItem(MainPage.currentPage, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restores the recorded page and sets the header title for it directly.
		viewPager.setCurrentItem(MainPage.currentPage, false);

		CharSequence title = viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());
		headerTitle.setText(title);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
