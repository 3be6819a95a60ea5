package net.synovo.um.android.helper;

/**
 * An activity that asks for runtime permissions on behalf of its fragments and dialogs; the
 * listener (may be null) gets the answer for requestCode.
 */
public interface PermissionActivity {
	void requestPermissions(PermissionResultListener resultListener, String[] permissions, int requestCode);
}
