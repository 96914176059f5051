/*
 * Opens a picker for images after storage permission is granted, using request code 10 so the
 * fragment's gallery branch handles the result. On API 24 and later it first creates a file
 * through the fragment and attaches a FileProvider URI for it as EXTRA_OUTPUT, with read and write
 * grant flags. The gallery branch of onActivityResult resolves the picked URI to a path and
 * replaces photoFile when that path is non-empty. A refusal or a stream error shows a long toast.
 */
package app.report;

import androidx.core.content.FileProvider;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.had.guesthouse.R;

import java.io.IOException;

public class GalleryPermissionListener implements Observer<Boolean> {
    public final ReportFragment fragment;
    public GalleryPermissionListener(ReportFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onNext(Boolean allPermissionGranted) {

        if (allPermissionGranted) {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // The output file is prepared only from API 24 on; on older versions the picker is
            // launched without EXTRA_OUTPUT.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    fragment.photoFile = fragment.createImageFile();
                } catch (IOException ex) {
                    // Unlike the camera listener, this catch leaves photoFile unchanged, so the
                    // null check below depends on its previous value.
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (fragment.photoFile != null) {
                    Uri photoUri = FileProvider.getUriForFile(fragment.getActivity(), "com.alnefen.had.provider", fragment.photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            // Request code 10 must match the gallery branch in ReportFragment.onActivityResult.
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 10);
        } else {
            Toast.makeText(fragment.context, fragment.context.getString(R.string.failure_permissions), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onSubscribe(Disposable subscription) {

    }

    @Override
    public void onError(Throwable th) {
        // A stream error is reported to the user the same way as a refusal.
        Toast.makeText(fragment.context, fragment.context.getString(R.string.failure_permissions), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onComplete() {

    }
}
