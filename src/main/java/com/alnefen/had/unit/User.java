/*
 * Holds the session state behind one process-wide instance. This state covers the hotels near the
 * user, the current search, the report form being edited, the hotel, news or about page being
 * viewed, the location and the cookies. create must run before getInstance. Search history and
 * report drafts are stored through the inherited UserModel methods. saveReportInput writes the
 * form as a draft and shows a notice; restoreReportInput reads the draft back into the form that
 * setReportInput registered.
 */
package com.alnefen.had.unit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.collection.ArrayMap;

import app.data.HotelRepository;

import com.had.guesthouse.R;
import com.alnefen.had.models.HotelModel;
import com.alnefen.had.models.UserModel;

import org.apache.http.client.CookieStore;

import java.io.File;
import java.util.ArrayList;

import org.maplibre.android.geometry.LatLng;

public class User extends UserModel {
	private static User user;
	private static Context context;

	private ArrayList<Hotel> nearHotelList = new ArrayList<Hotel>();
	private UserSearch userSearch = new UserSearch();
	private ReportInput reportInput;
	private Hotel hotel;
	private News news;
	private AboutUs abtUs;
	private LatLng currentLocation;
	private CookieStore cookieStore;

	/**
	 * Stores the location, runs an unfiltered search, and keeps each hotel whose distance is under
	 * 1 km. A hotel whose lookup throws is skipped. The result replaces the list in one step.
	 */
	public void createNearHotelList(LatLng currentLocation) {
		this.currentLocation = currentLocation;
		HotelModel hm = new HotelRepository(context);

		ArrayList<Hotel> nearHotelList = new ArrayList<Hotel>();
		// first search all
		UserSearch userSearch = new UserSearch();
		ArrayList<Hotel> hotelList = hm.searchHotelList(userSearch.genSQLiteWhereCause(), userSearch.genSQLiteWhereArg());

		// get distance and add to the near list if in range

		for (Hotel hotel : hotelList)
			try {
				LatLng hotelLocation = new LatLng(hotel.getLocationLat(), hotel.getLocationLgt());

				double distanceKm = HotelRepository.distanceKm(currentLocation, hotelLocation);
				final double NEAR_HOTEL_LIST_KM = 1; // km
				// The test is strict: a hotel 0.8 km away is kept, one exactly 1.0 km away is not.
				if (distanceKm < NEAR_HOTEL_LIST_KM) {
					nearHotelList.add(hotel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		this.nearHotelList = nearHotelList;
	}

	/**
	 * A draft counts as present when the stored draft has any field.
	 */
	public boolean hasDraft() {
		ArrayMap<String, String> report = getReportDraft();
		if (report.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * setReportInput must have been called first; the form is filled only when a stored draft has
	 * at least one entry.
	 */
	public void restoreReportInput() {
		ArrayMap<String, String> report = getReportDraft();
		if (report.size() > 0) {
			reportInput.restoreFromDraft(report);
		}
	}

	private User(Context context) {
		super(context);
	}

	/**
	 * The static context is replaced on every call, even when the instance already exists, so
	 * later repository lookups use the newest context; the application's, so no activity is kept.
	 */
	public static User create(Context context) {
		// Stores the application context in the static field on every call.
		User.context = context.getApplicationContext();
		if (user == null) {
			user = new User(User.context);
		}
		return user;
	}

	/**
	 * If create has not run, the exception is only printed and null is returned.
	 */
	public static User getInstance() {
		if (user == null) {
			try {
				throw new Exception("Should create the User in the common activity");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	public CookieStore getCookies() {
		return cookieStore;
	}

	public LatLng getCurrentLocation() {
		return currentLocation;
	}

	/**
	 * A free image slot has no file, so it is stored as an empty path, which restoreHotelImageView
	 * skips.
	 */
	public String getFilePath(File f) {
		return f != null ? f.getAbsolutePath() : "";
	}

	public ArrayList<Hotel> getNearHotelList() {
		return nearHotelList;
	}

	/**
	 * Builds a new Hotel for each stored id, in the order that selectSearchHistory returns them.
	 */
	public ArrayList<Hotel> getSearchHistory() {
		ArrayList<Integer> searchHistoryIds = this.selectSearchHistory();
		ArrayList<Hotel> searchHistory = new ArrayList<Hotel>();
		for (int si : searchHistoryIds) {
			searchHistory.add(new Hotel(context, si));
		}
		return searchHistory;
	}

	public UserSearch getUserSearch() {
		return userSearch;
	}

	public AboutUs getViewingAbtUs() {
		return abtUs;
	}

	public Hotel getViewingHotel() {
		return hotel;
	}

	public News getViewingNews() {
		return news;
	}

	public void removeSearchHistory() {
		this.deleteSearchHistory();
	}

	public void removeSearchHistory(Hotel hotel) {
		this.deleteSearchHistory(hotel.getId());
	}

	/**
	 * Does nothing when no form is registered; slots 0, 1 and 2 are saved as images 1, 2 and 3.
	 */
	public void saveReportInput(final Context context) {
		if (reportInput != null) {
			this.addReportDraft(
					reportInput.getHotelName(),
					reportInput.getHotelAddress(),
					reportInput.getHotelDescription(),
					reportInput.getReporterName(),
					reportInput.getReporterPhone(),
					reportInput.getReproterEmail(),
					getFilePath(reportInput.getHotelImageFile().get(0)),
					getFilePath(reportInput.getHotelImageFile().get(1)),
					getFilePath(reportInput.getHotelImageFile().get(2)));

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle(R.string.dialog_notice).setMessage(R.string.report_dialog_draft_saved)
					.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}

					});
			Dialog dialog = alertDialogBuilder.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Sent on any dismissal, not only on OK, so receivers of this action run once
					// the notice closes.
					Intent intent = new Intent("after_save_report_action");

					context.sendOrderedBroadcast(intent, null);

				}

			});
			dialog.show();
		}
	}

	public void saveSearchHistory(Hotel hotel) {
		this.addSearchHistory(hotel.getId());
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public void setReportInput(ReportInput ri) {
		reportInput = ri;
	}

	public void setViewingAbtUs(AboutUs abtUs) {
		this.abtUs = abtUs;
	}

	public void setViewingHotel(Hotel hotel) {
		this.hotel = hotel;
	}

	public void setViewingNews(News news) {
		this.news = news;
	}

}
