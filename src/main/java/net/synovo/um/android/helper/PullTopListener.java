package net.synovo.um.android.helper;

/** Told when a view is pulled down past its top (the host then shows its full header). */
public interface PullTopListener {
    void pullTop();
}
