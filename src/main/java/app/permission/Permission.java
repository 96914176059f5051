package app.permission;

/**
 * Value holder for the result of one permission request. Its fields are final, so an instance
 * never changes after construction.
 */
public class Permission {

    /** Name of the permission. */
    public final String name;

    /** {@code true} if the permission has been granted, otherwise {@code false}. */
    public final boolean granted;

    /**
     * {@code true} if Android framework will consider showing UI that explains to user why your app
     * needs the permission. {@code false} indicates one of the following is true:
     * <ul>
     * <li>User has previously granted this permission.
     * <li>User has denied this permission and checked Never ask again.
     * <li>Device's policy prohibits the app from having that permission.
     * </ul>
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This compares exact classes, so an instance of a subclass is never equal to a
        // Permission.
        if (o == null || Permission.class != o.getClass()) {
            return false;
        }

        Permission that = (Permission) o;

        if (granted != that.granted) {
            return false;
        }
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) {
            return false;
        }
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares. For example, granted=true and no
        // rationale give (31*h + 1)*31, where h is the hash of the name.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
            "name='" + name + '\'' +
            ", granted=" + granted +
            ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
            '}';
    }
}
