/*
 * Prepares hotel data before the welcome screen opens. onCreate reads two intent extras, creates
 * one ProgressDialog that is passed to each download, update and preloading task, and starts a
 * version check. checkLocalData chooses between a full hotel.json download, a PreLoadingTask run
 * or a delayed switch to Welcome. downloadHotelData fetches data newer than the stored update
 * time. Tasks that get this activity as their Callback end in accept(), which runs UpdateTask when
 * an update flag is set in prefs() and PreLoadingTask otherwise.
 */
package com.alnefen.had;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.hotel.ui.Callback;
import app.hotel.ui.DownloadTask;
import app.hotel.ui.MainActivity;
import app.hotel.ui.PreLoadingTask;
import app.hotel.ui.UpdateTask;
import app.ui.listeners.VersionCheckTask;
import app.util.DataStore;
import app.util.PrefsHolder;

import app.util.NetworkUtils;

import com.had.guesthouse.R;
import com.alnefen.had.unit.JSONStoreLocation;

import java.io.File;

public class PreLoading extends MainActivity implements Callback {

	public final String TAG = PreLoading.class.getSimpleName();
	public Context context;

	public ProgressDialog progressDialog;
	public Dialog updateDialog;

	public DataStore dataStore;
	public PrefsHolder preferenceManager;
	public Callback taskCallback;

	/**
	 * Value of the GCM_UPDATE_TYPE extra, or -1 when the intent lacks it.
	 */
	public int updateType;
	/**
	 * The update dialog's OK button writes this to pref_update_time only when it is non-null and
	 * not blank.
	 */
	public String updateTime;

	public boolean skipDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_loading);
		context = this;
		// The same object as this; downloadHotelData hands it to DownloadTask as the callback.
		taskCallback = this;
		preferenceManager = PrefsHolder.getInstance(this);
		dataStore = new DataStore();
		progressDialog = new ProgressDialog(this);

		Intent i = getIntent();
		updateType = i.getIntExtra("GCM_UPDATE_TYPE", -1);
		skipDialog = i.getBooleanExtra("skip_dialog", false);

		new VersionCheckTask(this).execute("https://api.lodging-app.example/version.php?os=android");
	}

	public final void downloadHotelData() {
		//Download file from server
		// The query uses the stored update time from preferenceManager.
		String updateUrl = "https://api.lodging-app.example/hotels?update_time=" + preferenceManager.getUpdateTime();

		// This is the same directory in which checkLocalData looks for hotel.json.
		String saveDir = new JSONStoreLocation(context).getJSONPath();
		String fileName = "hotel.json";

		DownloadTask hotelDataTask = new DownloadTask(taskCallback, updateUrl, saveDir, fileName, progressDialog);
		hotelDataTask.execute();
	}

	public void openWelcome(){
		finish();
		Intent intent = new Intent(getApplicationContext(), Welcome.class);
		// With CLEAR_TOP, if a Welcome already exists in the task, the activities above it are
		// removed instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}


	public void checkLocalData() {
		JSONStoreLocation jb;
		try {
			jb = new JSONStoreLocation(context);

			String jPath = jb.getJSONPath();
			// A full download runs only when hotel.json is missing and JSON_DOWNLOAD_COMPLETE is
			// still false. A missing file with the flag true falls to the else branch. When
			// offline, neither online branch starts anything, so the screen stays as it is.
			if (!new File(jPath+File.separator+"hotel.json").exists() && !prefs().getBoolean("JSON_DOWNLOAD_COMPLETE", false)) {
				if (NetworkUtils.isOnline(context)) {
					new DownloadTask(this, "https://api.lodging-app.example/hotels", jPath, "hotel.json", progressDialog).execute();
				}
			}
			else
			{
				// The data exists but the database was not marked initialized, so PreLoadingTask
				// runs and is kept in updateCheckTask.
				if(!prefs().getBoolean("DATABASE_INIT", false)){
					if (NetworkUtils.isOnline(context)) {
						updateCheckTask = new PreLoadingTask(this, progressDialog);
						updateCheckTask.execute();
					}
				}else{
					/* Open the welcome screen after a short delay. */
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							openWelcome();
						}
					}, 1500);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.update_dialog_title)
		.setMessage(R.string.update_dialog_content)
		.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A null, empty or whitespace-only updateTime leaves the stored value as it was,
				// and the download below still runs.
				if (updateTime != null && !updateTime.trim().equals("")) {
					preferenceManager.editor = preferenceManager.preferences.edit();
					preferenceManager.editor.putString("pref_update_time", updateTime);
					preferenceManager.editor.commit();
				}
				downloadHotelData();
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.update_dialog_later, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openWelcome();
				dialog.dismiss();
			}
		});

		// The dialog is built and kept in updateDialog but is not shown here.
		updateDialog = builder.create();
		// Back or an outside touch cancels the dialog, and that path also goes to Welcome, like
		// the Later button.
		updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				openWelcome();
			}
		});
	}

	public void runPostLoadTasks() {
		// Either update flag selects UpdateTask; with both flags false, PreLoadingTask runs
		// instead.
		if (prefs().getBoolean("UPDATE_VERSION_NOTIFICATION", false) || prefs().getBoolean("UPDATE_OFFLINE_MAP_NOTIFICATION", false)) {
			System.out.println("onTaskDone---update");
			new UpdateTask(this, progressDialog).execute();
		} else {
			new PreLoadingTask(this, progressDialog).execute();
		}
	}
	@Override
	public void onResume(){
		System.out.println("onResume: init()");
		super.onResume();
	}

	@Override
	public void accept(Object obj) {
		runPostLoadTasks();
	}

	/**
	 * Assigned only in checkLocalData's DATABASE_INIT branch; it is null until then.
	 */
	public PreLoadingTask updateCheckTask;

}
