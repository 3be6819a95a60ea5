/*
 * A Runnable that packs one of two deferred jobs, picked by kind. Its three untyped arguments are
 * cast back to their real types only when it runs.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ListenerNotifyTask implements Runnable
{
	public final int kind;
	public final Object target;
	public final Object listeners;
	public final Object name;

	public ListenerNotifyTask(Object target, Object listeners, Object name, int kind) {
		this.kind = kind;
		this.target = target;
		this.listeners = listeners;
		this.name = name;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			// Every kind other than 0 lands here and passes a plugin, a map and a
			// TaskCompletionSource to the plugin's static method.
			default: {
				final FirebaseInstallationsPlugin plugin = (FirebaseInstallationsPlugin) target;
				final Map map = (Map) listeners;
				final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) name;
				FirebaseInstallationsPlugin.f(plugin, map, taskCompletionSource);
				break;
			}
			case 0: {
				SharedPreferencesStore store     = (SharedPreferencesStore) target;
				List<EventListener> list         = (List<EventListener>) listeners;
				String key                       = (String) name;
				// closed is checked when the task runs, not when it was posted, so a store closed
				// in between notifies no listener.
				if (store.closed) {
					break;
				}
				Iterator<EventListener> it = list.iterator();
				while (it.hasNext()) {
					it.next().onEvent(store, key);
				}
				break;
			}
		}
	}
}
