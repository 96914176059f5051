package com.alnefen.had;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.data.HotelRepository;
import app.util.DataStore;
import app.util.LanguageHelper;

import com.alnefen.had.unit.UserSearch;

import org.junit.Test;
import org.maplibre.android.geometry.LatLng;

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

    /** Name, keyword, area, district and type searches run through the search screens' tests. */
    @Test
    public void searchesByTel() throws Exception {
        Context context = filled();
        UserSearch byTel = new UserSearch();
        byTel.setHotelTel("23456789");
        assertEquals(1, search(context, byTel).size());
        assertEquals(1, search(context, byTel).get(0).getId());
    }
}
