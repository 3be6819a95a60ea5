package net.synovo.um.android.helper;

/** Told to apply a change the user made (the contacts screen's favourites list reloads). */
public interface ChangeListener {
    void applyChange();
}
