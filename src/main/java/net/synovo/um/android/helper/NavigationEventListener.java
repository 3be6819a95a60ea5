package net.synovo.um.android.helper;

/** Told of the home screens' navigation: a bottom-bar click, a tab change, the menu's back. */
public interface NavigationEventListener {
	default void OnBottomNavigationClickEvent() {
		onClick(0);
	}

	default void OnTabChangeEvent() {
		onClick(0);
	}

	default void OnMenuBackPressEvent() {
		onClick(0);
	}

	/** The newer screens' shape: any of the events above, as a click of a navigation button. */
	default void onClick(int buttonId) {
	}
}
