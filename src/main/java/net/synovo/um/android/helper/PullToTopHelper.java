package net.synovo.um.android.helper;

/** Something that can pull its content back to the top (the contact screens' app bar). */
public interface PullToTopHelper {
    void pullTop();
}
