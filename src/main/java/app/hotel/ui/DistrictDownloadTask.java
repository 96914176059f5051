/*
 * Runs one HotelImageDownloadTask per hotel of a district on the shared thread pool, with a
 * background loop that starts new ones as earlier ones end. The child tasks report through
 * postProgress, which drives the progress dialog on the UI thread. When the loop ends,
 * onPostExecute adds the district's name to a comma-separated preference list and switches the
 * row's download button to its finished image. It also marks the cached rows of child areas as
 * downloaded.
 */
package app.hotel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;

import com.had.guesthouse.R;
import com.alnefen.had.unit.District;
import com.alnefen.had.unit.Hotel;

import app.offlinemap.MapDownloadAdapter;
import app.util.LanguageHelper;
import app.util.PrefsHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// runs the download tasks of the hotels of a district, at most three at a time
public class DistrictDownloadTask extends AsyncTask<String, String, Void> {
    public Context context;
    /**
     * Holds the child tasks that are pending or running; finished or cancelled ones are removed,
     * and an empty list ends the polling loop in doInBackground.
     */
    public ArrayList<AsyncTask<Void, String, Void>> tasks = new ArrayList<>();
    public MapDownloadAdapter adapter;
    public District district;
    public ArrayList<Hotel> hotels;
    public ProgressDialog progressDialog;
    public View view;
    public DistrictDownloadTask(Context context, MapDownloadAdapter adapter, ProgressDialog progressDialog, District district, ArrayList<Hotel> hotels, View view, boolean stopAll) {
        this.context = context;
        this.adapter = adapter;
        this.district = district;
        this.hotels = hotels;
        this.progressDialog = progressDialog;
        this.view = view;
    }

    public int i = 0;
    @Override
    protected Void doInBackground(String... params) {
        // If building a child task throws, the dialog is dismissed but the loop below still runs
        // with the tasks added so far.
        try {
            for (Hotel hotel : hotels) {
                HotelImageDownloadTask loadTask = new HotelImageDownloadTask(this, hotel);
                tasks.add(loadTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
        // Example: 2 hotels give a limit of 2, while 7 hotels give 3 and leave 4 tasks pending.
        int taskLimit;
        if (tasks.size() < 3) {
            taskLimit = this.tasks.size();
        } else {
            taskLimit = 3;
        }

        for (int i = 0; i < taskLimit; i++) {
            // executeOnExecutor with the thread pool lets the children run in parallel instead of
            // queuing behind one another on AsyncTask's serial default executor.
            tasks.get(i).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Polls every 100 ms on this background thread until no child task remains.
        while (tasks.size() > 0) {
            ArrayList<AsyncTask> toRemove = new ArrayList<AsyncTask>();
            // On cancel only the running children are cancelled; pending ones were never started,
            // and clearing the list ends the loop.
            if (this.isCancelled()) {
                for (AsyncTask task : tasks) {
                    if (task.getStatus() == Status.RUNNING) {
                        task.cancel(true);
                    }
                }
                tasks.clear();
            } else {
                for (AsyncTask<Void, String, Void> task : tasks) {
                    //check which one is finished
                    if (task.getStatus() == AsyncTask.Status.FINISHED || task.isCancelled()) {
                        // Collected first and removed afterwards, because removing from the list
                        // while iterating it would throw ConcurrentModificationException.
                        toRemove.add(task);
                    }
                }
                for (AsyncTask task : toRemove) {
                    tasks.remove(task);
                }
                // put the task up to the maximum number of task
                for (int i = 0; i < toRemove.size(); i++) {
                    for (AsyncTask<Void, String, Void> task : tasks) {
                        // A task that is neither FINISHED nor RUNNING is still PENDING, and only a
                        // pending AsyncTask may be executed.
                        if (task.getStatus() != AsyncTask.Status.FINISHED && task.getStatus() != AsyncTask.Status.RUNNING) {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            break;
                        }
                    }
                }
                try {
                    // Keeps the loop from spinning; an interrupt is only printed and the loop goes
                    // on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask calls onCancelled instead of this method after a cancel, so a cancelled
        // download never records the district.
        SharedPreferences prefs = PrefsHolder.getInstance(context).getPreferences();
        String item = prefs.getString("pref_district_map_downloaded", "");
        List<String> items = new ArrayList<>();
        // if has stored values store them in list and add the selected district name in the list
        if (!item.isEmpty()) {
            items = new ArrayList<>(Arrays.asList(item.split(",")));
            if (!items.contains(district.getNameWithLang(LanguageHelper.getLanguage())))
                items.add(district.getNameWithLang(LanguageHelper.getLanguage()));
        } else {
            items.add(district.getNameWithLang(LanguageHelper.getLanguage()));
        }
        StringBuilder stringBuilder = new StringBuilder();

        // store preferences district for future
        if (items.size() > 0) {

            // One item is written without a comma; several get a trailing comma each, and the last
            // one is cut off, so [A, B, C] becomes "A,B,C".
            if (items.size() == 1) {
                stringBuilder.append(items.get(0).toString());
            } else {
                for (int i = 0; i < items.size(); i++) {
                    stringBuilder.append(items.get(i) + ",");
                }
                stringBuilder = new StringBuilder(stringBuilder.subSequence(0, stringBuilder.length() - 1)); // to remove the last ,
            }

            PrefsHolder.getInstance(context).putString("pref_district_map_downloaded", stringBuilder.toString());
        }

        ImageButton downloadBtn = ((ImageButton) view.findViewById(R.id.downloadBtn));
        downloadBtn.setImageResource(R.drawable.btn_finish); // when the download task finish change the btn to finish

        // Caches this row under its district so that a later parent download can reach it.
        adapter.viewCache.put(district, view);
        // Each cached district whose parent id equals this district's id gets its download button
        // hidden and the downloaded mark shown. The keys come from the cache itself, so each
        // lookup finds a view.
        if (adapter.areas.contains(district)) {
            for (District area : adapter.viewCache.keySet()) {
                if (area.getParentId() == district.getId()) {
                    adapter.viewCache.getOrDefault(area, null).findViewById(R.id.downloadBtn).setVisibility(View.INVISIBLE);
                    adapter.viewCache.getOrDefault(area, null).findViewById(R.id.downloaded).setVisibility(View.VISIBLE);
                }
            }
        }
        adapter.notifyDataSetInvalidated();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // values[0] must be an integer percentage string; anything else makes parseInt throw on
        // the UI thread.
        int progressValue = Integer.parseInt(values[0]);
        progressDialog.setProgress(progressValue);
        // At exactly 100 the dialog closes, and the adapter's listener, if set, refreshes its
        // progress bar.
        if (progressValue == 100) {
            progressDialog.dismiss();
            if (adapter.listener != null)
                adapter.listener.updateProgressBar();
            adapter.notifyDataSetInvalidated();
            adapter.notifyDataSetChanged();
        }
    }

    // lets the download tasks of the hotels report their progress through this task
    public static void postProgress(DistrictDownloadTask task, String[] values) {
        // publishProgress is protected, so this static method in the same class lets the child
        // tasks call it. The values arrive on the UI thread in onProgressUpdate.
        task.publishProgress(values);
    }
}
