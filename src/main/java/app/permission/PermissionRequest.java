/*
 * Turns a trigger stream into one Boolean per batch of results: each trigger item makes
 * RequestFunction produce one Permission per requested name, buffer groups them by the name count,
 * and each list maps to true only when every entry is granted. When every name already has a
 * pending request, an extra trigger is merged in, so the caller also gets an answer from those
 * in-flight requests.
 */
package app.permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class PermissionRequest {

    public final RxPermissions rxPermissions;
    public final String[] permissionNames;

    public PermissionRequest(final RxPermissions rxPermissions, final String[] permissionNames) {
        this.rxPermissions = rxPermissions;
        this.permissionNames = permissionNames;
    }

    public ObservableSource<Boolean> request(Observable<?> trigger) {
        // A null or empty name array is rejected before any stream is built.
        if (permissionNames == null || permissionNames.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        // Example: names {CAMERA, CALL_PHONE} and one trigger give two Permission items in name
        // order, buffer(2) collects them into one list, and one Boolean is emitted.
        return checkOnePendingPermissionRequest(trigger)
                .flatMap(new RequestFunction(rxPermissions, permissionNames), false, Integer.MAX_VALUE)
                .buffer(permissionNames.length)
                .flatMap(new Function<List<Permission>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(List<Permission> permissions) throws Exception {
                if (permissions.isEmpty()) {
                    // No results: emit nothing.
                    return Observable.empty();
                }
                // Return true if all permissions request are granted, false otherwise.
                for (Permission p : permissions) {
                    // Example: camera granted, phone denied; the loop reaches the denied entry and
                    // emits false, so the first non-granted entry decides.
                    if (!p.granted) {
                        return Observable.just(false);
                    }
                }
                return Observable.just(true);
            }
        }, false, Integer.MAX_VALUE);
    }

    /**
     * Merges the given trigger with one more trigger, which is only emitted when every
     * requested permission already has a pending request.
     */
    private Observable<Object> checkOnePendingPermissionRequest(Observable<?> currentTrigger) {
        // The fragment's map is checked when this method runs, not at subscription; one missing
        // name is enough to skip the extra trigger.
        boolean allPending = true;
        for (String permissionName : permissionNames) {
            if (!rxPermissions.fragment.pendingRequests.containsKey(permissionName)) {
                allPending = false;
                break;
            }
        }

        Observable<Object> onPendingPermission;
        if (allPending) {
            onPendingPermission = Observable.just(RxPermissions.TRIGGER);
        } else {
            onPendingPermission = Observable.empty();
        }

        return Observable.merge(currentTrigger, onPendingPermission);
    }
}
