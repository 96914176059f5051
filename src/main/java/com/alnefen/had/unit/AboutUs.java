/*
 * Holds one about-us entry parsed from JSON: an id plus a name and a content text for each
 * language code listed under infos. The constructor fills two maps keyed by the same lang value,
 * and the two ByLang getters read them back, returning null for a language that was not present.
 */
package com.alnefen.had.unit;

import androidx.collection.ArrayMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs {
    private final String classTag = this.getClass().getSimpleName();
    private String id;
    private ArrayMap<String, String> nameMap;
    private ArrayMap<String, String> contentMap;
    private String infos;

    public String getNameByLang(String lang) {
        return this.nameMap.getOrDefault(lang, null);
    }

    public String getContentByLang(String lang) {
        return this.contentMap.getOrDefault(lang, null);
    }


    /**
     * Any JSONException stops parsing where it occurs, so values read before the bad key stay set
     * and later entries stay missing; a repeated lang overwrites the earlier name and content.
     */
    public AboutUs(JSONObject jsonObject) {

        /* construct objective intialize */
        this.nameMap = new ArrayMap<String, String>();
        this.contentMap = new ArrayMap<>();


        try {
            this.id = jsonObject.getString("id");

            /* get JSON infos array to set fields */
            JSONArray jsonArray = jsonObject.getJSONArray("infos");
            for (int i = 0; i < jsonArray.length();i++) {
                JSONObject tmp = jsonArray.getJSONObject(i);
                String lang = tmp.getString("lang");
                String name = tmp.getString("name");
                String content = tmp.getString("content");
                nameMap.put(lang,name);
                contentMap.put(lang,content);
            }


        }  catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ArrayMap<String, String> getContentMap() {
        return contentMap;
    }

    public String getId() {
        return id;
    }

    public String getInfos() {
        return infos;
    }

    public ArrayMap<String, String> getNameMap() {
        return nameMap;
    }
}
