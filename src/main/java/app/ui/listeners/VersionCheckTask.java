/*
 * Checks for newer server data during preloading. In the background it GETs the given URL, parses
 * the body as a DBUpdate and compares its last-update time with the stored one. On the main thread
 * it then picks the next PreLoading step from updateType: the update dialog, Welcome, a local data
 * check or a hotel data download.
 */
package app.ui.listeners;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import android.os.AsyncTask;

import app.hotel.ui.HttpClientFactory;
import app.util.PrefsHolder;
import app.ui.listeners.prefs.RequestState;

import com.google.gson.Gson;
import com.alnefen.had.PreLoading;
import com.alnefen.had.unit.DBUpdate;
import com.alnefen.had.unit.JsonResult;

import java.io.IOException;
import java.text.ParseException;

public class VersionCheckTask extends AsyncTask<String, Integer, Boolean> {
    public final PreLoading loading;
    public DBUpdate updateInfo;

    public VersionCheckTask(PreLoading loading) {
        this.updateInfo = new DBUpdate();
        this.loading = loading;
    }

    @Override
    protected Boolean doInBackground(String ... urls) {
        JsonResult jsonResult = new JsonResult();
        // Only the first URL is used; execute called with no arguments throws here.
        String url = urls[0];
        HttpClient httpClient = HttpClientFactory.createHttpClient();
        RequestState requestState;
        try {
            HttpGet request = new HttpGet(url);
            HttpEntity entity = httpClient.execute(request).getEntity();
            String body = entity != null ? EntityUtils.toString(entity) : "";
            // An empty body, or one that contains Fatal error, counts as a connection error, so no
            // parse or time check runs.
            if (body.isEmpty() || body.contains("Fatal error")) {
                requestState = RequestState.Connection_Error;
            } else {
                jsonResult.setState(0);
                jsonResult.setMsg(body);
                requestState = RequestState.Success;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            requestState = RequestState.General_Error;
        }
        if (requestState == RequestState.Success) {
            String message = jsonResult.getMsg();
            DBUpdate parsed = new DBUpdate();
            try {
                if (!message.isEmpty()) {
                    // If Gson throws on a malformed body, the empty DBUpdate stays, and its
                    // getLastupdate is what later steps compare and store.
                    parsed = new Gson().fromJson(message, DBUpdate.class);
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            this.updateInfo = parsed;
            // With a saved time, the result is the comparison. With none, the server time is saved
            // and the result is false, so a first run never reports an update.
            if (this.loading.preferenceManager.getUpdateTime() != null && !this.loading.preferenceManager.getUpdateTime().equals("")) {
                try {
                    // A positive result means the server data is newer than the stored update time.
                    return this.loading.dataStore.compareTime(this.loading.preferenceManager.getUpdateTime(), this.updateInfo.getLastupdate()) > 0;
                }
                catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
            } else {
                PrefsHolder prefs = this.loading.preferenceManager;
                String lastUpdate = this.updateInfo.getLastupdate();
                (prefs.editor = prefs.preferences.edit()).putString("pref_update_time", lastUpdate);
                prefs.editor.commit();
            }
        }
        // Every failure path also ends here with false.
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean hasUpdate) {
        super.onPostExecute(hasUpdate);
        // A true result forces updateType 0 and keeps the server time in updateTime; otherwise
        // updateType keeps the value PreLoading already had.
        if (hasUpdate) {
            this.loading.updateType = 0;
            this.loading.updateTime = this.updateInfo.getLastupdate();
        }
        switch (this.loading.updateType) {
            default: {
                this.loading.checkLocalData();
                return;
            }
            case 2: {
                this.loading.openWelcome();
                return;
            }
            case 1: {
                if (!this.loading.skipDialog) {
                    this.loading.showUpdateDialog();
                    this.loading.updateDialog.show();
                    return;
                }
                // With skipDialog set, types 1 and 0 skip the dialog and leave the switch to reach
                // downloadHotelData.
                break;
            }
            case 0: {
                if (!this.loading.skipDialog) {
                    this.loading.showUpdateDialog();
                    this.loading.updateDialog.show();
                    return;
                }
                break;
            }
        }
        this.loading.downloadHotelData();
    }
}
