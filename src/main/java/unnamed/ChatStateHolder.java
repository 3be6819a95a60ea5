package unnamed;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class ChatStateHolder extends Wrapper<BaseActivity> {

    /**
     * Adds nothing to StateHolder beyond fixing the type to BaseActivity.
     */
    public ChatStateHolder(BaseActivity activity) {
        super(activity);
    }
}
