/*
 * Initializes the AppManager singleton with the application context, shows layout bi.L, and keeps
 * a registry of keyboard-dismiss listeners keyed by string id. Callers register with
 * addKeyboardHandler and unregister with removeKeyboardHandler, requestKeyboardDismiss forwards to
 * each registered listener, and onDestroy empties the registry.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import bo.app.bi;

import com.obnezo.sdk.app.AppManager;

import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;

/**
 * Create conversation activity
 */
public final class CreateConversationActivity extends BaseActivity implements KeyboardDismissListener, KeyboardHandlerHost {

	/**
	 * Keyed by id, so registering an id again replaces its earlier listener.
	 */
	private Hashtable<String, KeyboardDismissListener> keyboardHandlers = new Hashtable<String, KeyboardDismissListener>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppManager is initialized before the layout is inflated.
		AppManager.getInstance().init(getApplicationContext());
		setContentView(bi.L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (keyboardHandlers != null) {
			keyboardHandlers.clear();
		}
	}

	// KeyboardDismissListener
	@Override
	public void requestKeyboardDismiss() {
		// iterate through the registered keyboard handlers and request the keyboard to be dismissed
		if (keyboardHandlers != null && !keyboardHandlers.isEmpty()) {
			for (Map.Entry<String, KeyboardDismissListener> entry : keyboardHandlers.entrySet()) {
				if (entry != null) {
					KeyboardDismissListener listener = entry.getValue();
					if (listener != null) {
						listener.requestKeyboardDismiss();
					}
				}
			}
		}
	}

	// KeyboardHandlerHost
	@Override
	public void addKeyboardHandler(String id, KeyboardDismissListener listener) {
		// A null or empty id, or a null listener, is ignored without error.
		if (keyboardHandlers != null && !TextUtils.isEmpty(id) && listener != null) {
			this.keyboardHandlers.put(id, listener);
		}
	}

	@Override
	public void removeKeyboardHandler(String id) {
		// Removing an id that was never registered leaves the map unchanged.
		if (keyboardHandlers != null && !TextUtils.isEmpty(id)) {
			this.keyboardHandlers.remove(id);
		}
	}

}
