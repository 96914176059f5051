package app.report;

import android.Manifest;
import android.content.DialogInterface;

public class SourceChoiceListener implements DialogInterface.OnClickListener{
    public final ReportFragment fragment;
    public SourceChoiceListener(ReportFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes follow the choice order in UploadClickListener: 0 camera, 1 gallery, 2 cancel.
        switch (which) {
            case 0:
                new c.f.a.d_2(fragment.m())
                        .a(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .e(new CameraPermissionListener(fragment));
                break;
            case 1:
                new c.f.a.d_2(fragment.m())
                        .a(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .e(new GalleryPermissionListener(fragment));
                break;
            default:
                // Cancel returns before the explicit dismiss.
                return;
        }
        dialog.dismiss();
    }
}
