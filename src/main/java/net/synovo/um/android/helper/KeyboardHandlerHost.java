package net.synovo.um.android.helper;

/**
 * An activity that keeps keyboard handlers by key (its fragments and dialogs register one while
 * they show an input field) and asks them to hide the keyboard.
 */
public interface KeyboardHandlerHost {
	void addKeyboardHandler(String key, KeyboardDismissListener listener);

	void removeKeyboardHandler(String key);
}
