/*
 * Generic task that GETs the URL given as the first execute argument through HttpClientFactory's
 * client and parses the body as a JSONArray, or else as a JSONObject. The request carries User's
 * shared cookie store, so session cookies persist across requests. The parsed value is kept in
 * result and passed to onPostExecute, which subclasses such as DistrictLoadTask override. The cast
 * to T is unchecked, so T must match the shape the server returns.
 */
package app.hotel.ui;

import android.os.AsyncTask;

import com.alnefen.had.unit.User;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestTask<T> extends AsyncTask<String, Void, T> {
    /**
     * Holds the last parsed value; it stays null if the request, reading or parsing fails.
     */
    public T result;
    /**
     * Uses the runtime class, so each subclass gets its own simple name.
     */
    public final String tag = this.getClass().getSimpleName();

    public JsonRequestTask() {
    }

    @Override
    protected T doInBackground(String... params) {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY); // set thread to max priority
        // Only the first argument is used.
        String url = params[0];
        HttpClient httpclient = null;
        try {
            httpclient = HttpClientFactory.createHttpClient();
            // Prepare a request object
            HttpGet httpget = new HttpGet(url);

            httpget.setHeader("Accept", "application/json");
            httpget.setHeader("Content-type", "application/json");

            // Creates the store once, so all later requests share the same cookies.
            if (User.getInstance().getCookies() == null) {
                User.getInstance().setCookieStore(new BasicCookieStore());
            }
            // Execute the request
            HttpContext localContext = new BasicHttpContext();
            HttpClientContext clientContext = new HttpClientContext(localContext);
            // With the store set as the context's COOKIE_STORE, the client sends cookies from it
            // and saves Set-Cookie headers from the response into it.
            localContext.setAttribute(ClientContext.COOKIE_STORE, User.getInstance().getCookies());
            System.out.println("cookieStore before" + User.getInstance().getCookies());
            HttpResponse response;

            response = httpclient.execute(httpget, clientContext);
            System.out.println("cookieStore" + User.getInstance().getCookies());

            // A response without an entity throws here; the outer catch handles it and result
            // stays null.
            InputStream instream = response.getEntity().getContent();
            if (instream != null) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();

                String line = null;
                try {
                    // readLine drops line breaks, so lines are joined directly; JSON treats
                    // newlines only as whitespace, so parsing is unaffected.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    // Closes the stream even when reading fails.
                    instream.close();
                }
                String json = sb.toString();
                // The response may be a JSON array or a JSON object
                try {
                    result = (T) new JSONArray(json);
                } catch (JSONException e) { // error then assume is json object
                    result = (T) new JSONObject(json);
                }
            }
        } catch (Exception e) {
            // In case of any IO errors, we want to see what happened in order to handle these
            e.printStackTrace();
        }

        return result;
    }


    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);

    }
}
