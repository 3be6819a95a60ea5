package net.synovo.um.android.helper;

/**
 * Marker of the older activities' listener objects, handed to their fragments and dialogs
 * (BaseActivity.getActivityListener()); each screen's own listener interface extends it and the
 * fragment casts to the one it needs.
 */
public interface ActivityListener {
}
