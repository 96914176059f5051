/*
 * On first start, fires the hotel-type and district loads as separate tasks, then reads a locally
 * stored hotel.json array and builds a Hotel from each element. Each element advances a horizontal
 * progress dialog. It then sets DATABASE_INIT and saves APP_UPDATE_TIME in preferences, dismisses
 * the dialog and calls openWelcome. The context is cast to both MainActivity and PreLoading.
 */
package app.hotel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.had.guesthouse.R;
import com.alnefen.had.PreLoading;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.JSONStoreLocation;

import app.util.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Init the database
 */
public class PreLoadingTask  extends AsyncTask<String, String, String> {
    public ProgressDialog progressDialog;
    public Context context;
    /**
     * Must be called on the UI thread because it shows the dialog. The dialog passed in is
     * replaced by a new non-cancelable one.
     */
    public PreLoadingTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage(context.getResources().getString(R.string.init_hotel_info));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setCancelable(false);

        this.progressDialog.show();

    }

    @Override
    protected String doInBackground(String... params) {
        JSONArray jsonArray = null;
        try {
            // Both loads are started and not awaited, so their results may arrive after the hotels
            // are built, or after this task ends.
            new HotelTypeLoadTask(context).execute("https://api1.lodging.example/type");
            new DistrictLoadTask(context).execute("https://api1.lodging.example/district");
            // If the file does not parse, jsonArray stays null; the NullPointerException at
            // length() is caught below, and the preference writes are skipped. onPostExecute still
            // opens the welcome screen.
            jsonArray = new JSONArray(AppConstants.read(new JSONStoreLocation(context).getJSONPath("hotel.json")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            int length = jsonArray.length();
            int i = 0;
            // i counts every element, failed ones too, because progress is published in finally.
            // Example: with 8 hotels the third gives 3*100/8 = 37 by integer division and the
            // message "(3/8)"; the last gives 100.
            for (int location = 0; location < jsonArray.length(); location++) {
                i++;
                try {
                    JSONObject jsonHotel = jsonArray.getJSONObject(location);
                    new Hotel(context, jsonHotel);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // With an empty array the loop never runs, so length is never used as a
                    // divisor.
                    publishProgress("" + (i * 100 / length), String.valueOf(i), String.valueOf(length));
                }

            }
            ((MainActivity)context).prefs().edit().putBoolean("DATABASE_INIT", true).commit();
            // The timestamp uses the device's default locale and time zone.
            String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date().getTime());
            ((MainActivity) context).prefs().edit().putString("APP_UPDATE_TIME", updateTime).commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        System.out.println(Integer.parseInt(values[0]));
        progressDialog.setProgress(Integer.parseInt(values[0]));
        // values[0] is the percent, values[1] the count so far and values[2] the total; both
        // counts are always set by the publishProgress call above.
        if (values[1] != null && values[2] != null)
            progressDialog.setMessage(context.getResources().getString(R.string.init_hotel_info) + "(" + values[1] + "/" + values[2] + ")");
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread once doInBackground returns, even after a failed load.
        progressDialog.dismiss();
        ((PreLoading)context).openWelcome();
        super.onPostExecute(s);
    }
}
