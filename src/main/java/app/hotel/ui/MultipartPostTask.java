/*
 * Sends a multipart POST to the URL given as the first execute argument, built from the name/value
 * pairs passed at construction. Each non-empty report_image value is read as a local file path and
 * sent as a numbered JPEG part; every other pair becomes a UTF-8 text part. The request carries
 * User's shared cookie store. The whole response body comes back as one string, and onPostExecute
 * hands it on the UI thread to the callback, if one is set; it is null when any step failed.
 */
package app.hotel.ui;

import android.os.AsyncTask;

import com.alnefen.had.unit.User;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class MultipartPostTask extends AsyncTask<String, Boolean, String> {
    /**
     * May be null, in which case the result is dropped.
     */
    public ResultCallback<String> callback;
    public final String tag = MultipartPostTask.class.getSimpleName();
    /**
     * Inside doInBackground the parameter params means the execute arguments, so these pairs are
     * reached through this.params.
     */
    public List<NameValuePair> params;

    public MultipartPostTask(ResultCallback<String> resultCallback, List<NameValuePair> params) {
        this.callback = resultCallback;
        this.params = params;
    }

    @Override
    protected void onPostExecute(String result) {
        if (this.callback != null) {
            this.callback.onResult(result);
        }
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        String materialResult = null;
        List<NameValuePair> list = this.params;
        HttpClient httpClient = HttpClientFactory.createHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
            // Browser-compatible mode writes part headers the way browsers do.
            multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // every image gets its own numbered part
            int imageIndex = 1;
            for (int i = 0; i < list.size(); i++) {

                if (list.get(i).getName().equals("report_image")) {
                    if (list.get(i).getValue() == null || list.get(i).getValue().isEmpty()) {
                        continue;
                    }
                    String fileLocation = list.get(i).getValue();
                    File file = new File(fileLocation);

                    // The JPEG content type and the file name are fixed whatever the file is. The
                    // file is only read when the request is sent, so a missing file fails in
                    // execute and ends in the catch below.
                    multipartEntity.addPart("report_image" + imageIndex, new FileBody(file, ContentType.IMAGE_JPEG, "serverWillChangeTheName.jpg"));
                    imageIndex++;
                } else {
                    multipartEntity.addPart(list.get(i).getName(), new StringBody(list.get(i).getValue(), ContentType.create("text/plain", "UTF-8")));
                }
            }

            httpPost.setEntity(multipartEntity.build());

            InputStream stream = null;
            HttpResponse response = null;
            HttpContext localContext = new BasicHttpContext();
            HttpClientContext clientContext = new HttpClientContext(localContext);
            // Shares User's cookie store, so the session cookies from earlier requests are sent
            // with the upload.
            localContext.setAttribute(ClientContext.COOKIE_STORE, User.getInstance().getCookies());

            // Execute the request
            response = httpClient.execute(httpPost, clientContext);

            stream = response.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) builder.append(line);
            if (stream != null) stream.close();
            materialResult = new String(builder);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return materialResult;
    }
}
