/*
 * Represents a district as a DistrictModel subclass, built three ways: from a JSON object, which
 * also saves it through addDistrict or updateDistrict; from the result of getDistrict(id); or as a
 * synthetic All entry whose size sums the top-level districts. Names are kept per language code in
 * nameMap. The static forceUpdate flag is shared by every instance and decides whether JSON
 * parsing overwrites a district whose id already exists.
 */
package com.alnefen.had.unit;

import android.content.Context;

import app.data.DistrictRepository;

import androidx.collection.ArrayMap;

import com.alnefen.had.models.DistrictModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class District extends DistrictModel{

    private int id;
    private int parentId;
    private String downloadTime;
    private int downloadSize;
    private ArrayMap<String, String> nameMap;

    /**
     * Static, so one call to setForceUpdate affects every later JSON construction until it is
     * reset; false leaves existing rows unchanged.
     */
    public static boolean forceUpdate = false;

    public static void setForceUpdate(boolean forceUpdate) {
        District.forceUpdate = forceUpdate;
    }

    public String getNameWithLang(String lang) {
        return this.nameMap.getOrDefault(lang, null);
    }

    /* constructor for the ALL district */
    public District(Context context) {
        super(context);
        this.nameMap = new ArrayMap<String, String>();
        // The -1 ids only mark this entry; downloadTime is never set and stays null.
        this.id = -1;
        this.parentId = -1;

        /* get total districtSize */
        DistrictRepository districtRepository = new DistrictRepository(context);
        // For example, top-level sizes 120 and 80 give a downloadSize of 200; an empty list leaves
        // it at 0.
        ArrayList<District> districts = districtRepository.getTopLevelDistricts();
        this.downloadSize = 0;
        for (District district : districts) {
            this.downloadSize += district.getDownloadSize();
        }

        /* other field are invalid */
        this.nameMap.put("en", "All");
        this.nameMap.put("tc", "全部");
        this.nameMap.put("sc", "全部");

    }

    /**
     * Passes the result of getDistrict(id) to another constructor and copies that object's fields,
     * sharing its nameMap rather than copying it.
     */
    public District(Context context , int id) {
        super(context);
        District district = new District(context,getDistrict(id));
        this.id = district.getId();
        this.parentId = district.getParentId();
        this.downloadTime = district.getDownloadTime();
        this.downloadSize = district.getDownloadSize();
        this.nameMap = district.getNameMap();
    }

    public District(Context context , JSONObject jsonObject) {
        super(context);
        this.nameMap = new ArrayMap<String, String>();
        try{
            this.id = jsonObject.getInt("id");
            this.parentId = jsonObject.getInt("parent_id");
            this.downloadTime = jsonObject.getString("download_time");
            this.downloadSize = jsonObject.getInt("download_size");

            /* get JSON infos array to set fields */
            JSONArray jsonArray = jsonObject.getJSONArray("infos");
            for (int i = 0; i < jsonArray.length();i++) {
                JSONObject tmp = jsonArray.getJSONObject(i);
                String lang = tmp.getString("lang");
                String name = tmp.getString("name");
                nameMap.put(lang,name);

            }


            /* add this model to DB */
            if (!this.isExist(this.id)) {
                addDistrict(this.id , this.parentId , this.downloadTime , this.downloadSize , this.nameMap );
            }
            else if (forceUpdate) {
                updateDistrict(this.id , this.parentId , this.downloadTime , this.downloadSize , this.nameMap );
            }


        }
        catch (JSONException e) {
            e.printStackTrace();
        }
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
