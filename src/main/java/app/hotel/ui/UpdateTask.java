package app.hotel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.had.guesthouse.R;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.JSONStoreLocation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppConstants;

/**
 * Imports hotel records from the stored hotel.json into Hotel objects while showing determinate
 * progress, then records the update time and shows a success dialog (an error one when hotel.json
 * can't be read); closing it opens Welcome.
 * The context must be a PreLoading, because doInBackground and the dialog's listener cast it.
 */
public class UpdateTask extends AsyncTask<String, String, String> {
    public Context context;
    public ProgressDialog progressDialog;

    public UpdateTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
        // The dialog passed in is replaced by a new one built here, so the caller's instance is
        // never shown or updated by this task.
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage(context.getResources().getString(R.string.init_hotel_info));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        System.out.println("update task");
    }

    @Override
    public String doInBackground(String[] strings) {
        JSONArray jsonArray = null;
        try {

            //fetch type and district list
            new HotelTypeLoadTask(context).execute("https://data.example/type");
            // These two loads are started here and not awaited, so the hotel import below does not
            // wait for the type and district lists.
            new DistrictLoadTask(context).execute("https://data.example/district");


            JSONStoreLocation storeLocation = new JSONStoreLocation(context);
            jsonArray = new JSONArray(AppConstants.read(storeLocation.getJSONPath("hotel.json")));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // If reading or parsing hotel.json threw, nothing is imported, and the update flag and
        // time stay as they were; the dialog then says it failed.
        if (jsonArray == null) {
            return "error";
        }
        int j = 0;

        int maxSize = jsonArray.length();
        JSONObject json_data;
        // Force update is switched on only around the loop and switched off after it; if an
        // exception escapes the loop, it stays on.
        Hotel.setForceUpdate(true);
        for (int i = 0; i < jsonArray.length(); i++) {
            j++;
            try {
                // Pull items from the array
                json_data = jsonArray.getJSONObject(i);
                new Hotel(context, json_data);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Progress is published in finally, so a record that fails to parse still advances
                // the count. Example: record 3 of 8 gives 3*100/8 = 37 percent.
                publishProgress("" + j * 100 / maxSize, String.valueOf(j), String.valueOf(maxSize));

            }
        }
        Hotel.setForceUpdate(false);

        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date().getTime());
        ((MainActivity) context).prefs().edit().putString("APP_UPDATE_TIME", currentDateTimeString).commit();
        ((MainActivity) context).setPrefBoolean("UPDATE_VERSION_NOTIFICATION", false);

        return null;
    }

    /**
     * values holds [percent, done, total]; the message shows "(done/total)" only when both counts
     * are present.
     */
    public void onProgressUpdate(String... values) {
        progressDialog.setProgress(Integer.parseInt(values[0]));
        if (values[1] != null && values[2] != null) {
            progressDialog.setMessage(context.getResources().getString(R.string.init_hotel_info) + "(" + values[1] + "/" + values[2] + ")");
        }
    }

    public void onPostExecute(String result) {
        progressDialog.dismiss();
        android.app.AlertDialog.Builder builder = new  android.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.update_dialog_title)
                .setMessage(result == null ? R.string.update_success : R.string.msg_error)
                .setPositiveButton(R.string.dialog_ok, new DismissClickListener(this));
        AlertDialog succesDialog = builder.create();
        succesDialog.setOnDismissListener(new PreLoadingDismissListener(this));
        System.out.println("succesDialog!!");
        succesDialog.show();

        super.onPostExecute(result);
    }
}
