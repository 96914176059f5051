/*
 * POSTs the body given at construction as a JSON string entity to the given URL on a background
 * thread. It uses a new client from HttpClientFactory and returns the raw HttpResponse. Execute
 * arguments are ignored.
 */
package app.hotel.ui;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpRequestTask extends AsyncTask<String, HttpResponse, HttpResponse> {
    public String url;
    public String body;

    public HttpRequestTask(String url, String body) {
        this.url = url;
        this.body = body;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HttpResponse doInBackground(String... params) {
        HttpResponse response = null;
        HttpClient httpclient = HttpClientFactory.createHttpClient();
        HttpEntityEnclosingRequestBase request = new HttpPost(url);
        try {
            // The APPLICATION_JSON content type sets the Content-Type header with a UTF-8 charset.
            StringEntity entity = new StringEntity(body, ContentType.APPLICATION_JSON);
            request.setEntity(entity);
            response = httpclient.execute(request);
            // Reads the response body to its end and discards the text, so the returned response's
            // content stream has already been consumed.
            EntityUtils.toString(response.getEntity());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the request fails with a protocol or I/O error.
        return response;
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(HttpResponse... values) {
        super.onProgressUpdate(values);
    }
}
