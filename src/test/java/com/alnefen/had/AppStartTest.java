package com.alnefen.had;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import app.data.DistrictRepository;
import app.data.HotelRepository;
import app.data.TypeRepository;
import app.util.PrefsHolder;

import com.alnefen.had.unit.UserSearch;
import com.alnefen.widget.CopyRightWebView;
import com.had.guesthouse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: the terms on first launch, Agree, then the splash downloads the hotels from the
 * server into the database and opens Welcome. Prints what each screen shows.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstLaunchAgreesAndFillsTheDatabase() throws Exception {
        ActivityController<CopyRight> terms = Robolectric.buildActivity(CopyRight.class).setup();
        CopyRight copyRight = terms.get();
        // The shadow records the web view's last load. With the default language "en", the English
        // terms page is expected.
        String page = shadowOf((CopyRightWebView) copyRight.findViewById(R.id.copyRightWebView)).getLastLoadedUrl();
        System.out.println("CopyRight shows " + page);
        assertEquals("file:///android_asset/html/copyrighten.html", page);

        Button agree = copyRight.findViewById(R.id.agreeBtn);
        CheckBox check = copyRight.findViewById(R.id.checkBox);
        // Agree starts disabled and turns on once the checkbox is ticked.
        assertFalse(agree.isEnabled());
        check.performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();
        Intent next = shadowOf(copyRight).getNextStartedActivity();
        assertEquals(PreLoading.class.getName(), next.getComponent().getClassName());
        // Agreeing records first_time as false, so later launches skip the terms.
        assertFalse(copyRight.prefs().getBoolean("first_time", true));

        PreLoading preLoading = Robolectric.buildActivity(PreLoading.class, next).setup().get();
        System.out.println("PreLoading checks the version, then downloads hotel.json");
        // DATABASE_INIT shows the import ran. The next waits check the fixture's contents: 3
        // hotels, 2 types and 2 sub-districts.
        waitFor(() -> preLoading.prefs().getBoolean("DATABASE_INIT", false));
        // A fresh UserSearch has no filters, so the count covers every stored hotel.
        waitFor(() -> new HotelRepository(preLoading).searchHotelList(new UserSearch().genSQLiteWhereCause(), new UserSearch().genSQLiteWhereArg()).size() == 3);
        waitFor(() -> new TypeRepository(preLoading).getTypes().size() == 2 && new DistrictRepository(preLoading).getSubDistricts().size() == 2);
        // getNextStartedActivity consumes the intent, while peekNextStartedActivity, used in other
        // tests, leaves it in place.
        Intent welcome = shadowOf(preLoading).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), welcome.getComponent().getClassName());
        System.out.println("Welcome opens with " + new HotelRepository(RuntimeEnvironment.getApplication())
                .searchHotelList(new UserSearch().genSQLiteWhereCause(), new UserSearch().genSQLiteWhereArg()).size() + " hotels stored");
    }

    @Test
    public void agreeUncheckedExplainsAndLaterLaunchRoutesNews() {
        CopyRight copyRight = Robolectric.buildActivity(CopyRight.class).setup().get();
        // Enabling Agree by hand without ticking the box reaches the unchecked branch, which shows
        // exitDialog and leaves first_time true.
        copyRight.findViewById(R.id.agreeBtn).setEnabled(true);
        copyRight.findViewById(R.id.agreeBtn).performClick();
        assertTrue(copyRight.exitDialog.isShowing());
        assertTrue(copyRight.prefs().getBoolean("first_time", true));

        copyRight.prefs().edit().putBoolean("first_time", false).commit();
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), CopyRight.class).putExtra("type", "news");
        CopyRight later = Robolectric.buildActivity(CopyRight.class, tap).setup().get();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
        // type "news" becomes WELCOME_CLICK_REQUEST 1, which is the news page in WelcomeIndexes'
        // order.
        assertEquals(1, next.getIntExtra("WELCOME_CLICK_REQUEST", 0));
    }

    @Test
    public void offlineStartWaitsWithoutDataAndOpensWelcomeWithIt() throws Exception {
        // With no server content and no active network, the first start has nothing to load.
        server.content.clear();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        PreLoading first = Robolectric.buildActivity(PreLoading.class).setup().get();
        // Exactly one request is expected. settle then lets pending work finish before the test
        // checks that no screen was opened.
        waitFor(() -> server.requests.size() == 1);
        settle();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals(1, server.requests.size());

        // With both flags set, as after an earlier complete download, PreLoading goes on to
        // Welcome without fresh data.
        first.prefs().edit().putBoolean("JSON_DOWNLOAD_COMPLETE", true).putBoolean("DATABASE_INIT", true).commit();
        PreLoading later = Robolectric.buildActivity(PreLoading.class).setup().get();
        waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
        assertEquals(Welcome.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerServerDataShowsTheUpdateDialogAndOkDownloadsIt() throws Exception {
        // A stored update time older than the server's makes PreLoading show its update dialog.
        PrefsHolder.getInstance(RuntimeEnvironment.getApplication()).putString("pref_update_time", "2020-01-01 00:00:00");
        PreLoading preLoading = Robolectric.buildActivity(PreLoading.class).setup().get();
        waitFor(() -> preLoading.updateDialog != null && preLoading.updateDialog.isShowing());
        ((AlertDialog) preLoading.updateDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted. Afterwards the stored update time is the server's
        // value, 2024-01-01 00:00:00.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-01-01 00:00:00", PrefsHolder.getInstance(preLoading).getUpdateTime());
        waitFor(() -> shadowOf(preLoading).peekNextStartedActivity() != null);
        // The update time is sent as a query parameter, with its space escaped as %20.
        assertTrue(server.requests.contains("GET /hotels?update_time=2024-01-01%2000:00:00"));
        waitFor(() -> new HotelRepository(preLoading).searchHotelList(new UserSearch().genSQLiteWhereCause(), new UserSearch().genSQLiteWhereArg()).size() == 3);
        assertEquals(Welcome.class.getName(), shadowOf(preLoading).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the flagged update as Welcome's update prompt starts it, until its closing dialog shows. */
    public static PreLoading flaggedUpdate(Context app) throws Exception {
        // Sets the flag directly in the same preferences file that PrefsHolder opens.
        app.getSharedPreferences("com.alnefen.had", Context.MODE_PRIVATE).edit().putBoolean("UPDATE_VERSION_NOTIFICATION", true).commit();
        Intent update = new Intent(app, PreLoading.class).putExtra("GCM_UPDATE_TYPE", 0).putExtra("skip_dialog", true);
        PreLoading preLoading = Robolectric.buildActivity(PreLoading.class, update).setup().get();
        // ProgressDialog extends AlertDialog, so the wait skips past the download's progress
        // dialog and stops at the result dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return preLoading;
    }

    @Test
    public void flaggedUpdateFromWelcomeImportsAndItsSuccessDialogOpensWelcome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreLoading preLoading = flaggedUpdate(app);
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(preLoading.getString(R.string.update_success), shadowOf(success).getMessage().toString());
        assertEquals(3, new HotelRepository(app).searchHotelList(new UserSearch().genSQLiteWhereCause(), new UserSearch().genSQLiteWhereArg()).size());
        // A successful import clears the flag, and no screen opens until the success dialog's
        // button is pressed.
        assertFalse(preLoading.prefs().getBoolean("UPDATE_VERSION_NOTIFICATION", true));
        assertNull(shadowOf(preLoading).peekNextStartedActivity());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Welcome.class.getName(), shadowOf(preLoading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flaggedUpdateOfUnreadableHotelDataSaysSoAndKeepsTheFlag() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Making the hotels reply non-JSON makes the import fail.
        server.put("/hotels", "not json");
        flaggedUpdate(app);
        assertEquals(app.getString(R.string.msg_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the failure, the flag is still true in the shared preferences file.
        assertTrue(app.getSharedPreferences("com.alnefen.had", Context.MODE_PRIVATE).getBoolean("UPDATE_VERSION_NOTIFICATION", false));
    }
}
