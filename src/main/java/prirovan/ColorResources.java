package prirovan;

import net.synovo.um.android.bossrevapp.R;

/** Colour resources of the older screens' widgets (R.color of the app), under the names the screens use. */
public final class ColorResources {
    private ColorResources() {
    }

    /** The colour of the pull-to-refresh spinner of the older lists. */
    public static final int refreshScheme = R.color.old1_refresh_scheme;
}
