/*
 * Holds one PublishSubject per permission name that is waiting on the system dialog, and turns the
 * framework's permission callback into Permission items on those subjects. Requesters put subjects
 * into pendingRequests before asking; the callback removes each one, emits a single result and
 * completes it. Retaining the instance keeps the map alive across configuration changes while the
 * dialog is open.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class PermissionFragment extends Fragment {
    /**
     * Map of the currently pending requests, keyed by permission name.
     */
    public Map<String, PublishSubject<Permission>> pendingRequests = new HashMap<>();

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 42 is handled; it is the code RequestFunction passes to
        // requestPermissions, so results for other codes are left alone.
        if (requestCode != 42) {
            return;
        }

        // The rationale flag is read after the user answered, so it reflects the state the dialog
        // left behind, one entry per position in permissions.
        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        onRequestPermissionsResult(permissions, grantResults, shouldShowRequestPermissionRationale);
    }

    private void onRequestPermissionsResult(String permissions[], int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        PublishSubject<Permission> subject;
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            subject = pendingRequests.get(permissions[i]);
            // When a name has no pending subject the method returns, and later names in the same
            // result are not delivered.
            if (subject == null) {
                // No subject found
                return;
            }
            // Removed before onNext, so a subscriber that reacts to the result by requesting the
            // same name again gets a fresh subject.
            pendingRequests.remove(permissions[i]);
            subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                shouldShowRequestPermissionRationale[i]));

            subject.onComplete();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained across configuration changes.
        setRetainInstance(true);
    }
}
