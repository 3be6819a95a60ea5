package prirovan;

import net.synovo.um.android.bossrevapp.R;

/** Drawables of the splash screen (R.drawable of the app); a capital letter in a name becomes '_' + its lower case in the file name. */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int videoBackground = R.drawable.video_background;
}
