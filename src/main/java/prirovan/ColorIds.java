package prirovan;

import net.synovo.um.android.bossrevapp.R;

/** Colours of the older screens (R.color of the app), under the names the screens use. */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int badgeBorder = R.color.badgeBorder;
    public static final int buttonText = R.color.buttonText;
    public static final int contrast = R.color.contrast;
    public static final int dismissButtonText = R.color.dismissButtonText;
    public static final int inAppBackground = R.color.inAppBackground;
    public static final int lastPageButtonText = R.color.lastPageButtonText;
    public static final int pageButtonText = R.color.pageButtonText;
    public static final int settingsBackground = R.color.settingsBackground;
    public static final int shareBackgroundColor = R.color.shareBackgroundColor;
    public static final int standard = R.color.standard;
    public static final int statusBarColor = R.color.statusBarColor;
    public static final int status_bar = R.color.status_bar;
}
