/*
 * For one trigger item, resolves each requested permission to an Observable of one Permission,
 * using an immediate result where the answer is already known and a PublishSubject shared through
 * the fragment's pendingRequests otherwise. All names that had no pending subject are asked in a
 * single requestPermissions call, and the per-name sources are concatenated so results come out in
 * the order the names were given.
 */
package app.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class RequestFunction implements Function<Object, Observable<Permission>> {
    public final String[] permissionNames;
    public final RxPermissions rxPermissions;

    public RequestFunction(final RxPermissions rxPermissions, final String[] permissionNames) {
        this.rxPermissions = rxPermissions;
        this.permissionNames = permissionNames;
    }

    @Override
    public Observable<Permission> apply(Object o) {
        List<Observable<Permission>> list = new ArrayList<>(permissionNames.length);
        List<String> unrequestedPermissions = new ArrayList<>();

        for (String permission : permissionNames) {
            // Below Android 6.0 (API 23) there are no runtime permission checks, so every name is
            // reported granted without asking.
            boolean isMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            Fragment fragment = rxPermissions.fragment;
            if (!isMarshmallow
                    || fragment.getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                // Already granted, or granted at install time
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            // A name revoked by device policy cannot be requested; it is reported denied with no
            // rationale and never reaches the dialog.
            if (isMarshmallow && fragment.getActivity().getPackageManager()
                    .isPermissionRevokedByPolicy(permission, fragment.getActivity().getPackageName())) {
                // Revoked by policy, never granted
                list.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }

            // Reuse a request that is still waiting for its result
            PublishSubject<Permission> subject = rxPermissions.fragment.pendingRequests.get(permission);
            // An existing subject is reused instead of asking twice, so two requests for one name
            // both receive the single callback result.
            if (subject == null) {
                unrequestedPermissions.add(permission);
                subject = PublishSubject.create();
                // The subject is stored before requestPermissions runs so the fragment can find it
                // when the result arrives.
                rxPermissions.fragment.pendingRequests.put(permission, subject);
            }
            list.add(subject);
        }

        if (!unrequestedPermissions.isEmpty()) {
            String[] unrequestedPermissionsArray = unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]);
            // Code 42 must match the code PermissionFragment filters on.
            rxPermissions.fragment.requestPermissions(unrequestedPermissionsArray, 42);
        }
        // concat subscribes to the sources one at a time in list order, so a waiting subject holds
        // back the items after it until its result arrives.
        return Observable.concat(Observable.fromIterable(list));
    }
}
