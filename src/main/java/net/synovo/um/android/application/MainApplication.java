package net.synovo.um.android.application;

import android.content.Context;

/**
 * Top of the older Application chain (see BaseApplication), the one the older services and
 * dialogs cast to; unnamed.BaseApplication (App's base) extends it.
 */
public abstract class MainApplication extends IdtApplication {

	public static Context getAppContext() {
		IdtApplication app = getInstance();
		return app != null ? app.getApplicationContext() : null;
	}

	/** Name (path key) of the signed-in account's phonebook in ContactUris. */
	public String getPhonebookName() {
		return getContactUriPath();
	}

	public void putValue(String key, String value) {
		putPreference(key, value);
	}
}
