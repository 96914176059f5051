/*
 * Parses a JSON array of area and district records into a map from a top-level area id to the
 * Districts under it. A record with parent id 0 creates an empty list for its own id; any other
 * record becomes a District, which also stores it, and is appended under its parent id. The scalar
 * fields are overwritten by each record and nameMap accumulates across records, so a later
 * record's name replaces an earlier one per language and the fields reflect the last record read.
 */
package com.alnefen.had.unit;

import android.content.Context;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictArea {
    private int id;
    private int parentId;
    private String downloadTime;
    private int downloadSize;
    private ArrayMap<String, String> nameMap;
    private ArrayMap<Integer, ArrayList<District>> districtAreaMap;

    public DistrictArea(Context context, JSONArray jsonArray) {

        /* construct objective intialize */
        this.nameMap = new ArrayMap<String, String>();
        this.districtAreaMap = new ArrayMap<>();
        // Each record has its own try, so a malformed entry is skipped and the loop carries on
        // with the next one.
        for (int j = 0; j < jsonArray.length();j++){
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(j);
                this.id = jsonObject.getInt("id");
                this.parentId = jsonObject.getInt("parent_id");
                this.downloadTime = jsonObject.getString("download_time");
                this.downloadSize = jsonObject.getInt("download_size");

            /* get JSON infos array to set fields */
                JSONArray subjsonArray = jsonObject.getJSONArray("infos");
                for (int i = 0; i < subjsonArray.length(); i++) {
                    JSONObject tmp = subjsonArray.getJSONObject(i);
                    String lang = tmp.getString("lang");
                    String name = tmp.getString("name");
                    nameMap.put(lang, name);
                }

                /* a parent id of 0 marks a top-level area; a district may come before it */
                if (this.parentId == 0) {
                    this.districtAreaMap.putIfAbsent(this.id, new ArrayList<District>());
                }
                else {
                    // computeIfAbsent lets a child come before its parent: for [district 5 under
                    // 2, area 2] the first record creates key 2 holding district 5, and
                    // putIfAbsent then keeps that list instead of replacing it.
                    this.districtAreaMap.computeIfAbsent(this.parentId, parent -> new ArrayList<District>()).add(new District(context,jsonObject));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayMap<Integer, ArrayList<District>> getDistrictAreaMap() {
        return districtAreaMap;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public int getId() {
        return id;
    }

    public ArrayMap<String, String> getNameMap() {
        return nameMap;
    }

    public int getParentId() {
        return parentId;
    }

}
