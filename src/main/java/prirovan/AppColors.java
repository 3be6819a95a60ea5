package prirovan;

import net.synovo.um.android.bossrevapp.R;

/** Colours of the progress and SIM-change dialogs (R.color of the app). */
public final class AppColors {
    private AppColors() {
    }

    public static final int progressBackground = R.color.progressBackground;
    public static final int statusBar = R.color.statusBar;
}
