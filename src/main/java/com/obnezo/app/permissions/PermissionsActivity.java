package com.obnezo.app.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Helper activity to handle permissions.
 * <p>
 * The needed permissions (defined abstractly in {@link PermissionsActivity#getNeededPermissions()})
 * are validated one at a time, starting from {@link #onCreate(Bundle)}. A permission that is already
 * granted is skipped. If it is not granted, it will then request that specific permission - which
 * will raise an Android permission request dialog. Then it will wait for
 * {@link #onRequestPermissionsResult(int, String[], int[])} so that it knows whether that particular
 * permission was granted or not, and continues with the next one. Validation stops when a
 * permission needs to be explained.
 * <p>
 * The class can be extended to provide callbacks for those permissions that have been requested.
 * Each permission has a callback when it is granted or denied - see
 * {@link #onCameraPermissionGranted()}
 * <p>
 */
public abstract class PermissionsActivity extends AppCompatActivity {

    /**
     * Request codes for the permission requests. Only one permission request is made at any
     * moment, so the request code tells which permission a result belongs to.
     */
    private static final int PERMISSION_REQUEST_ID_READ_STORAGE = 1;

    private static final int PERMISSION_REQUEST_ID_WRITE_STORAGE = 2;

    private static final int PERMISSION_REQUEST_ID_CAMERA = 3;

    private static final int PERMISSION_REQUEST_ID_AUDIO = 4;

    private static final int PERMISSION_REQUEST_ID_LOCATION = 5;

    private static final int PERMISSION_REQUEST_ID_READ_CONTACTS = 6;

    /**
     * Position in getNeededPermissions(). It moves one step per granted permission or per request
     * result. A new instance starts at 0, so onCreate walks the whole list again.
     */
    private int currentPermissionIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If a dialog is raised, the chain continues from onRequestPermissionsResult() rather than
        // here.
        validatePermissions();
    }

    /**
     * Validates the permissions specified in {@link #getNeededPermissions()}, starting at the current
     * index and moving on while the permissions are granted.
     *
     * @return {@link PermissionManager#GRANTED} if every remaining permission is granted,
     *         {@link PermissionManager#PENDING} if a permission request is pending, or
     *         {@link PermissionManager#EXPLAIN} if a permission needs to be explained.
     */
    private int validatePermissions() {

        // Read again on every step, so the array must keep the same order between calls or the
        // index points at the wrong entry.
        String[] neededPermissions = getNeededPermissions();

        // Starting as GRANTED means past the end, or a permission none of the cases handle, counts
        // as granted and the chain moves on without a request.
        int pending = PermissionManager.GRANTED;

        if (currentPermissionIndex < neededPermissions.length) {

            String permission = neededPermissions[currentPermissionIndex];

            // Only these six permissions can be requested; any other entry is skipped silently.
            switch (permission) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    pending = PermissionManager.validate(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                            PERMISSION_REQUEST_ID_READ_STORAGE);
                    break;

                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    pending = PermissionManager.validate(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            PERMISSION_REQUEST_ID_WRITE_STORAGE);
                    break;

                case Manifest.permission.CAMERA:
                    pending = PermissionManager.validate(this, Manifest.permission.CAMERA,
                            PERMISSION_REQUEST_ID_CAMERA);
                    break;

                case Manifest.permission.RECORD_AUDIO:
                    pending = PermissionManager.validate(this, Manifest.permission.RECORD_AUDIO,
                            PERMISSION_REQUEST_ID_AUDIO);
                    break;

                case Manifest.permission.ACCESS_FINE_LOCATION:
                    pending = PermissionManager.validate(this, Manifest.permission.ACCESS_FINE_LOCATION,
                            PERMISSION_REQUEST_ID_LOCATION);
                    break;

                case Manifest.permission.READ_CONTACTS:
                    pending = PermissionManager.validate(this, Manifest.permission.READ_CONTACTS,
                            PERMISSION_REQUEST_ID_READ_CONTACTS);
                    break;
            }

            // Each granted permission recurses through checkNextPermission(). The chain stops at
            // the first PENDING or EXPLAIN, and EXPLAIN leaves the index on that permission.
            if (pending == PermissionManager.GRANTED) {
                pending = checkNextPermission();
            }
        }

        return pending;
    }

    /**
     * Restarts at the first permission. Granted ones pass without a dialog, so this can be called
     * again after an explanation or a change in settings.
     */
    protected int updatePermissions() {
        currentPermissionIndex = 0;
        return validatePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {

        // The request code, not the permissions array, picks the callback; an unknown code runs no
        // callback but still advances.
        switch (requestCode) {
            case PERMISSION_REQUEST_ID_READ_STORAGE:
                boolean granted = checkPermissionGranted(permissions, grantResults,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (granted) {
                    onReadStoragePermissionGranted();
                } else {
                    onReadStoragePermissionDenied();
                }
                break;
            case PERMISSION_REQUEST_ID_WRITE_STORAGE:
                granted = checkPermissionGranted(permissions, grantResults,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (granted) {
                    onWriteStoragePermissionGranted();
                } else {
                    onWriteStoragePermissionDenied();
                }
                break;
            case PERMISSION_REQUEST_ID_CAMERA:
                granted = checkPermissionGranted(permissions, grantResults,
                        Manifest.permission.CAMERA);
                if (granted) {
                    onCameraPermissionGranted();
                } else {
                    onCameraPermissionDenied();
                }
                break;
            case PERMISSION_REQUEST_ID_AUDIO:
                granted = checkPermissionGranted(permissions, grantResults,
                        Manifest.permission.RECORD_AUDIO);
                if (granted) {
                    onAudioPermissionGranted();
                } else {
                    onAudioPermissionDenied();
                }
                break;
            case PERMISSION_REQUEST_ID_LOCATION:
                granted = checkPermissionGranted(permissions, grantResults,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (granted) {
                    onLocationPermissionGranted();
                } else {
                    onLocationPermissionDenied();
                }
                break;
            case PERMISSION_REQUEST_ID_READ_CONTACTS:
                granted = checkPermissionGranted(permissions, grantResults,
                        Manifest.permission.READ_CONTACTS);
                if (granted) {
                    onReadContactsPermissionGranted();
                } else {
                    onReadContactsPermissionDenied();
                }
                break;
        }
        // Advances whether the permission was granted or denied, so one denial never blocks the
        // rest; the returned state is dropped.
        checkNextPermission();
    }

    private int checkNextPermission() {
        currentPermissionIndex++;
        return validatePermissions();
    }

    /**
     * Arrays of different length, or empty ones from a cancelled request, give false and so count
     * as denied.
     */
    private boolean checkPermissionGranted(@NonNull String[] permissions,
        @NonNull int[] grantResults, @NonNull String permission) {
        boolean granted = false;
        if (permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (permission.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                        break;
                    }
                }
            }
        }
        return granted;
    }


    protected abstract @NonNull String[] getNeededPermissions();

    /**
     * Check only; no request is made.
     */
    protected boolean hasPermissionGranted(@NonNull String permission) {
        return PermissionManager.check(this, permission);
    }

    // Override this method to receive a callback for a given permission request
    protected void onReadContactsPermissionGranted() {
    }

    // Override this method to receive a callback for a given permission request
    protected void onReadContactsPermissionDenied() {
    }

    // Override this method to receive a callback for a given permission request
    protected void onCameraPermissionGranted() {
    }

    // Override this method to receive a callback for a given permission request
    protected void onCameraPermissionDenied() {
    }

    // Override this method to receive a callback for a given permission request
    protected void onReadStoragePermissionGranted() {
    }

    // Override this method to receive a callback for a given permission request
    protected void onReadStoragePermissionDenied() {
    }

    // Override this method to receive a callback for a given permission request
    protected void onWriteStoragePermissionGranted() {
    }

    // Override this method to receive a callback for a given permission request
    protected void onWriteStoragePermissionDenied() {
    }

    protected void onLocationPermissionGranted() {
    }

    protected void onLocationPermissionDenied() {
    }

    protected void onAudioPermissionGranted() {
    }

    protected void onAudioPermissionDenied() {
    }

}
