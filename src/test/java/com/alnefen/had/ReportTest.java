/*
 * Tests the report page. Before each test, external storage points at one folder under target and
 * camera and storage permissions are granted. A camera activity is registered, and `MainPage` is
 * built from `WelcomeMainPageTest.mainPage(2)`, whose pager holds the report fragment. Helpers
 * fill text fields, pick a photo source from the upload dialog and answer the camera or gallery
 * intent. The tests then submit and inspect what the server received, check the refusals for a
 * missing address and a fourth photo, and save and restore a draft.
 */
package com.alnefen.had;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;
import androidx.collection.ArrayMap;

import app.report.ReportFragment;

import com.alnefen.had.unit.ReportInput;

import com.had.guesthouse.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The report page: photos from the camera and the gallery, validation, drafts and sending. */
public class ReportTest extends AppTestBase {

    /**
     * A real PNG from the app's resources gives the photo bytes, and the sent files are compared
     * byte by byte against it.
     */
    static final String PHOTO = "src/main/res/drawable/had_map_ico.png";
    static final Path EXTERNAL = Paths.get("target/external").toAbsolutePath();
    MainPage page;
    ReportFragment report;

    @Before
    public void openTheReportPage() {
        // As on a device, the public folders lie in the external storage that the file provider
        // shares; one folder for every test, as the provider keeps its roots.
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL);
        ShadowEnvironment.setExternalStoragePublicDirectory(EXTERNAL);
        // The DCIM folder is created so it exists under the new root before the app looks for it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without an activity that resolves `ACTION_IMAGE_CAPTURE`, choosing the camera starts
        // nothing, as the end of `emptyAddressIsRefusedAndAFourthPhotoToo` shows.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        page = Robolectric.buildActivity(MainPage.class, WelcomeMainPageTest.mainPage(2)).setup().get();
        report = page.pagerAdapter.reportFragment;
    }

    void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Item 0 of the source dialog is the camera and item 1 the gallery, as `takePhoto` and
     * `pickPhoto` assert.
     */
    void chooseSource(int which) {
        report.uploadButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** A photo from the camera: the camera writes into the file the app hands it. */
    void takePhoto() throws Exception {
        chooseSource(0);
        Intent capture = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The bytes must be in `photoFile` before the result arrives, since the result intent
        // carries no data.
        Files.copy(Paths.get(PHOTO), report.photoFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The result's data intent is empty, so the app must use its own `photoFile`.
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    /** A photo picked from the gallery, as a file URI. */
    void pickPhoto(File picked) {
        chooseSource(1);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Here the picked file travels as the result's data URI.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    @Test
    public void reportWithTwoPhotosReachesTheServerAndShowsItsId() throws Exception {
        type(R.id.hotelNameRowEditText1, "Sea View Rooms");
        type(R.id.hotelAddressRowEditText1, "8 Shore Road");
        type(R.id.reporterPhoneRowEditText1, "91234567");
        takePhoto();
        File picked = File.createTempFile("picked", ".png");
        Files.copy(Paths.get(PHOTO), picked.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        pickPhoto(picked);
        // The camera and the gallery each added one entry.
        assertEquals(2, report.reportInput.getHotelImageFile().size());

        report.submitButton.performClick();
        // Confirms the send dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sending finishes off the main thread, so the test idles and then polls until
        // `SubmitSuccess` is started.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent success = shadowOf(page).getNextStartedActivity();
        assertEquals(SubmitSuccess.class.getName(), success.getComponent().getClassName());

        // `startServer` cleared the list, so index 0 is this test's report.
        ApiServer.Report sent = server.reports.get(0);
        assertEquals("Sea View Rooms", sent.fields.get("hotel_name"));
        assertEquals("8 Shore Road", sent.fields.get("address"));
        assertEquals("91234567", sent.fields.get("user_phone"));
        byte[] photo = Files.readAllBytes(Paths.get(PHOTO));
        // The photos arrive as report_image1 and report_image2, each byte-equal to `PHOTO`.
        assertArrayEquals(photo, sent.files.get("report_image1"));
        assertArrayEquals(photo, sent.files.get("report_image2"));
        SubmitSuccess shown = Robolectric.buildActivity(SubmitSuccess.class, success).setup().get();
        // The success screen shows report_submit_success formatted with id 1.
        assertEquals(shown.getString(R.string.report_submit_success, 1), ((TextView) shown.findViewById(R.id.reportId)).getText().toString());
    }

    @Test
    public void emptyAddressIsRefusedAndAFourthPhotoToo() throws Exception {
        type(R.id.hotelNameRowEditText1, "Sea View Rooms");
        // A name without an address is refused with the missing-address message, and nothing
        // reaches the server.
        report.submitButton.performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.report_dialog_missing_hotel_address), shadowOf(error).getMessage().toString());
        assertTrue(server.reports.isEmpty());

        // Three photos reach the limit, so the fourth tap on upload shows the maximum message
        // instead of the source dialog.
        takePhoto();
        takePhoto();
        takePhoto();
        report.uploadButton.performClick();
        assertEquals(page.getString(R.string.report_dialog_reach_max_photo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Tapping a photo offers to delete it, which frees its slot.
        report.reportInput.getHotelImageView(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting photo 1 drops its key and lifts the limit.
        assertFalse(report.reportInput.isReachedMaxNumberUpload());
        assertFalse(report.reportInput.getHotelImageFile().containsKey(1));

        // With no camera app, choosing the camera starts nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        // With activity checking on, starting an activity that nothing resolves would fail as on a
        // device. A null next activity therefore means the app did not try to start one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseSource(0);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void draftSavedOnLeavingIsRestoredOnReturn() throws Exception {
        type(R.id.hotelAddressRowEditText1, "8 Shore Road");
        takePhoto();
        // Back offers a choice, and item 0 saves the draft and finishes the page.
        page.onBackPressed();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(page.isFinishing());

        // A fresh `MainPage` built the same way finds the draft and shows `draftDialog` at once,
        // and item 1 restores it.
        MainPage again = Robolectric.buildActivity(MainPage.class, WelcomeMainPageTest.mainPage(2)).setup().get();
        ReportFragment restored = again.pagerAdapter.reportFragment;
        AlertDialog prompt = (AlertDialog) restored.draftDialog;
        assertTrue(prompt.isShowing());
        shadowOf(prompt).clickOnItem(1);
        assertEquals("8 Shore Road", restored.reportInput.getHotelAddress());
        // The camera photo comes back along with the text.
        assertEquals(1, restored.reportInput.getHotelImageFile().size());
        // Once chosen, the prompt does not come back when the page shows again.
        restored.setUserVisibleHint(true);
        assertFalse(prompt.isShowing());

        // A draft that holds no photo entries restores its text.
        ArrayMap<String, String> draft = new ArrayMap<>();
        draft.put(ReportInput.HOTEL_ADDRESS, "9 Hill Road");
        // `restoreFromDraft` takes a map keyed by the `ReportInput` constants.
        restored.reportInput.restoreFromDraft(draft);
        assertEquals("9 Hill Road", restored.reportInput.getHotelAddress());
    }
}
