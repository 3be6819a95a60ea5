package net.synovo.um.android.object;

/**
 * One call type row of the (older) call type order screen: its type (1 minutes, 2 Wi-Fi, 3 data),
 * the preference keys of its on/off switch and its place in the order, and whether the account
 * leaves it out (hidden).
 */
public class CallTypeItem {
    private final int type;
    private final String enabledKey;
    private final String priorityKey;
    private boolean enabled;
    private boolean hidden;

    public CallTypeItem(int type, String enabledKey, String priorityKey, boolean enabled, boolean hidden) {
        this.type = type;
        this.enabledKey = enabledKey;
        this.priorityKey = priorityKey;
        this.enabled = enabled;
        this.hidden = hidden;
    }

    public int getType() {
        return type;
    }

    public String getEnabledKey() {
        return enabledKey;
    }

    public String getPriorityKey() {
        return priorityKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHidden() {
        return hidden;
    }
}
