/*
 * Fetches a JSON array of districts through JsonRequestTask and builds a District from each
 * element while District's force-update flag is on, then turns the flag off.
 */
package app.hotel.ui;

import android.content.Context;

import com.alnefen.had.unit.District;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictLoadTask extends JsonRequestTask<JSONArray> {
    public Context context;

    public DistrictLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(JSONArray result) {

        super.onPostExecute(result);
        District.setForceUpdate(true);
        // A null result from a failed request still switches the flag on and off; a malformed
        // element is skipped and the rest are still built.
        if (result != null) {
            for (int i = 0; i < result.length(); i++) {
                try {
                    JSONObject jsonDistrict = result.getJSONObject(i);
                    new District(context, jsonDistrict);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        District.setForceUpdate(false);
    }
}
