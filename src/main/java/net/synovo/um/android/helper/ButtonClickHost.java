package net.synovo.um.android.helper;

/**
 * A home screen that passes its navigation events to the listener registered under a tag
 * (a null listener removes the tag's).
 */
public interface ButtonClickHost {
	void setButtonClickEventListener(String tag, NavigationEventListener listener);
}
