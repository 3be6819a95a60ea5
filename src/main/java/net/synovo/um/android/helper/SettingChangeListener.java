package net.synovo.um.android.helper;

/** Told when the user changed a setting in a dialog (the call-type bar then shows it again). */
public interface SettingChangeListener {
    void notifySettingChange();
}
