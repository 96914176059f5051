/*
 * Handles the JsonRequestTask result on the UI thread after the parent's own handling. A null
 * array does nothing, and each element goes to the Type constructor that takes a JSONObject.
 */
package app.hotel.ui;

import android.content.Context;

import com.alnefen.had.unit.Type;

import org.json.JSONArray;
import org.json.JSONException;

/** Stores the hotel types the server lists. */
public class HotelTypeLoadTask extends JsonRequestTask<JSONArray> {
    public Context context;

    public HotelTypeLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        super.onPostExecute(result);
        if (result != null) {
            for (int i = 0; i < result.length(); i++) {
                try {
                    // The new Type is not kept. A JSONException on one element is logged and the
                    // loop moves on to the next element.
                    new Type(context, result.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
