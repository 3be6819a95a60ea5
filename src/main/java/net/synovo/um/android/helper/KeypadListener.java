package net.synovo.um.android.helper;

/** Asked to close the on-screen keypad (and the soft keyboard) of a search screen. */
public interface KeypadListener {
	void dismissKeypad();
}
