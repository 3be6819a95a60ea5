package net.synovo.um.android.application;

/**
 * Second level of the older Application chain (see BaseApplication): the key under which the
 * signed-in account's contacts are found (ContactUris paths).
 */
public abstract class _IDTApplication extends BaseApplication {

	/** Path key of the signed-in account's contacts; "" before sign-in. */
	public String getContactUriPath() {
		return getAccountUserId();
	}
}
