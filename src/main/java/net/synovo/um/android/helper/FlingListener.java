package net.synovo.um.android.helper;

/** Told when the user flings a list or scroll view past its top. */
public interface FlingListener {
    void onFlingTop();
}
