package net.synovo.um.android.helper;

/** Told that the messaging users were stored (their avatars and names can be shown again). */
public interface UserStoreListener {
	void onUserStored();
}
