package unnamed;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class ChatStateHolder extends StateHolder<HostActivity> {

    /**
     * Adds nothing to StateHolder beyond fixing the type to HostActivity.
     */
    public ChatStateHolder(HostActivity activity) {
        super(activity);
    }
}
