package net.synovo.um.android.api.com.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Simple static methods to set Shared preferences via Editor.apply where available but still
 * allows older android versions to save.
 */
public class SharedPreferencesCommit {

	/**
	 * Looked up once. It is null when Editor has no apply(), and then every save uses commit().
	 */
	private static final Method sApplyMethod = findApplyMethod();

	private static Method findApplyMethod() {
		try {
			Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
			return cls.getMethod("apply");
		} catch (NoSuchMethodException unused) {
			// fall through
		}
		return null;
	}

	private static final Object lock = new Object();

	/**
	 * A null editor is ignored.
	 */
	public static void apply(SharedPreferences.Editor editor) {
		if (editor != null) {
			// One lock for all editors serialises saves made through this class.
			synchronized (lock) {
				if (sApplyMethod != null) {
					try {
						// apply() writes asynchronously. If invoking it throws, commit() runs
						// instead.
						sApplyMethod.invoke(editor);
						return;
					} catch (InvocationTargetException unused) {
						// fall through
					} catch (IllegalAccessException unused) {
						// fall through
					}
				}
				editor.commit();
			}
		}
	}
}
