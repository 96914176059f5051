/*
 * Routes the choice made in the photo-source dialog. Item 0 requests storage and camera
 * permissions and passes the result to CameraPermissionListener. Item 1 requests storage
 * permission alone for GalleryPermissionListener. The item positions follow the choice array built
 * in UploadClickListener.
 */
package app.report;

import app.permission.RxPermissions;

import android.Manifest;
import android.content.DialogInterface;

public class SourceChoiceListener implements DialogInterface.OnClickListener{
    public final ReportFragment fragment;
    public SourceChoiceListener(ReportFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                new RxPermissions(fragment.getActivity())
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(new CameraPermissionListener(fragment));
                break;
            case 1:
                new RxPermissions(fragment.getActivity())
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new GalleryPermissionListener(fragment));
                break;
            default:
                // Any other index, such as Cancel at position 2, returns without calling dismiss
                // here.
                return;
        }
        // The dialog closes right after the request is subscribed; the permission result arrives
        // later in the listener.
        dialog.dismiss();
    }
}
