/*
 * Checks helpers the screens use: distance and time comparison, the static language setting,
 * search by telephone, and host certificate checks. It also checks how hotel rows keep
 * per-language remarks and update times, and how news updates and district grouping store their
 * data. The data tests fill through `filled()` or the models, then read back through
 * `HotelRepository`, `News` or `DistrictArea`.
 */
package com.alnefen.had;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import androidx.collection.ArrayMap;

import app.data.HotelRepository;
import app.hotel.ui.HostVerifier;
import app.database.DatabaseHelper;
import app.util.DataStore;
import app.util.LanguageHelper;

import com.alnefen.had.models.NewsModel;
import com.alnefen.had.unit.District;
import com.alnefen.had.unit.DistrictArea;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.News;
import com.alnefen.had.unit.UserSearch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.maplibre.android.geometry.LatLng;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.SSLException;

/** The rules the screens rest on: distance, time order, language keys, searches. */
public class HelpersTest extends AppTestBase {

    /**
     * 111.19 is 6371 km × π / 180 ≈ 111.195, the arc of one degree on a sphere of that radius,
     * which the 0.01 tolerance admits.
     */
    @Test
    public void distanceAndTimeOrder() throws Exception {
        // One degree of latitude is about 111.2 km.
        assertEquals(111.19, HotelRepository.distanceKm(new LatLng(22, 114), new LatLng(23, 114)), 0.01);
        assertEquals(0, HotelRepository.distanceKm(new LatLng(22, 114), new LatLng(22, 114)), 1e-9);
        DataStore store = new DataStore();
        // `compareTime` is positive when the second time is later and negative when it is earlier,
        // the reverse of the usual compareTo sign.
        assertTrue(store.compareTime("2024-01-01 00:00:00", "2024-01-02 00:00:00") > 0);
        assertTrue(store.compareTime("2024-01-02 00:00:00", "2024-01-01 00:00:00") < 0);
        assertEquals(0, store.compareTime("2024-01-01 00:00:00", "2024-01-01 00:00:00"));
    }

    @Test
    public void languageKeysAndLocales() {
        // Nothing in this test has set a language yet, so these are the defaults.
        assertEquals("en", LanguageHelper.getLanguage());
        assertEquals(Locale.ENGLISH, LanguageHelper.getLocale());
        LanguageHelper.setLanguage("tc");
        assertEquals("tc", LanguageHelper.getLanguageCode());
        // `==` checks that the exact `Locale` constant is returned, not merely an equal one.
        assertTrue(LanguageHelper.getLocale() == Locale.TRADITIONAL_CHINESE);
        LanguageHelper.setLanguage("sc");
        assertTrue(LanguageHelper.getLocale() == Locale.SIMPLIFIED_CHINESE);
    }

    /** Name, keyword, area, district and type searches run through the search screens' tests. */
    @Test
    public void searchesByTel() throws Exception {
        Context context = filled();
        UserSearch byTel = new UserSearch();
        // Hotel 2's number shares the first four digits, yet only hotel 1 is found.
        byTel.setHotelTel("23456789");
        assertEquals(1, search(context, byTel).size());
        assertEquals(1, search(context, byTel).get(0).getId());
    }

    /** An allowed host is accepted only with a certificate made out to it. */
    @Test
    public void allowedHostMustMatchItsCertificate() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream("target/server/api.cer"));
        // `verify` returning normally means acceptance; for the second host the same certificate
        // must raise `SSLException`.
        new HostVerifier().verify("api2.lodging.example", cert);
        assertThrows(SSLException.class, () -> new HostVerifier().verify("portal.vendor.example", cert));
    }

    @Test
    public void hotelRowsKeepEachLanguagesRemarkAndTheirOwnUpdateTime() throws Exception {
        Context context = filled();
        JSONObject json = new JSONObject(hotel(4, 11, 1, 22.33, 114.17, "Tiny Inn", "4 Side Lane", "999"));
        // Index 1 of infos is the tc entry built by `hotel()`, so only tc gets a remark and en
        // keeps an empty one.
        json.getJSONArray("infos").getJSONObject(1).put("remark", "Near MTR");
        new Hotel(context, json);
        UserSearch byName = new UserSearch();
        byName.setHotelName("Tiny");
        // The new row is searchable only once storing finishes, hence the poll.
        waitFor(() -> search(context, byName).size() == 1);
        // An empty en remark reads back as null.
        assertNull(search(context, byName).get(0).getRemarkWithLang("en"));
        assertEquals("Near MTR", search(context, byName).get(0).getRemarkWithLang("tc"));

        HotelRepository hotels = new HotelRepository(context);
        ContentValues noTime = new ContentValues();
        noTime.putNull("update_time");
        // Hotel 3's update_time is cleared straight in tbl_hotel, giving a row with no stored
        // time.
        DatabaseHelper.getInstance(context).getWritableDatabase().update("tbl_hotel", noTime, "id = ?", new String[]{"3"});
        // `isExistAndLastest` is false when the given time equals hotel 1's stored one and true
        // for a later time. With no stored time, as for hotel 3, it is true.
        assertFalse(hotels.isExistAndLastest(1, "2020-01-01 00:00:00"));
        assertTrue(hotels.isExistAndLastest(1, "2021-01-01 00:00:00"));
        assertTrue(hotels.isExistAndLastest(3, "2020-01-01 00:00:00"));
    }

    @Test
    public void newsUpdatesKeepEachLanguageAndImageAndDistrictsMayPrecedeTheirArea() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewsModel model = new NewsModel(context);
        ArrayMap<Integer, String> images = new ArrayMap<>();
        ArrayMap<String, String> names = new ArrayMap<>();
        images.put(1, "a.jpg");
        names.put("en", "Old");
        // The same names map is passed for both map arguments.
        model.addNews(1, "2024-05-01 10:00:00", "2024-05-01 10:00:00", "txt", images, names, names);
        // The maps are changed in place after `addNews`, so `updateNews` gets image 2 added, en
        // renamed and a new tc name.
        images.put(2, "b.jpg");
        names.put("en", "New");
        names.put("tc", "新");
        model.updateNews(1, "2024-05-01 10:00:00", "2024-06-01 10:00:00", "txt", images, names, names);
        News news = new News(context, 1);
        assertEquals("New", news.getNameByLang("en"));
        assertEquals("新", news.getNameByLang("tc"));
        // The first image survives the update alongside the new one, a.jpg first.
        assertEquals(List.of("a.jpg", "b.jpg"), news.getImageLinkArrayList());

        JSONArray districts = new JSONArray(DISTRICTS);
        JSONArray childrenFirst = new JSONArray();
        // Reversing gives 21, 11, 2, 1, so each district arrives before its area.
        for (int i = districts.length() - 1; i >= 0; i--) {
            childrenFirst.put(districts.get(i));
        }
        ArrayMap<Integer, ArrayList<District>> areas = new DistrictArea(context, childrenFirst).getDistrictAreaMap();
        // Even so, 11 is grouped under area 1 and 21 under area 2.
        assertEquals(11, areas.get(1).get(0).getId());
        assertEquals(21, areas.get(2).get(0).getId());
    }
}
