package net.synovo.um.android.helper;

/** A list that can close all its swiped-open rows. */
public interface CloseAllListener {
    void closeAll();
}
