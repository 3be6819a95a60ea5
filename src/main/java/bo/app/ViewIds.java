package bo.app;

/** View ids of the older screens (R.id of the app). The class R is written out in full: some names here are R. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int avatarImage = net.synovo.um.android.bossrevapp.R.id.avatarImage;
    public static final int badgeImage = net.synovo.um.android.bossrevapp.R.id.badgeImage;
    public static final int badgeLayout = net.synovo.um.android.bossrevapp.R.id.badgeLayout;
    public static final int call_failed_avatar = net.synovo.um.android.bossrevapp.R.id.call_failed_avatar;
    public static final int call_failed_primary = net.synovo.um.android.bossrevapp.R.id.call_failed_primary;
    public static final int call_failed_secondary = net.synovo.um.android.bossrevapp.R.id.call_failed_secondary;
    public static final int call_failed_tertiary = net.synovo.um.android.bossrevapp.R.id.call_failed_tertiary;
    public static final int call_failed_title = net.synovo.um.android.bossrevapp.R.id.call_failed_title;
    public static final int changeEmailText = net.synovo.um.android.bossrevapp.R.id.changeEmailText;
    public static final int clearSearchButton = net.synovo.um.android.bossrevapp.R.id.clearSearchButton;
    public static final int counterBackground = net.synovo.um.android.bossrevapp.R.id.counterBackground;
    public static final int counterText = net.synovo.um.android.bossrevapp.R.id.counterText;
    public static final int country_flag = net.synovo.um.android.bossrevapp.R.id.country_flag;
    public static final int emailEdit = net.synovo.um.android.bossrevapp.R.id.emailEdit;
    public static final int emptyView = net.synovo.um.android.bossrevapp.R.id.emptyView;
    public static final int emptyViewButton = net.synovo.um.android.bossrevapp.R.id.emptyViewButton;
    public static final int favoriteAddButton = net.synovo.um.android.bossrevapp.R.id.favoriteAddButton;
    public static final int favoriteAvatar = net.synovo.um.android.bossrevapp.R.id.favoriteAvatar;
    public static final int filterAll = net.synovo.um.android.bossrevapp.R.id.filterAll;
    public static final int filterGroup = net.synovo.um.android.bossrevapp.R.id.filterGroup;
    public static final int filterIncoming = net.synovo.um.android.bossrevapp.R.id.filterIncoming;
    public static final int filterOutgoing = net.synovo.um.android.bossrevapp.R.id.filterOutgoing;
    public static final int firstNameEdit = net.synovo.um.android.bossrevapp.R.id.firstNameEdit;
    public static final int fragment_rates_details_list_view = net.synovo.um.android.bossrevapp.R.id.fragment_rates_details_list_view;
    public static final int fragmentContainer = net.synovo.um.android.bossrevapp.R.id.fragmentContainer;
    public static final int fundingWebView = net.synovo.um.android.bossrevapp.R.id.fundingWebView;
    public static final int hiddenAmountView = net.synovo.um.android.bossrevapp.R.id.hiddenAmountView;
    public static final int initialsText = net.synovo.um.android.bossrevapp.R.id.initialsText;
    public static final int languageText = net.synovo.um.android.bossrevapp.R.id.languageText;
    public static final int lastNameEdit = net.synovo.um.android.bossrevapp.R.id.lastNameEdit;
    public static final int money_app_close = net.synovo.um.android.bossrevapp.R.id.money_app_close;
    public static final int money_app_download = net.synovo.um.android.bossrevapp.R.id.money_app_download;
    public static final int money_app_image = net.synovo.um.android.bossrevapp.R.id.money_app_image;
    public static final int money_app_message = net.synovo.um.android.bossrevapp.R.id.money_app_message;
    public static final int money_app_web = net.synovo.um.android.bossrevapp.R.id.money_app_web;
    public static final int myInfoFragment = net.synovo.um.android.bossrevapp.R.id.myInfoFragment;
    public static final int profilePicButton = net.synovo.um.android.bossrevapp.R.id.profilePicButton;
    public static final int quick_tour_body1 = net.synovo.um.android.bossrevapp.R.id.quick_tour_body1;
    public static final int quick_tour_body2 = net.synovo.um.android.bossrevapp.R.id.quick_tour_body2;
    public static final int quick_tour_image = net.synovo.um.android.bossrevapp.R.id.quick_tour_image;
    public static final int quick_tour_navigation = net.synovo.um.android.bossrevapp.R.id.quick_tour_navigation;
    public static final int quick_tour_title = net.synovo.um.android.bossrevapp.R.id.quick_tour_title;
    public static final int r_banner_image = net.synovo.um.android.bossrevapp.R.id.r_banner_image;
    public static final int rates_details_column_name1 = net.synovo.um.android.bossrevapp.R.id.rates_details_column_name1;
    public static final int rates_details_column_name2 = net.synovo.um.android.bossrevapp.R.id.rates_details_column_name2;
    public static final int rates_details_row_text1 = net.synovo.um.android.bossrevapp.R.id.rates_details_row_text1;
    public static final int rates_details_row_text2 = net.synovo.um.android.bossrevapp.R.id.rates_details_row_text2;
    public static final int rates_details_row_text3 = net.synovo.um.android.bossrevapp.R.id.rates_details_row_text3;
    public static final int rates_details_row_text4 = net.synovo.um.android.bossrevapp.R.id.rates_details_row_text4;
    public static final int rates_footer_disclosure = net.synovo.um.android.bossrevapp.R.id.rates_footer_disclosure;
    public static final int rates_header_country = net.synovo.um.android.bossrevapp.R.id.rates_header_country;
    public static final int scaled_layout = net.synovo.um.android.bossrevapp.R.id.scaled_layout;
    public static final int sendRequestButton = net.synovo.um.android.bossrevapp.R.id.sendRequestButton;
    public static final int shareBackground = net.synovo.um.android.bossrevapp.R.id.shareBackground;
    public static final int shareBottomDivider = net.synovo.um.android.bossrevapp.R.id.shareBottomDivider;
    public static final int shareOption1 = net.synovo.um.android.bossrevapp.R.id.shareOption1;
    public static final int shareOption2 = net.synovo.um.android.bossrevapp.R.id.shareOption2;
    public static final int shareOption3 = net.synovo.um.android.bossrevapp.R.id.shareOption3;
    public static final int shareRadioGroup = net.synovo.um.android.bossrevapp.R.id.shareRadioGroup;
    public static final int shareTopDivider = net.synovo.um.android.bossrevapp.R.id.shareTopDivider;
    public static final int startButton = net.synovo.um.android.bossrevapp.R.id.startButton;
    public static final int transactionAmount = net.synovo.um.android.bossrevapp.R.id.transactionAmount;
    public static final int transactionBody = net.synovo.um.android.bossrevapp.R.id.transactionBody;
    public static final int transactionDate = net.synovo.um.android.bossrevapp.R.id.transactionDate;
    public static final int transactionHeadline = net.synovo.um.android.bossrevapp.R.id.transactionHeadline;
    public static final int transactionTable = net.synovo.um.android.bossrevapp.R.id.transactionTable;
}
