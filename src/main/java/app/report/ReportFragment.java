/*
 * Hosts the hotel report form. It builds a ReportInput over the inflated layout, wires the image
 * slots and the upload and submit buttons to listener classes, receives photos back from the
 * camera or gallery, and posts the form as a multipart request. Photos travel through the shared
 * photoFile field: listeners set it before launching an activity, and onActivityResult passes it,
 * or a path resolved from the picked URI, to reportInput. A stored draft is offered through
 * draftDialog until a choice is made. submitReport shows a progress dialog that onResult dismisses
 * before it reads the server's JSON reply.
 */
package app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.hotel.ui.Callback;
import app.hotel.ui.MultipartPostTask;
import app.hotel.ui.ResultCallback;
import app.util.NetworkUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.had.guesthouse.R;
import com.alnefen.had.SubmitSuccess;
import com.alnefen.had.unit.ReportInput;
import com.alnefen.had.unit.User;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFragment extends Fragment implements Callback, ResultCallback{
    /**
     * Set by the permission listeners before they launch the camera or picker, and replaced by a
     * resolved gallery path in onActivityResult.
     */
    public File photoFile = null;
    public ReportInput reportInput;
    public Button uploadButton;
    public Button submitButton;
    /**
     * pendingDialog holds the last dialog created by the upload or submit listener. draftDialog
     * stays non-null only until the user picks a draft option.
     */
    public Dialog pendingDialog, draftDialog;
    /**
     * Assigned in onCreate to the host activity and null before then, which is why
     * setUserVisibleHint checks it.
     */
    public Context context;
    public final String tag = ReportFragment.class.getSimpleName();
    public ProgressDialog progressDialog;
    /**
     * Static, so the flag is shared by every instance; onCreateView reads it to decide whether to
     * show the draft prompt at once.
     */
    public static boolean showDialogs;
    /**
     * A Volley request queue created in onCreateView for this fragment's context.
     */
    public RequestQueue workerPool;
    public ReportFragment(){
        super();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing. After a cancelled capture, photoFile still
        // points at the file created before launch.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The camera wrote straight into photoFile through EXTRA_OUTPUT, so the returned
            // intent is not read.
            case 1:
                reportInput.setHotelImageView(photoFile);
                break;
            case 10:
                if(data!=null){
                    if(data.getData()!=null){
                        FragmentActivity activity = getActivity();
                        Uri uri = data.getData();
                        Uri contentUri = null;
                        String path = null;
                        // resolve the picked content to a file path
                        if (DocumentsContract.isDocumentUri(activity, uri)) {
                            // External-storage document ids take the form "primary:DCIM/a.jpg".
                            // The split gives ["primary", "DCIM/a.jpg"], and the path becomes the
                            // external storage directory plus "/DCIM/a.jpg". A volume other than
                            // primary leaves path null.
                            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                                if ("primary".equalsIgnoreCase(split[0])) {
                                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                                }
                            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                                String documentId = DocumentsContract.getDocumentId(uri);
                                // A downloads document id that is not purely numeric is not
                                // resolved, so path stays null.
                                if (TextUtils.isDigitsOnly(documentId)) {
                                    path = NetworkUtils.getDataColumn(activity,
                                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                                    Long.valueOf(documentId)), null, null);
                                }
                            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                                // Media document ids take the form "image:42". The type selects
                                // the images table and the query matches _id=42. Any type other
                                // than image, video or audio leaves contentUri null.
                                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                                String type = split[0];
                                if ("image".equals(type)) {
                                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                } else if ("video".equals(type)) {
                                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                } else if ("audio".equals(type)) {
                                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                }
                                path = NetworkUtils.getDataColumn(activity, contentUri, "_id=?", new String[]{split[1]});
                            }
                        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                                // For this authority, the last path segment itself is taken as the
                                // file path.
                                path = uri.getLastPathSegment();
                            } else {
                                path = NetworkUtils.getDataColumn(activity, uri, null, null);
                            }
                        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                            // A file URI already holds the path, so it is used as is.
                            path = uri.getPath();
                        }
                        // A null or empty path attaches nothing and leaves photoFile at its
                        // previous value.
                        if(!TextUtils.isEmpty(path)){
                            photoFile = new File(path);
                            reportInput.setHotelImageView(photoFile);
                        }
                    }
                }
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for every dialog and toast in the report
        // listeners.
        context = getActivity();
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A non-cancelable dialog keeps the user from closing it during a submit; only onResult or
        // closing the draft prompt dismisses it.
        progressDialog.setCancelable(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_main_page_report, null);
        System.out.println("report on create view");
        // ReportInput is given the root view and the ids of the form rows and the image container,
        // and it finds its views through them.
        reportInput=new ReportInput(rootView,
                R.id.hotelNameRow,
                R.id.hotelAddressRow,
                R.id.hotelDecsriptionRow,
                R.id.reporterNameRow,
                R.id.reporterPhoneRow,
                R.id.reporterEmailRow,
                R.id.hotelImageContainer);

        workerPool = Volley.newRequestQueue(context);



        // The draft prompt is built only when the User singleton reports a stored draft.
        if (User.getInstance().hasDraft()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            // The array order fixes the indices: 0 starts a new draft and 1 restores the stored
            // one, matching the switch below.
            String[] choice = {
                    this.context.getResources().getString(R.string.report_dialog_new_draft),
                    this.context.getResources().getString(R.string.report_dialog_restore_draft)
            };
            builder.setTitle(R.string.dialog_notice)
                    .setItems(choice,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    reportInput.clearDraft();
                                    break;
                                case 1:
                                    // By the time an item is tapped, onCreateView has returned, so
                                    // the singleton already holds this view's reportInput, which
                                    // is set further down.
                                    User.getInstance().restoreReportInput();
                                    break;
                                default:
                                    break;
                            }
                            // Chosen once: the prompt is not shown again when the page shows again.
                            draftDialog = null;
                            dialog.dismiss();
                        }
                    });
            draftDialog = builder.create();
            draftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the draft prompt also dismisses the progress dialog.
                    progressDialog.dismiss();
                }
            });
            // The dialog shows here only when showDialogs is set; otherwise it waits for
            // setUserVisibleHint or onHiddenChanged to show it once the fragment is visible.
            try {
                if (showDialogs) {
                    draftDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The singleton receives the new input object each time the view is created, replacing any
        // earlier one.
        User.getInstance().setReportInput(reportInput);

        // set onClicker for each upload image by the index
        for (int i = 0; i < reportInput.getMaxNumberUpload(); i++) {
            // The slot index is fixed when each listener is created, so a delete confirmation
            // clears only the slot that was tapped.
            reportInput.getHotelImageView(i).setOnClickListener(new ReportImageClickListener(this,i));
        }
        uploadButton = (Button)rootView.findViewById(R.id.reportUpload);
        submitButton = (Button)rootView.findViewById(R.id.submit);
        // set onClicker for the upload button
        uploadButton.setOnClickListener(new UploadClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        return rootView;
    }
    @Override
    public void onResult(Object message) {
        // The message is expected to be a String; any other type makes this cast throw.
        String resultString = (String) message;

        progressDialog.dismiss();
        // -1 marks failure. It stays -1 when the reply cannot be parsed or has no integer "id",
        // and then no success screen opens.
        int submittedId = -1;
        try {

            // A reply of {"id":57} sets submittedId to 57 and starts SubmitSuccess with REPORT_ID
            // 57. Malformed JSON instead shows the wrong-captcha dialog. A reply id of -1 would
            // also be treated as a failure.
            JSONObject json =new JSONObject(resultString);
            submittedId =json.getInt("id");
            System.out.println("submittedId ="+submittedId);
        } catch (JSONException e) {
            createWrongCaptchaDialog().show();
            e.printStackTrace();
        }catch (NullPointerException e) {
            createWrongCaptchaDialog().show();
            e.printStackTrace();
        }
        if(submittedId!=-1){
            Intent intent = new Intent(context, SubmitSuccess.class);
            intent.putExtra("REPORT_ID", submittedId);
            startActivity(intent);
        }
    }
    @Override
    public void accept(Object message) {
        // The raw HttpResponse arrives here. Its entity is consumed to release the body, and any
        // exception from that step is swallowed.
        HttpResponse response = (HttpResponse) message;
        try {
            response.getEntity().consumeContent();
        } catch (Exception e) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        // The draft dialog is shown whenever the fragment becomes visible until a choice is made.
        super.setUserVisibleHint(isVisible);
        // The visibility hint can arrive before onCreate has set context, so the draft prompt is
        // shown only once context exists.
        if(isVisible){
            if (context!= null) {
                if (draftDialog != null) {
                    try {
                        draftDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * send the data and the files to the server.
     */
    public void submitReport(){
        // The keys are the server's form field names, paired with the current form values.
        ArrayList<NameValuePair> formParameters = new ArrayList<NameValuePair>();
        formParameters.add(new BasicNameValuePair("hotel_name",reportInput.getHotelName()));
        formParameters.add(new BasicNameValuePair("address",reportInput.getHotelAddress()));
        formParameters.add( new BasicNameValuePair("message",reportInput.getHotelDescription()));
        formParameters.add( new BasicNameValuePair("user_phone",reportInput.getReporterPhone()));
        formParameters.add( new BasicNameValuePair("email",reportInput.getReproterEmail()));
        formParameters.add(new BasicNameValuePair("user_name",reportInput.getReporterName()));
        // The captcha field is always sent empty.
        formParameters.add(new BasicNameValuePair("captcha",""));
        // Each attached image adds one more "report_image" pair holding the file's absolute path,
        // so the key repeats once per image.
        for (File file: reportInput.getHotelImageFile().values()) {
            formParameters.add( new BasicNameValuePair("report_image", file.getAbsolutePath()) );
        }

        // The task receives this fragment, which implements both callback interfaces, together
        // with the assembled parameters.
        MultipartPostTask postTask = new MultipartPostTask(this,formParameters);
        postTask.execute("https://reports.example/report");
        progressDialog.setMessage(context.getResources()
                .getString(R.string.report_dialog_sending_data));
        // onResult dismisses this dialog when the reply arrives.
        progressDialog.show();
    }
    @Override
    public void onHiddenChanged(boolean hidden){
        // Unhiding the fragment shows the draft prompt again until a choice sets draftDialog to
        // null.
        if (!hidden){
            if (draftDialog !=null) {
                try {
                    System.out.println("onHiddenChanged show dialog");
                    draftDialog.show();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * create a file which can be use to temporary save the
     * photo taken by the camera.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is "JPEG_" plus a second-resolution timestamp. createTempFile adds a unique
        // part before ".jpg", so two calls in the same second still produce different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file goes in the public DCIM directory. If that directory cannot be written,
        // createTempFile throws an IOException, which each permission listener catches.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * onResult shows this dialog for any reply without an integer id, not only for captcha
     * failures.
     */
    public Dialog createWrongCaptchaDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_notice)
                .setMessage(R.string.report_dialog_wrong_captcha)
                .setPositiveButton(R.string.report_captcha_try_again,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.dialog_cancel,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

}
