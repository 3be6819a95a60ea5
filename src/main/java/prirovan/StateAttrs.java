package prirovan;

import net.synovo.um.android.bossrevapp.R;

/** Custom drawable-state attributes of the older text fields (R.attr of the app). */
public final class StateAttrs {
    private StateAttrs() {
    }

    public static final int stateEmpty = R.attr.stateEmpty;
    public static final int stateError = R.attr.stateError;
}
