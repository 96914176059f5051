/*
 * Base class for the app's tests. A static API server is started once. Before each test it is
 * cleared and five paths are filled with the JSON built here. `filled()` writes the same
 * districts, types and hotels into the app's database and waits until a search finds them.
 * `search()` runs a `UserSearch` through `HotelRepository`. `waitFor()` advances the main looper
 * in 50 ms steps while polling a condition, and `settle()` uses it to drain AsyncTask's pool.
 * After each test the database helpers and the user singleton are set to null, so the next test
 * builds them anew.
 */
package com.alnefen.had;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import apiserver.ApiServer;
import app.data.HotelRepository;
import app.database.DatabaseHelper;
import app.database.UserDatabaseHelper;

import com.alnefen.had.unit.District;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.Type;
import com.alnefen.had.unit.User;
import com.alnefen.had.unit.UserSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Runs each test on a fresh app, with the stand-in API server on this machine serving two areas,
 * three districts, two types, three hotels and two news items.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server outlives single tests. It is created in the first `startServer` that
     * finds it null and is never stopped here.
     */
    public static ApiServer server;

    /**
     * Areas 1 and 2 have parent_id 0. District 11 belongs to area 1 and district 21 to area 2, and
     * each entry has en, tc and sc names.
     */
    public static final String DISTRICTS = "[{\"id\":1,\"parent_id\":0,\"download_time\":\"2020-01-01 00:00:00\",\"download_size\":1048576,\"infos\":[{\"lang\":\"en\",\"name\":\"Kowloon\"},{\"lang\":\"tc\",\"name\":\"九龍\"},{\"lang\":\"sc\",\"name\":\"九龙\"}]},"
            + "{\"id\":2,\"parent_id\":0,\"download_time\":\"2020-01-01 00:00:00\",\"download_size\":2097152,\"infos\":[{\"lang\":\"en\",\"name\":\"Island\"},{\"lang\":\"tc\",\"name\":\"港島\"},{\"lang\":\"sc\",\"name\":\"港岛\"}]},"
            + "{\"id\":11,\"parent_id\":1,\"download_time\":\"2020-01-01 00:00:00\",\"download_size\":1048576,\"infos\":[{\"lang\":\"en\",\"name\":\"Mong Kok\"},{\"lang\":\"tc\",\"name\":\"旺角\"},{\"lang\":\"sc\",\"name\":\"旺角\"}]},"
            + "{\"id\":21,\"parent_id\":2,\"download_time\":\"2020-01-01 00:00:00\",\"download_size\":2097152,\"infos\":[{\"lang\":\"en\",\"name\":\"Central\"},{\"lang\":\"tc\",\"name\":\"中環\"},{\"lang\":\"sc\",\"name\":\"中环\"}]}]";
    /**
     * Hotels below use type 1 for ids 1 and 3 and type 2 for id 2, which the type filter in the
     * map tests relies on.
     */
    public static final String TYPES = "[{\"id\":1,\"infos\":[{\"lang\":\"en\",\"name\":\"Hotel\"},{\"lang\":\"tc\",\"name\":\"酒店\"},{\"lang\":\"sc\",\"name\":\"酒店\"}]},"
            + "{\"id\":2,\"infos\":[{\"lang\":\"en\",\"name\":\"Guest house\"},{\"lang\":\"tc\",\"name\":\"賓館\"},{\"lang\":\"sc\",\"name\":\"宾馆\"}]}]";
    /**
     * Builds one hotel object with an en and a tc info, where the tc name and address get a
     * suffix, and reg_id and email come from the id. Arguments are put between quotes unescaped,
     * so text holding a double quote or backslash would give broken JSON.
     */
    public static String hotel(int id, int district, int type, double lat, double lng, String name, String address, String tel) {
        return "{\"id\":" + id + ",\"reg_id\":\"H" + id + "\",\"district_id\":" + district + ",\"type_id\":" + type + ",\"no_room\":10,"
                + "\"licence_end_time\":\"2030-01-01\",\"tel\":\"" + tel + "\",\"fax\":\"21234567\",\"email\":\"h" + id + "@hotel.example\","
                + "\"location_lat\":" + lat + ",\"location_lgt\":" + lng + ",\"pic_path\":\"p.jpg\",\"create_time\":\"2020-01-01 00:00:00\","
                + "\"update_time\":\"2020-01-01 00:00:00\",\"is_deleted\":0,\"update_image_time\":\"2020-01-01 00:00:00\",\"infos\":["
                + "{\"lang\":\"en\",\"name\":\"" + name + "\",\"address\":\"" + address + "\",\"remark\":\"\"},"
                + "{\"lang\":\"tc\",\"name\":\"" + name + "（中）\",\"address\":\"" + address + "（中）\",\"remark\":\"\"}]}";
    }
    /**
     * Hotels 1 and 2 lie about 100 m apart in district 11, and hotel 3 about 4 km south in
     * district 21. The nearby-map tests depend on these coordinates.
     */
    public static final String HOTELS = "[" + hotel(1, 11, 1, 22.3193, 114.1694, "Harbour Inn", "1 Nathan Road", "23456789") + ","
            + hotel(2, 11, 2, 22.3200, 114.1700, "Mong Kok Lodge", "2 Argyle Street", "23450000") + ","
            + hotel(3, 21, 1, 22.2819, 114.1582, "Central Hotel", "3 Queen's Road", "28881234") + "]";
    /**
     * Two news items with string ids and only an en info. The second's content is a video address
     * rather than HTML text.
     */
    public static final String NEWS = "[{\"id\":\"1\",\"news_date\":\"2024-05-01 10:00:00\",\"update_time\":\"2024-05-01 10:00:00\",\"link\":\"txt\",\"images\":[],"
            + "\"infos\":[{\"lang\":\"en\",\"name\":\"New licences\",\"content\":\"<b>Ten</b> new licences\"}]},"
            + "{\"id\":\"2\",\"news_date\":\"2024-06-01 10:00:00\",\"update_time\":\"2024-06-01 10:00:00\",\"link\":\"video\",\"images\":[],"
            + "\"infos\":[{\"lang\":\"en\",\"name\":\"How to check a licence\",\"content\":\"https://video.example/1\"}]}]";

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer(443, "target/server/keystore.p12", "changeit");
            server.start();
        }
        // Clearing before re-registering keeps one test's reports, tokens and request log from
        // showing up in the next.
        server.content.clear();
        server.reports.clear();
        server.deviceTokens.clear();
        server.requests.clear();
        server.put("/version.php", "{\"ostype\":\"android\",\"lastupdate\":\"2024-01-01 00:00:00\"}");
        server.put("/hotels", HOTELS);
        server.put("/type", TYPES);
        server.put("/district", DISTRICTS);
        server.put("/news", NEWS);
    }

    /** Stores the districts, types and hotels the server serves, as the start would. */
    public static Context filled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONArray districts = new JSONArray(DISTRICTS);
        for (int i = 0; i < districts.length(); i++) {
            // Constructing each object with the context is what stores its row; the objects
            // themselves are dropped.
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
        // Polls until an empty `UserSearch` finds all three hotels, so a test only proceeds once
        // every row is searchable. Otherwise it fails at the `waitFor` limit.
        waitFor(() -> search(context, new UserSearch()).size() == 3);
        return context;
    }

    public static ArrayList<Hotel> search(Context context, UserSearch search) {
        // The where clause and its arguments come from the same `UserSearch`, address terms
        // included, so placeholders and values stay in step.
        return new HotelRepository(context).searchHotelList(search.genSQLiteWhereCauseWithAddress(), search.genSQLiteWhereArgWithAddress());
    }

    /** Each test gets its own app, so the singletons the app keeps are let go. */
    @After
    public void forgetSingletons() throws Exception {
        // Background tasks are drained first, so none is still working through the helpers when
        // they are dropped.
        settle();
        DatabaseHelper._instance = null;
        UserDatabaseHelper.instance = null;
        // `User` keeps its instance in a private static field, reachable only by reflection. A
        // null target works because the field is static.
        Field user = User.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
    }

    /** Runs the main thread's work, 50 ms of its clock a round, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms looper time plus 50 ms real sleep give about 10 s of each before the
        // assertion error. The condition is checked after each idle, so work posted in that step
        // counts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep lets background threads progress, which idling the looper alone does
            // not do.
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Waits until no background task runs or waits, then runs what they handed the main thread. */
    public static void settle() throws InterruptedException {
        // AsyncTask's shared pool is declared as an `Executor`; the cast gives access to its
        // active count and queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Two further seconds of looper time let the results that finished tasks posted to the
        // main thread run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
