/*
 * Reacts to the result of a camera-and-storage permission request by launching a camera app that
 * writes its photo into a new file owned by the fragment. When permission is granted, it asks the
 * fragment to create the target file, builds a URI for that file, and starts the capture activity
 * with request code 1. The fragment's onActivityResult then reads the shared photoFile field to
 * attach the image. A denied request and a stream error both show the same long toast.
 */
package app.report;

import androidx.core.content.FileProvider;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.had.guesthouse.R;

import java.io.IOException;
import java.util.List;

public class CameraPermissionListener implements Observer<Boolean> {
    /**
     * The fragment supplies the activity, the context, the file factory and the photoFile field
     * that carries the capture target over to onActivityResult.
     */
    public final ReportFragment fragment;
    public CameraPermissionListener(ReportFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onNext(Boolean allPermissionGranted) {
        if (allPermissionGranted) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go


                try {
                    // The path is kept on the fragment because the capture result does not carry
                    // it back; the camera branch of onActivityResult reads photoFile.
                    fragment.photoFile = fragment.createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // Resetting to null makes the check below skip launching the camera, so no
                    // intent goes out without an output file.
                    fragment.photoFile = null;
                }
                // Continue only if the File was successfully created
                if (fragment.photoFile != null) {
                    Uri photoURI = null;
                    // Up to API 23 a plain file URI is handed to the camera app. From API 24 on,
                    // the platform rejects file URIs passed to other apps, so a FileProvider
                    // content URI is used instead.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {


                        photoURI = Uri.fromFile(fragment.photoFile);
                    } else {

                        // The authority string must match the FileProvider declared for the app,
                        // otherwise getUriForFile throws.
                        photoURI = FileProvider.getUriForFile(fragment.getActivity(), "com.alnefen.had.provider", fragment.photoFile);
                        List<ResolveInfo> resInfoList = fragment.getActivity().getPackageManager()
                                .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);

                        // Read and write access is granted to every app that can handle the
                        // capture intent, because whichever one the user picks must write into
                        // this URI.
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            fragment.getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                    // With EXTRA_OUTPUT set, the camera writes the full image to the file, which
                    // is why the camera branch of onActivityResult ignores the returned data.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Request code 1 must match the camera branch in ReportFragment.onActivityResult.
                    fragment.startActivityForResult(takePictureIntent, 1);
                }
            }
        } else {
            // A refusal of either permission arrives here as false.
            Toast.makeText(fragment.context, fragment.context.getString(R.string.failure_permissions), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onSubscribe(Disposable subscription) {

    }

    @Override
    public void onError(Throwable th) {
        // An error in the permission stream is reported to the user the same way as a refusal.
        Toast.makeText(fragment.context, fragment.context.getString(R.string.failure_permissions), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete() {

    }
}
