package net.synovo.um.android.helper;

/** Asked to hide the soft keyboard (a screen or dialog that owns an input field). */
public interface KeyboardDismissListener {
	void requestKeyboardDismiss();
}
