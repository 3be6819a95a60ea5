package bo.app;

/** Layouts of the older screens (R.layout of the app); a capital letter in a name becomes '_' + its lower case in the file name (activityMyInfo is R.layout.activity_my_info). The class R is written out in full: some names here are R. */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int activityBuildProfile = net.synovo.um.android.bossrevapp.R.layout.activity_build_profile;
    public static final int activityFundingCreditCardUri = net.synovo.um.android.bossrevapp.R.layout.activity_funding_credit_card_uri;
    public static final int activityFundingHistory = net.synovo.um.android.bossrevapp.R.layout.activity_funding_history;
    public static final int activityMyInfo = net.synovo.um.android.bossrevapp.R.layout.activity_my_info;
    public static final int avatarImageLayout = net.synovo.um.android.bossrevapp.R.layout.avatar_image_layout;
    public static final int dialog_money_app_play_store = net.synovo.um.android.bossrevapp.R.layout.dialog_money_app_play_store;
    public static final int fragment_outgoing_call_failed = net.synovo.um.android.bossrevapp.R.layout.fragment_outgoing_call_failed;
    public static final int fragment_quick_tour = net.synovo.um.android.bossrevapp.R.layout.fragment_quick_tour;
    public static final int fragment_rates_details = net.synovo.um.android.bossrevapp.R.layout.fragment_rates_details;
    public static final int fragment_scaled = net.synovo.um.android.bossrevapp.R.layout.fragment_scaled;
    public static final int fragmentFacebookShare = net.synovo.um.android.bossrevapp.R.layout.fragment_facebook_share;
    public static final int fragmentLanguages = net.synovo.um.android.bossrevapp.R.layout.fragment_languages;
    public static final int placeholder_banner = net.synovo.um.android.bossrevapp.R.layout.placeholder_banner;
    public static final int row_layout_dual_rate = net.synovo.um.android.bossrevapp.R.layout.row_layout_dual_rate;
    public static final int row_layout_full_rate = net.synovo.um.android.bossrevapp.R.layout.row_layout_full_rate;
    public static final int row_layout_local_rate = net.synovo.um.android.bossrevapp.R.layout.row_layout_local_rate;
    public static final int transactionRow = net.synovo.um.android.bossrevapp.R.layout.transaction_row;
}
