package com.alnefen.had;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.data.DistrictRepository;
import app.data.HotelRepository;
import app.util.DataStore;
import app.util.LanguageHelper;

import com.alnefen.had.unit.District;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.Type;
import com.alnefen.had.unit.UserSearch;

import org.json.JSONArray;
import org.junit.Test;
import org.maplibre.android.geometry.LatLng;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

/** The rules the screens rest on: distance, time order, language keys, searches. */
public class HelpersTest extends AppTestBase {

    @Test
    public void distanceAndTimeOrder() throws Exception {
        // One degree of latitude is about 111.2 km.
        assertEquals(111.19, HotelRepository.distanceKm(new LatLng(22, 114), new LatLng(23, 114)), 0.01);
        assertEquals(0, HotelRepository.distanceKm(new LatLng(22, 114), new LatLng(22, 114)), 1e-9);
        DataStore store = new DataStore();
        assertTrue(store.compareTime("2024-01-01 00:00:00", "2024-01-02 00:00:00") > 0);
        assertTrue(store.compareTime("2024-01-02 00:00:00", "2024-01-01 00:00:00") < 0);
        assertEquals(0, store.compareTime("2024-01-01 00:00:00", "2024-01-01 00:00:00"));
    }

    @Test
    public void languageKeysAndLocales() {
        assertEquals("en", LanguageHelper.getLanguage());
        assertEquals(Locale.ENGLISH, LanguageHelper.getLocale());
        LanguageHelper.setLanguage("tc");
        assertEquals("tc", LanguageHelper.getLanguageCode());
        assertTrue(LanguageHelper.getLocale() == Locale.TRADITIONAL_CHINESE);
        LanguageHelper.setLanguage("sc");
        assertTrue(LanguageHelper.getLocale() == Locale.SIMPLIFIED_CHINESE);
    }

    public static Context filled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONArray districts = new JSONArray(DISTRICTS);
        for (int i = 0; i < districts.length(); i++) {
            new District(context, districts.getJSONObject(i));
        }
        JSONArray types = new JSONArray(TYPES);
        for (int i = 0; i < types.length(); i++) {
            new Type(context, types.getJSONObject(i));
        }
        JSONArray hotels = new JSONArray(HOTELS);
        for (int i = 0; i < hotels.length(); i++) {
            new Hotel(context, hotels.getJSONObject(i));
        }
        waitFor(() -> search(context, new UserSearch()).size() == 3);
        return context;
    }

    public static ArrayList<Hotel> search(Context context, UserSearch search) {
        return new HotelRepository(context).searchHotelList(search.genSQLiteWhereCause2(), search.genSQLiteWhereArg2());
    }

    @Test
    public void searchesByNameKeywordTelAndArea() throws Exception {
        Context context = filled();
        DistrictRepository districts = new DistrictRepository(context);
        assertEquals(2, districts.getTopLevelDistricts().size());
        assertEquals(2, districts.getSubDistricts().size());

        UserSearch byName = new UserSearch();
        byName.setHotelName("Lodge");
        assertEquals("Mong Kok Lodge", search(context, byName).get(0).getNameWithLang("en"));
        // A keyword alone matches names and addresses.
        UserSearch byKeyword = new UserSearch();
        byKeyword.setKeyword("Queen");
        assertEquals(3, search(context, byKeyword).get(0).getId());
        UserSearch byTel = new UserSearch();
        byTel.setHotelTel("23456789");
        assertEquals(1, search(context, byTel).size());
        UserSearch byArea = new UserSearch();
        byArea.setArea(new District(context, 1));
        assertEquals(2, search(context, byArea).size());
        UserSearch none = new UserSearch();
        none.setHotelName("Nowhere");
        assertTrue(search(context, none).isEmpty());
    }
}
