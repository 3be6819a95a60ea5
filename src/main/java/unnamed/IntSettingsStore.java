/*
 * A static, process-wide table of integer values keyed by string, shared by every caller.
 */
package unnamed;

import java.util.Hashtable;

public class IntSettingsStore {

	public interface ValueListener {
		void onValueChanged(int value, boolean firstUpdate);
	}

	/**
	 * Not read or written by the methods of this class.
	 */
	public static Hashtable<String, ValueListener> listeners = new Hashtable<>();
	public static Hashtable<String, Integer> values = new Hashtable<>();

	/**
	 * An absent key reads as 0, so a stored 0 cannot be told apart from a missing one.
	 */
	public static int getValue(String key) {
		if (values.containsKey(key)) {
			return values.get(key);
		}
		return 0;
	}

	public static void setValue(String key, int value) {
		// A null key is ignored, since a Hashtable cannot hold one.
		if (key != null) {
			values.put(key, value);
		}
	}

}
