/*
 * Covers the Welcome screen and the MainPage shell under Robolectric, building each activity from
 * the intent the previous one recorded. mainPage builds a MainPage intent whose
 * WELCOME_CLICK_REQUEST picks the starting page. The tests check the carousel taps, the
 * notification prompt and its token report, the update flag set by a pushed hotel list, the draft
 * prompt when leaving the report page, the news loaded from the server and then from the stored
 * copy, and the about-us entries with their links. State carries over through PrefsHolder, the
 * User singleton and the test server.
 */
package com.alnefen.had;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.gcm.GcmMessageService;
import app.permission.PermissionFragment;
import app.report.NewsFragment;
import app.util.PrefsHolder;

import com.alnefen.had.unit.User;
import com.had.guesthouse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Welcome's carousel, prompts and header button; MainPage's pages, news and about us. */
public class WelcomeMainPageTest extends AppTestBase {

    /**
     * The request selects the pager page: 1 is news, 2 is report and 3 is about us, as the tests
     * below confirm.
     */
    static Intent mainPage(int request) {
        return new Intent(RuntimeEnvironment.getApplication(), MainPage.class).putExtra("WELCOME_CLICK_REQUEST", request);
    }

    @Test
    public void carouselTapOpensThatPageOrSettings() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        ViewPager pager = welcome.pagerContainer.getViewPager();
        // Carousel pages are found by tag. Tag 1 starts MainPage, which opens on page 1 with the
        // news title, and tag 4 opens settings.
        pager.findViewWithTag(1).performClick();
        Intent news = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), news.getComponent().getClassName());
        pager.findViewWithTag(4).performClick();
        assertEquals(AppSetting.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        MainPage page = Robolectric.buildActivity(MainPage.class, news).setup().get();
        assertEquals(1, page.viewPager.getCurrentItem());
        assertEquals(page.getString(R.string.title_fragment_news), page.headerTitle.getText().toString());
    }

    @Test
    public void notificationPromptIsAskedOnceAndTheStatusReportedOnReturn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With notifications disabled and a token stored, setting up Welcome shows the prompt and
        // sets pref_is_notification_requested before the user answers.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PrefsHolder.getInstance(app).putString("pref_fcm_token", "token-1");
        org.robolectric.android.controller.ActivityController<Welcome> controller = Robolectric.buildActivity(Welcome.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertTrue(PrefsHolder.getInstance(app).preferences.getBoolean("pref_is_notification_requested", false));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive answer opens the app's details settings screen.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(controller.get()).getNextStartedActivity().getAction());

        // Returning to Welcome by pausing and resuming sends the report, with old_token equal to
        // the token, is_status 1 and app_open 0.
        controller.pause().resume();
        waitFor(() -> server.deviceTokens.size() == 1);
        assertEquals("{\"os\":\"android\",\"token\":\"token-1\",\"old_token\":\"token-1\",\"is_status\":1,\"app_open\":0}", server.deviceTokens.get(0));

        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Welcome.class).setup();
        // The stored flag means a later Welcome asks nothing, so after the reset no dialog exists.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void headerButtonPromptsTheUpdateWhenFlaggedElseOpensSettings() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.headerLeftButton.performClick();
        // With no update flagged, the header button opens settings.
        assertEquals(AppSetting.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // A new hotel list pushed to the app flags the update.
        Robolectric.buildService(GcmMessageService.class, new Intent().putExtra("type", "hotel_list_version")
                .putExtra("gcm.notification.title", "Hotel list").putExtra("gcm.notification.body", "Updated")).create().startCommand(0, 1);
        Welcome flagged = Robolectric.buildActivity(Welcome.class).setup().get();
        // The hotel_list_version message, handled before this Welcome was built, shows the dot.
        assertEquals(View.VISIBLE, flagged.notificationDot.getVisibility());
        flagged.headerLeftButton.performClick();
        // Agreeing to the update starts PreLoading with GCM_UPDATE_TYPE 0 and skip_dialog true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(flagged).getNextStartedActivity();
        assertEquals(PreLoading.class.getName(), update.getComponent().getClassName());
        assertEquals(0, update.getIntExtra("GCM_UPDATE_TYPE", -1));
        assertTrue(update.getBooleanExtra("skip_dialog", false));
    }

    @Test
    public void leavingTheReportPageAsksAndSavesTheDraft() throws Exception {
        MainPage page = Robolectric.buildActivity(MainPage.class, mainPage(0)).setup().get();
        // Footer index equals pager page, so footer 2 opens the report page.
        page.footerButtons.get(2).performClick();
        assertEquals(2, page.viewPager.getCurrentItem());
        assertEquals(page.getString(R.string.title_fragment_report), page.headerTitle.getText().toString());
        ((EditText) page.findViewById(R.id.hotelNameRowEditText1)).setText("Sea View Rooms");

        // Leaving with a typed hotel name shows a question and keeps page 2 while it is open.
        page.footerButtons.get(1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, page.viewPager.getCurrentItem());
        // Item 0 saves the draft on the User and shows a second dialog; its OK moves to page 1,
        // which is waited for.
        shadowOf(ask).clickOnItem(0);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(saved.isShowing());
        assertTrue(User.getInstance().hasDraft());
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> page.viewPager.getCurrentItem() == 1);

        // Once the draft is saved, the move to page 3 takes effect at once.
        page.footerButtons.get(3).performClick();
        assertEquals(3, page.viewPager.getCurrentItem());
    }

    @Test
    public void newsComeFromTheServerThenFromTheStoredCopy() throws Exception {
        MainPage page = Robolectric.buildActivity(MainPage.class, mainPage(1)).setup().get();
        NewsFragment news = page.pagerAdapter.newsFragment;
        // News loads off the main path, so both adapters are waited for, and with items present
        // the empty view is gone.
        waitFor(() -> news.newsAdapter.getCount() == 1 && news.videoAdapter.getCount() == 1);
        assertEquals(View.GONE, news.getView().findViewById(R.id.newsEmpty).getVisibility());
        View row = news.newsAdapter.getView(0, null, (ListView) news.getView().findViewById(R.id.newsListView));
        assertEquals("New licences", ((TextView) row.findViewById(R.id.newsText)).getText().toString());
        // A touch on a news row starts NewsDetails, which shows the item's full text.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent open = shadowOf(page).getNextStartedActivity();
        NewsDetails details = Robolectric.buildActivity(NewsDetails.class, open).setup().get();
        assertEquals("Ten new licences", details.contentView.getText().toString());
        View video = news.videoAdapter.getView(0, null, (ListView) news.getView().findViewById(R.id.videoListView));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A video row opens its link as the intent's data.
        assertEquals("https://video.example/1", shadowOf(page).getNextStartedActivity().getDataString());
        // With no app that opens the link, the tap opens nothing and the app goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull(shadowOf(page).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // With the server's content cleared, the second MainPage can only fill its news and videos
        // from the copy stored by the first load.
        server.content.clear();
        MainPage offline = Robolectric.buildActivity(MainPage.class, mainPage(1)).setup().get();
        NewsFragment stored = offline.pagerAdapter.newsFragment;
        waitFor(() -> stored.newsAdapter.getCount() == 1 && stored.videoAdapter.getCount() == 1);
        assertEquals("New licences", stored.newsAdapter.getItem(0).getNameByLang("en"));
    }

    /** Taps an about-us entry and opens the details it starts. */
    static AbtUsDetails openEntry(MainPage page, int position) {
        ListView list = page.findViewById(R.id.abtusListView);
        // The label carries the click listener, not the row.
        list.getAdapter().getView(position, null, list).findViewById(R.id.abtusLabel).performClick();
        return Robolectric.buildActivity(AbtUsDetails.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    static ClickableSpan[] links(AbtUsDetails details) {
        CharSequence text = details.contentText.getText();
        // The cast needs text that carries spans, as linked text does; a plain string would throw.
        return ((android.text.Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void aboutUsEntryOpensItsDetailsWithLinksAndTheMailEntryMails() {
        MainPage page = Robolectric.buildActivity(MainPage.class, mainPage(3)).setup().get();
        ListView list = page.findViewById(R.id.abtusListView);
        // Entry 1 opens a bare "mailto:" with no address, and entry 2 is "Contact us".
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.abtusLabel).performClick();
        assertEquals("mailto:", shadowOf(page).getNextStartedActivity().getDataString());
        AbtUsDetails details = openEntry(page, 2);
        assertEquals("Contact us", details.headerTitle.getText().toString());
        assertEquals("Call (555) 0100 1234 or write to info@office.example for help.", details.contentText.getText().toString());
        ClickableSpan[] links = links(details);
        // The phone span comes first and the mail span second, as in the text.
        assertEquals(2, links.length);
        links[1].onClick(details.contentText);
        assertEquals("mailto:info@office.example", shadowOf(details).getNextStartedActivity().getDataString());
        // The logo is hidden for this entry.
        assertFalse(details.findViewById(R.id.logo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aboutUsCallAsksForThePermissionAndCallsOnlyWhenGranted() {
        AbtUsDetails details = openEntry(Robolectric.buildActivity(MainPage.class, mainPage(3)).setup().get(), 2);
        ClickableSpan call = links(details)[0];
        String[] asked = {Manifest.permission.CALL_PHONE};

        // Tapping the phone span asks for CALL_PHONE through a permission request intent, and the
        // result is fed to the fragment tagged "RxPermissions".
        call.onClick(details.contentText);
        Intent ask = shadowOf(details).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertArrayEquals(asked, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        PermissionFragment permissions = (PermissionFragment) details.getFragmentManager().findFragmentByTag("RxPermissions");
        permissions.onRequestPermissionsResult(42, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // When the permission is denied, no call is started.
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        // The call asks for the permission again on each tap, and only when it is granted does the
        // span start ACTION_CALL.
        call.onClick(details.contentText);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(details).getNextStartedActivity().getAction());
        permissions.onRequestPermissionsResult(42, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL, shadowOf(details).getNextStartedActivity().getAction());
    }
}
