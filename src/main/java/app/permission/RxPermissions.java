package app.permission;

import android.app.Activity;
import android.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {

    /**
     * Shared placeholder emitted as a trigger. Its value is never read.
     */
    public static final Object TRIGGER = new Object();

    public PermissionFragment fragment;

    public RxPermissions(final Activity activity) {
        fragment = getRxPermissionsFragment(activity);
    }

    /**
     * Map emitted items from the source observable into {@code true} if permissions in parameters
     * are granted, or {@code false} if not.
     * <p>
     * If one or several permissions have never been requested, invoke the related framework method
     * to ask the user if he allows the permissions.
     */
    public Observable<Boolean> request(final String... permissions) {
        // The cast holds because PermissionRequest.request returns an Observable built by flatMap.
        return (Observable<Boolean>) new PermissionRequest(this, permissions).request(Observable.just(TRIGGER));
    }

    private PermissionFragment getRxPermissionsFragment(final Activity activity) {
        // Reusing the tagged fragment means every RxPermissions made for this activity shares one
        // pendingRequests map.
        PermissionFragment rxPermissionsFragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions");
        boolean isNewInstance = rxPermissionsFragment == null;
        if (isNewInstance) {
            rxPermissionsFragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().add(rxPermissionsFragment, "RxPermissions").commitAllowingStateLoss();
            // Runs the add now, so the fragment is attached before RequestFunction calls
            // getActivity on it.
            fragmentManager.executePendingTransactions();
        }
        return rxPermissionsFragment;
    }
}
