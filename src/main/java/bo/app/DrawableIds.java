package bo.app;

/** Drawables of the older screens (R.drawable of the app); a capital letter in a name becomes '_' + its lower case in the file name (brBadge is R.drawable.br_badge). The class R is written out in full: some names here are R. */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int badgeBackground = net.synovo.um.android.bossrevapp.R.drawable.badge_background;
    public static final int brBadge = net.synovo.um.android.bossrevapp.R.drawable.br_badge;
    public static final int brBadgeBackground = net.synovo.um.android.bossrevapp.R.drawable.br_badge_background;
    public static final int editBadge = net.synovo.um.android.bossrevapp.R.drawable.edit_badge;
    public static final int flag_error = net.synovo.um.android.bossrevapp.R.drawable.flag_error;
    public static final int money_transfer_banner = net.synovo.um.android.bossrevapp.R.drawable.money_transfer_banner;
    public static final int p2pBadge = net.synovo.um.android.bossrevapp.R.drawable.p2p_badge;
    public static final int shareBottomDividerBackground = net.synovo.um.android.bossrevapp.R.drawable.share_bottom_divider_background;
    public static final int shareTopDividerBackground = net.synovo.um.android.bossrevapp.R.drawable.share_top_divider_background;
    public static final int top_up_banner = net.synovo.um.android.bossrevapp.R.drawable.top_up_banner;
}
