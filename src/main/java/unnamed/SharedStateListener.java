/*
 * Records a manager's status under its key in a shared map. While the shared state is enabled, it
 * keeps at most one key in an active status: when more than one entry is active, every other key
 * is set back to 0 and every other manager is reset.
 */
package unnamed;

import java.util.Map;

public class SharedStateListener implements StatusManager.Listener {
    public final StatusManager.SharedState sharedState;
    public final String key;
    public final StatusManager owner;

    public SharedStateListener(StatusManager.SharedState sharedState, String str, StatusManager statusManager) {
        this.sharedState = sharedState;
        this.key = str;
        this.owner = statusManager;
    }

    @Override
    public void onStatusChanged(int i) {
        // The status is stored whether or not sharing is enabled.
        this.sharedState.statuses.put(this.key, Integer.valueOf(i));
        if (this.sharedState.enabled) {
            StatusManager.SharedState state = this.sharedState;
            String key = this.key;
            StatusManager owner = this.owner;
            synchronized (state.lock) {
                // Count the entries in an active status (2, 3 or 4)
                int activeCount = 0;
                for (Integer status : state.statuses.values()) {
                    int value = status;
                    if (value != 2 && value != 3 && value != 4) {
                        continue;
                    }
                    activeCount++;
                }
                // Example: statuses {a: 2, b: 3} with key a give a count of 2, so b becomes 0 and
                // each manager other than owner gets reset(true). Statuses {a: 2, b: 0} change
                // nothing.
                if (activeCount > 1) {
                    for (Map.Entry<String, Integer> entry : state.statuses.entrySet()) {
                        if (!entry.getKey().equals(key)) {
                            entry.setValue(0);
                        }
                    }
                    for (StatusManager manager : state.managers.values()) {
                        if (manager != owner) {
                            manager.reset(true);
                        }
                    }
                }
            }
        }
    }
}
