package prirovan;

import net.synovo.um.android.bossrevapp.R;

/** Colours of the contact screens and notifications (R.color of the app). */
public final class Colors {
    private Colors() {
    }

    public static final int P2P_LABEL = R.color.P2P_LABEL;
    public static final int RATE = R.color.RATE;
    public static final int notification = R.color.notification;
}
