package net.synovo.um.android.helper;

/** An activity that tells its fragments' listeners (registered by tag) when users are stored. */
public interface ActivityLifeCycleHost {
	void addActivityLifeCycleListener(String fragmentTag, UserStoreListener listener);

	void removeActivityLifeCycleListener(String fragmentTag);
}
