/*
 * Represents a hotel as a HotelModel subclass, either parsed from a JSON record or rebuilt from
 * the result of getHotel(id). The JSON constructor reads scalar fields and per-language name,
 * address and remark maps, then syncs through addHotel, updateHotel or removeHotel depending on
 * whether the id exists and on is_deleted. Image name and path are derived from the id alone, not
 * from the stored picture path.
 */
package com.alnefen.had.unit;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alnefen.had.models.HotelModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hotel extends HotelModel {

    public static boolean forceUpdate = false;

    public static void setForceUpdate(boolean forceUpdate) {
        Hotel.forceUpdate = forceUpdate;
    }

    private  final String CLASSTAG = Hotel.class.getSimpleName();
    private int id;
    private String regId;
    private int districtId;
    private int typeId;
    private int numRoom;
    private String endOfLicence;
    private ArrayMap<String, String> remarkMap;
    private String telephone;
    private String fax;
    private String email;
    private double locationLat;
    private double locationLgt;
    private String imagePath;
    private String createTime;
    private String updateTime;
    private ArrayMap<String, String> nameMap;
    private ArrayMap<String, String> addressMap;



    private String updateImageTime;

    /**
     * 0 leads to an add or update and 1 to removal; any other value changes nothing for a known
     * hotel.
     */
    private int is_deleted;




    /**
     * Each WithLang getter returns null for a language absent from its map; remarkMap also lacks
     * languages whose remark was empty or the text null.
     */
    public String getNameWithLang(String lang) {
        return this.nameMap.getOrDefault(lang, null);
    }

    public String getAddressWithLang(String lang) {
        return this.addressMap.getOrDefault(lang, null);
    }
    public String getRemarkWithLang(String lang) {
        return this.remarkMap.getOrDefault(lang, null);
    }

    /**
     * Passes the result of getHotel(id) to another constructor and copies its fields; the maps are
     * shared with that temporary object, not copied, and is_deleted is not copied, so it stays 0.
     */
    public Hotel(Context context , int id) {
        super(context);
        Hotel hotel = new Hotel(context,getHotel(id));
        this.id = hotel.getId();
        this.regId = hotel.getRegId();
        this.districtId = hotel.getDistrictId();
        this.typeId = hotel.getTypeId();
        this.numRoom = hotel.getNumRoom();
        this.endOfLicence = hotel.getEndOfLicence();
        this.remarkMap = hotel.getRemarkMap();
        this.telephone  = hotel.getTelephone();
        this.fax = hotel.getFax();
        this.email = hotel.getEmail();
        this.locationLat = hotel.getLocationLat();
        this.locationLgt = hotel.getLocationLgt();
        this.imagePath = hotel.getImagePath();
        this.createTime = hotel.getCreateTime();
        this.updateTime = hotel.getUpdateTime();
        this.updateImageTime = hotel.getUpdateImageTime();
        this.nameMap = hotel.getNameMap();
        this.addressMap = hotel.getAddressMap();

    }

    /**
     * Assigns every field as given without touching the database; the maps are kept by reference
     * and is_deleted stays 0.
     */
    public Hotel(Context context,int id, String regId, int districtId, int typeId, int numRoom, String endOfLicence, ArrayMap<String, String> remarkMap, String telephone, String fax, String email, double locationLat, double locationLgt, String imagePath, String createTime, String updateTime, String updateImageTime, ArrayMap<String, String> nameMap, ArrayMap<String, String> addressMap) {
        super(context);
        this.id = id;
        this.regId = regId;
        this.districtId = districtId;
        this.typeId = typeId;
        this.numRoom = numRoom;
        this.endOfLicence = endOfLicence;
        this.remarkMap = remarkMap;
        this.telephone = telephone;
        this.fax = fax;
        this.email = email;
        this.locationLat = locationLat;
        this.locationLgt = locationLgt;
        this.imagePath = imagePath;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.updateImageTime = updateImageTime;
        this.nameMap = nameMap;
        this.addressMap = addressMap;
    }


    public Hotel(Context context, JSONObject jsonObject) {
        super(context);
        this.remarkMap = new ArrayMap<String, String>();
        this.nameMap = new ArrayMap<String, String>();
        this.addressMap = new ArrayMap<String, String>();

        try {
            this.id = jsonObject.getInt("id");
            this.regId = jsonObject.getString("reg_id");
            this.districtId = jsonObject.getInt("district_id");
            this.typeId = jsonObject.getInt("type_id");
            this.numRoom = jsonObject.getInt("no_room");
            // optString makes the licence end time optional: a missing key gives an empty string
            // instead of aborting the parse.
            this.endOfLicence = jsonObject.optString("licence_end_time");
            this.telephone = jsonObject.getString("tel");
            this.fax = jsonObject.getString("fax");
            this.email = jsonObject.getString("email");
            this.locationLat = jsonObject.getDouble("location_lat");
            this.locationLgt = jsonObject.getDouble("location_lgt");
            this.imagePath = jsonObject.getString("pic_path");
            this.createTime = jsonObject.getString("create_time");
            this.updateTime = jsonObject.getString("update_time");
            this.updateImageTime = jsonObject.getString("update_image_time");

            /* read is_deleted from jsonObject, default to 0 when missing */
            try {
                this.is_deleted = jsonObject.getInt("is_deleted");
            } catch (JSONException e) {
                e.printStackTrace();
                this.is_deleted = 0;
            }


            /* get JSON infos array to set fields */
            JSONArray jsonArray = jsonObject.getJSONArray("infos");
            for (int i = 0; i < jsonArray.length();i++) {
                JSONObject tmp = jsonArray.getJSONObject(i);
                String lang = tmp.getString("lang");
                nameMap.put(lang,tmp.getString("name"));
                addressMap.put(lang,tmp.getString("address"));
                // optString gives an empty string for a missing remark, and a JSON null can come
                // back as the text null, so both are filtered to keep only real remarks in
                // remarkMap.
                String remark = tmp.optString("remark");
                if (!"".equals(remark) && !"null".equals(remark) ) {
                    remarkMap.put(lang,remark);
                }

            }


            /* add this model to DB */
            if (!this.isExist(this.id)) {
                if (is_deleted == 0) {
                    addHotel(this.id, this.regId, this.districtId, this.typeId, this.numRoom, this.endOfLicence, this.remarkMap, this.telephone, this.fax, this.email, this.locationLat, this.locationLgt, this.imagePath, this.createTime, this.updateTime, this.updateImageTime,this.nameMap,this.addressMap);
                }
            }
            else {
                if (this.is_deleted == 0) {
                    updateHotel(this.id, this.regId, this.districtId, this.typeId, this.numRoom, this.endOfLicence, this.remarkMap, this.telephone, this.fax, this.email, this.locationLat, this.locationLgt, this.imagePath, this.createTime, this.updateTime, this.updateImageTime,this.nameMap,this.addressMap);
                }
                else if (is_deleted == 1) {
                    removeHotel(this.id);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public ArrayMap<String, String> getAddressMap() {
        return addressMap;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getEmail() {
        return email;
    }

    public String getEndOfLicence() {
        return endOfLicence;
    }

    public String getFax() {
        return fax;
    }

    public int getId() {
        return id;
    }

    /**
     * Id 42 gives 42.jpg; ImageStoreLocation uses this name for the cached map file.
     */
    public String getImageName() {
        return getId() + ".jpg";
    }

    /**
     * Built from the id, e.g. /public/hotel/images/42.jpg; the pic_path value read into imagePath
     * is never returned, and the id constructor copies this derived path into that field.
     */
    public String getImagePath() {
        return "/public/hotel/images/" + getId() + ".jpg";
    }

    public double getLocationLat() {
        return locationLat;
    }

    public double getLocationLgt() {
        return locationLgt;
    }

    public ArrayMap<String, String> getNameMap() {
        return nameMap;
    }

    public int getNumRoom() {
        return numRoom;
    }

    public String getRegId() {
        return regId;
    }

    public ArrayMap<String, String> getRemarkMap() {
        return remarkMap;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUpdateImageTime() {
        return updateImageTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Only these three fields have setters; changes stay in memory and are not written to the
     * database here.
     */
    public void setEndOfLicence(String endOfLicence) {
        this.endOfLicence = endOfLicence;
    }

    public void setRemarkMap(ArrayMap<String, String> remarkMap) {
        this.remarkMap = remarkMap;
    }

    public void setUpdateImageTime(String updateImageTime) {
        this.updateImageTime = updateImageTime;
    }

}
