/*
 * Returns paths inside a JSON folder under the external cache directory, creating that folder on
 * each call if it does not exist. With no argument it returns the folder itself; with a name it
 * appends that name, so hotels.json gives the cache directory plus /JSON/hotels.json.
 */
package com.alnefen.had.unit;

import android.content.Context;

import java.io.File;

public class JSONStoreLocation {

    private String json = "JSON";
    private Context context = null;

    public JSONStoreLocation(Context context) {
        this.context = context;
    }

    public String getJSONPath() {
        File dir = new File(context.getExternalCacheDir() + File.separator + this.json);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return context.getExternalCacheDir() + File.separator + this.json;
    }


    public String getJSONPath(String name) {
        File dir = new File(context.getExternalCacheDir() + File.separator + this.json);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return context.getExternalCacheDir() + File.separator + this.json + File.separator + name;
    }

}
