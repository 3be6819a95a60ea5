package net.synovo.um.android.helper;

/** Told of the home screens' navigation: a bottom-bar click, a tab change, the menu's back. */
public interface NavigationEventListener {
	void OnBottomNavigationClickEvent();

	void OnTabChangeEvent();

	void OnMenuBackPressEvent();
}
