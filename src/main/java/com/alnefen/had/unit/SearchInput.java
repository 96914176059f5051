/*
 * Holds the four text fields of a hotel search form, each found inside its row container, together
 * with district, area and type ids that callers set. One constructor searches an activity's layout
 * and the other a given view. The getters read the text fields at call time, so they return
 * whatever is on screen when called.
 */
package com.alnefen.had.unit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.had.guesthouse.R;

public class SearchInput {
    private EditText hotelNo, hotelName, hoteltel, hotelKeyword;
    /**
     * The three ids stay 0 until their setters are called.
     */
    private int districtId;
    private int areaId;
    private int typeId;

    /**
     * c must be an Activity, or the cast throws ClassCastException; l1 to l4 are the row container
     * ids.
     */
    public SearchInput(Context c, int l1, int l2, int l3, int l4) {
        hotelNo = (EditText) ((Activity) c).findViewById(l1).findViewById(R.id.noRoweditText1);
        hotelName = (EditText) ((Activity) c).findViewById(l2).findViewById(R.id.nameRoweditText1);
        hoteltel = (EditText) ((Activity) c).findViewById(l3).findViewById(R.id.telRowEditText1);
        hotelKeyword = (EditText) ((Activity) c).findViewById(l4).findViewById(R.id.keywordRowEditText1);
    }

    /**
     * Same lookups as the Activity form, rooted at the given view, for layouts that are not an
     * activity's content.
     */
    public SearchInput(View c, int l1, int l2, int l3, int l4) {
        hotelNo = (EditText) c.findViewById(l1).findViewById(R.id.noRoweditText1);
        hotelName = (EditText) c.findViewById(l2).findViewById(R.id.nameRoweditText1);
        hoteltel = (EditText) c.findViewById(l3).findViewById(R.id.telRowEditText1);
        hotelKeyword = (EditText) c.findViewById(l4).findViewById(R.id.keywordRowEditText1);
    }

    public int getAreaId() {
        return areaId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getHotelKeyword() {
        return hotelKeyword.getText().toString();
    }

    public String getHotelName() {
        return hotelName.getText().toString();
    }

    public String getHotelNo() {
        return hotelNo.getText().toString();
    }

    public String getHoteltel() {
        return hoteltel.getText().toString();
    }

    public int getTypeId() {
        return typeId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
