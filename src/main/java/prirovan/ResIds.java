package prirovan;

import net.synovo.um.android.bossrevapp.R;

/** Resources of the older widgets: the search field's drawable states (R.attr) and the progress circle's colours. */
public final class ResIds {
    private ResIds() {
    }

    public static final int backgroundColor = R.color.backgroundColor;
    public static final int clearColor = R.color.clearColor;
    public static final int stateSearchActive = R.attr.stateSearchActive;
    public static final int stateSearchFilled = R.attr.stateSearchFilled;
}
