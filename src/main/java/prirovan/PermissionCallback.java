package prirovan;

/** Gets the answer to a runtime-permission request made with requestCode. */
public interface PermissionCallback {
    void onPermissionResult(int requestCode, boolean granted);
}
