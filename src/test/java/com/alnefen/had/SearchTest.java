/*
 * Drives the search flow under Robolectric, where a click only records the intent it would start
 * and each test builds the next activity from that intent by hand. The search helper does this for
 * MainPage to SearchArea, and pick does it for the area, district and type pickers. Result rows
 * are read by building each adapter row fresh and taking the text of one label. The tests go on to
 * the search history kept on the User singleton, the hotel details rows and their taps, and the
 * swap between the details and map fragments. Images are served from the test server's content
 * map, and the paths it records are read back from its requests.
 */
package com.alnefen.had;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import app.adapter.HotelInfoAdapter;
import app.report.HomeFragment;

import com.alnefen.had.search.HotelDetailsFragment;
import com.alnefen.had.search.HotelGoogleMapFragment;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.User;
import com.had.guesthouse.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The search page, its pickers and results, the history and the hotel details. */
public class SearchTest extends AppTestBase {

    /**
     * An up event at the origin with time zero, shared by the tests that dispatch it to rows whose
     * listeners react to touch rather than to click.
     */
    static final MotionEvent TAP = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);

    /** The texts of a list's rows, by the id of the label in each row. */
    static List<String> labels(ListView list, int labelId) {
        // Rows are built with a null convertView, so the adapter's data is read without the
        // ListView laying anything out; a row lacking labelId ends in a NullPointerException, not
        // an empty string.
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Texts come out in adapter order, so a list of two hotels gives a list of two names
            // in the order the results show them.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(labelId)).getText().toString());
        }
        return texts;
    }

    /**
     * The row is a fresh view that is not attached to the list, yet clicking or touching it still
     * runs the listeners the adapter set on it.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Types into the search page, presses search and opens the results it asks for. */
    static SearchArea search(MainPage page, String name, String keyword) {
        ((EditText) page.findViewById(R.id.nameRoweditText1)).setText(name);
        ((EditText) page.findViewById(R.id.keywordRowEditText1)).setText(keyword);
        // getNextStartedActivity consumes the intent, so each search reads only the intent that
        // its own click started.
        page.findViewById(R.id.searchBtn).performClick();
        Intent results = shadowOf(page).getNextStartedActivity();
        // Search asks with request 100, while the pickers use 0 to 2; the default of 0 makes a
        // missing extra fail here.
        assertEquals(100, results.getIntExtra("request", 0));
        return Robolectric.buildActivity(SearchArea.class, results).setup().get();
    }

    /** MainPage on its search page, over the filled database. */
    static MainPage searchPage() throws Exception {
        // The data must be in place before MainPage is set up, because the page reads it during
        // setup.
        filled();
        return Robolectric.buildActivity(MainPage.class).setup().get();
    }

    static ListView list(SearchArea area) {
        return area.findViewById(R.id.listView1);
    }

    @Test
    public void searchByNameAndByKeywordListsTheMatchingHotels() throws Exception {
        MainPage page = searchPage();
        // The name "Lodge" matches one hotel, and the keyword "Queen" matches Central Hotel, whose
        // address label is checked on the next line.
        assertEquals(List.of("Mong Kok Lodge"), labels(list(search(page, "Lodge", "")), R.id.listLabelName));
        SearchArea byKeyword = search(page, "", "Queen");
        assertEquals(List.of("Central Hotel"), labels(list(byKeyword), R.id.listLabelName));
        assertEquals(List.of("3 Queen's Road"), labels(list(byKeyword), R.id.listLabelAddress));
    }

    @Test
    public void noResultShowsTheNoticeAndOkGoesBack() throws Exception {
        MainPage page = searchPage();
        // A search that matches nothing still opens SearchArea, which shows the no-result notice.
        SearchArea none = search(page, "Nowhere", "");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(none.getString(R.string.search_no_result), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the OK button posts, and only then does the
        // activity report that it is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(none.isFinishing());
    }

    /** Opens the area, district and type pickers (requests 0, 1, 2) in turn and taps these entries. */
    static void pick(ActivityController<MainPage> controller, String... picks) {
        // picks needs three entries, one for each request; with fewer, the loop throws
        // ArrayIndexOutOfBoundsException.
        MainPage page = controller.get();
        int[] buttons = {R.id.areaBtn, R.id.districtBtn, R.id.typeBtn};
        for (int request = 0; request < 3; request++) {
            page.findViewById(buttons[request]).performClick();
            Intent picker = shadowOf(page).getNextStartedActivity();
            // The default of -1 makes a missing extra fail even for request 0.
            assertEquals(request, picker.getIntExtra("request", -1));
            SearchArea area = Robolectric.buildActivity(SearchArea.class, picker).setup().get();
            // A label the picker doesn't list gives an index of -1, and building that row fails.
            int position = labels(list(area), R.id.listLabel).indexOf(picks[request]);
            row(list(area), position).findViewById(R.id.listLabel).performClick();
            // Tapping an entry's label finishes the picker.
            assertTrue(area.isFinishing());
            // Pausing and resuming MainPage mirrors the return from the picker before the next
            // button is pressed; the button texts are checked only after all three picks.
            controller.pause().resume();
        }
    }

    @Test
    public void pickersSetTheSearchAndTheTypeFilterRequeries() throws Exception {
        filled();
        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
        MainPage page = controller.get();
        HomeFragment home = page.pagerAdapter.homeFragment;
        pick(controller, "Kowloon", "Mong Kok", "Guest house");
        assertEquals("Kowloon", home.areaButton.getText().toString());
        assertEquals("Mong Kok", home.districtButton.getText().toString());
        assertEquals("Guest house", home.typeButton.getText().toString());
        // Kowloon, Mong Kok and guest house together leave one hotel.
        SearchArea results = search(page, "", "");
        assertEquals(List.of("Mong Kok Lodge"), labels(list(results), R.id.listLabelName));

        // The filter's entries are all, the type Type(context) makes, then the stored types.
        results.typeSpinner.setSelection(0);
        // The requery doesn't land as soon as setSelection returns, so the count is waited for.
        // Position 0 (all types) widens the result to the two hotels in that district.
        waitFor(() -> list(results).getAdapter().getCount() == 2);
        assertEquals(List.of("Harbour Inn", "Mong Kok Lodge"), labels(list(results), R.id.listLabelName));
        // Position 2 is the first stored type, and it keeps only Harbour Inn.
        results.typeSpinner.setSelection(2);
        waitFor(() -> list(results).getAdapter().getCount() == 1);
        assertEquals(List.of("Harbour Inn"), labels(list(results), R.id.listLabelName));
    }

    @Test
    public void allInEachPickerIsNoFilter() throws Exception {
        filled();
        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
        HomeFragment home = controller.get().pagerAdapter.homeFragment;
        pick(controller, "All", "All", "All");
        assertEquals(List.of("All", "All", "All"), List.of(home.areaButton.getText().toString(),
                home.districtButton.getText().toString(), home.typeButton.getText().toString()));
        // With every picker on All, the search applies no filter and returns all three filled
        // hotels.
        assertEquals(3, list(search(controller.get(), "", "")).getAdapter().getCount());
    }

    @Test
    public void openedHotelsAreKeptInHistoryThatDeletesOneOrAll() throws Exception {
        MainPage page = searchPage();
        SearchArea results = search(page, "", "");
        // Each tapped row starts HotelDetails. That activity is never built, yet the history holds
        // three entries, so the tap itself records the hotel.
        for (int position = 0; position < 3; position++) {
            row(list(results), position).dispatchTouchEvent(TAP);
            assertEquals(HotelDetails.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        }
        page.findViewById(R.id.historyBtn).performClick();
        SearchHistory history = Robolectric.buildActivity(SearchHistory.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.hotelListView);
        assertEquals(3, list.getAdapter().getCount());

        // In edit mode the edit button's text becomes "clear all", and each row gains a delete
        // control as its last child.
        history.toggleEditMode(history.editButton);
        assertEquals(history.getString(R.string.btn_clear_all), history.editButton.getText().toString());
        ((android.view.ViewGroup) row(list, 0)).getChildAt(((android.view.ViewGroup) row(list, 0)).getChildCount() - 1).performClick();
        // Deleting removes the row from the adapter and the hotel from the User's history alike,
        // so three becomes two in both.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, User.getInstance().getSearchHistory().size());

        // In edit mode, a touch on the button asks for confirmation, and the positive answer
        // empties both the list and the stored history.
        history.editButton.dispatchTouchEvent(TAP);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(User.getInstance().getSearchHistory().isEmpty());
        history.finishEditMode(null);

        // The reset clears the dialog from the earlier step, so the dialog read next is the one
        // the new SearchHistory shows over an empty history.
        ShadowAlertDialog.reset();
        SearchHistory empty = Robolectric.buildActivity(SearchHistory.class).setup().get();
        assertEquals(empty.getString(R.string.history_dialog_no_result), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void detailsShowTheCoverTheRowsAndTheirCallMailAndOfflineTaps() throws Exception {
        filled();
        // The served bytes are a real PNG, so the cover can decode and its drawable becomes
        // non-null.
        server.content.put("/public/hotel/images/1.jpg", Files.readAllBytes(Paths.get("src/main/res/drawable/had_map_ico.png")));
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        SearchArea results = search(page, "Harbour", "");
        row(list(results), 0).dispatchTouchEvent(TAP);
        HotelDetails details = Robolectric.buildActivity(HotelDetails.class, shadowOf(results).getNextStartedActivity()).setup().get();
        ListView info = ((HotelDetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.fragment1)).hotelInfoList;
        ImageView cover = details.findViewById(R.id.hotelImage);
        waitFor(() -> cover.getDrawable() != null);
        // The info rows run from 0 to 8: code, name, address, "10", end date, tel at 5, a second
        // number at 6, email at 7 and the image prompt at 8, which the taps below rely on.
        assertEquals(List.of("H1", "Harbour Inn", "1 Nathan Road", "10", "2030-01-01", "23456789", "21234567", "h1@hotel.example",
                details.getString(R.string.please_click)), labels(info, R.id.content));

        // CALL_PHONE is granted first, so choosing item 0 in the tel row's dialog starts
        // ACTION_CALL straight away with tel:23456789.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(info, 5).dispatchTouchEvent(TAP);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:23456789", call.getDataString());

        // The email row starts ACTION_SENDTO, with the address as the first entry of EXTRA_EMAIL.
        row(info, 7).dispatchTouchEvent(TAP);
        Intent mail = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("h1@hotel.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The image row answers a click rather than a touch. It opens OfflineImageActivity with
        // hotel 1's server image path as img_path.
        row(info, 8).performClick();
        Intent offline = shadowOf(details).getNextStartedActivity();
        assertEquals(OfflineImageActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("/public/hotel/images/1.jpg", offline.getStringExtra("img_path"));
        Robolectric.buildActivity(OfflineImageActivity.class, offline).setup();
        // The cover and then the offline image come from the server, and so does an image asked
        // for with no local copy named.
        waitFor(() -> server.requests.stream().filter("GET //public/hotel/images/1.jpg"::equals).count() == 2);
        // A path with no local copy, 2.jpg here, is fetched from the server as well.
        Robolectric.buildActivity(OfflineImageActivity.class, new Intent().putExtra("img_path", "/public/hotel/images/2.jpg")).setup();
        waitFor(() -> server.requests.contains("GET //public/hotel/images/2.jpg"));
    }

    @Test
    public void mapBroadcastSwapsInTheMapAndBackReturnsThenLeaves() throws Exception {
        filled();
        // HotelDetails is built with no extras, so the viewing hotel set on the User, hotel 1, is
        // the one it shows.
        User.create(RuntimeEnvironment.getApplication()).setViewingHotel(new Hotel(RuntimeEnvironment.getApplication(), 1));
        ActivityController<HotelDetails> controller = Robolectric.buildActivity(HotelDetails.class).setup();
        HotelDetails details = controller.get();
        // The broadcast is limited to the app's package; the idle after it delivers the broadcast
        // and runs the fragment change.
        details.sendBroadcast(new Intent("HotelGoogleMapFragment").setPackage(details.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = details.getSupportFragmentManager().findFragmentById(R.id.fragment1);
        assertTrue(shown instanceof HotelGoogleMapFragment);
        // The first back press returns from the map to HotelDetailsFragment, and the second
        // finishes the activity.
        details.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.fragment1) instanceof HotelDetailsFragment);
        details.onBackPressed();
        assertTrue(details.isFinishing());
        // The rest of the lifecycle runs, so the activity is destroyed before the test ends.
        controller.pause().stop().destroy();
    }

    /** A hotel with a short tel lists, and one with no end date and no email shows each row. */
    @Test
    public void shortTelListsAndMissingDetailsShowAsNotAvailable() throws Exception {
        Context context = filled();
        // Building the hotel from JSON makes it searchable: hotel 4 with tel "999" is then found
        // by name.
        new Hotel(context, new JSONObject(hotel(4, 11, 1, 22.33, 114.17, "Tiny Inn", "4 Side Lane", "999")));
        SearchArea results = search(Robolectric.buildActivity(MainPage.class).setup().get(), "Tiny", "");
        // A three-digit tel is listed as it is.
        assertEquals(List.of("999"), labels(list(results), R.id.listLabelTel));

        ArrayMap<String, String> names = new ArrayMap<>();
        names.put("en", "Tiny Inn");
        // Hotel 4 is built with a null end date and an empty email, and the same names map is
        // passed twice.
        Hotel bare = new Hotel(context, 4, "H4", 11, 1, 10, null, new ArrayMap<>(), "999", "", null, 22.33, 114.17, "p.jpg", "", "", "", names, names);
        ListView info = new ListView(context);
        info.setAdapter(new HotelInfoAdapter(context, bare));
        // The end date, second number and email rows (4, 6 and 7) show "N/A", and rows 1 and 2
        // both show "Tiny Inn".
        assertEquals(List.of("H4", "Tiny Inn", "Tiny Inn", "10", "N/A", "999", "N/A", "N/A", context.getString(R.string.please_click)), labels(info, R.id.content));
    }
}
