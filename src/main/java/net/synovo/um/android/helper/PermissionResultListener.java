package net.synovo.um.android.helper;

/** Gets the answer to a runtime-permission request (as Activity.onRequestPermissionsResult). */
public interface PermissionResultListener {
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
