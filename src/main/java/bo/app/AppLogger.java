package bo.app;

import android.util.Log;

import unnamed.Logger;

/**
 * Logger of the older screens (log(message, level), logException, logError through the program's Logger) and
 * holder of the resources they name (R of net.synovo.um.android.bossrevapp, written out in full): anim file
 * names must be [a-z0-9_], so each capital letter of such a name becomes '_' + its lower case (enterAnim is
 * R.anim.enter_anim).
 */
public final class AppLogger {
    private AppLogger() {
    }

    /** Logs a message at the given android.util.Log priority; ERROR and above go out as errors. */
    public static void log(String message, int level) {
        a_2.c(message, level);
    }

    /** Logs a caught exception with its stack trace. */
    public static void logException(Throwable t) {
        a_2.a(t);
    }

    /** Logs an error with its stack trace. */
    public static void logError(Throwable t) {
        a_2.a(t);
    }

    /** True for a master account (see a_2.b). */
    public static boolean isMaster(android.content.Context context) {
        return a_2.b(context);
    }

    public static final int animHistoryPauseExit = net.synovo.um.android.bossrevapp.R.anim.anim_history_pause_exit;
    public static final int animHistoryResumeEnter = net.synovo.um.android.bossrevapp.R.anim.anim_history_resume_enter;
    public static final int animHold = net.synovo.um.android.bossrevapp.R.anim.anim_hold;
    public static final int animPauseExit = net.synovo.um.android.bossrevapp.R.anim.anim_pause_exit;
    public static final int animResumeEnter = net.synovo.um.android.bossrevapp.R.anim.anim_resume_enter;
    public static final int enterAnim = net.synovo.um.android.bossrevapp.R.anim.enter_anim;
    public static final int exitAnim = net.synovo.um.android.bossrevapp.R.anim.exit_anim;
    public static final int popExitAnim = net.synovo.um.android.bossrevapp.R.anim.pop_exit_anim;
    public static final int stayAnim = net.synovo.um.android.bossrevapp.R.anim.stay_anim;
    public static final int call_rate_prefix = net.synovo.um.android.bossrevapp.R.string.call_rate_prefix;
    public static final int data_number = net.synovo.um.android.bossrevapp.R.string.data_number;
    public static final int emailFormatHint = net.synovo.um.android.bossrevapp.R.string.emailFormatHint;
    public static final int fieldRequiredError = net.synovo.um.android.bossrevapp.R.string.fieldRequiredError;
    public static final int invalidEmailError = net.synovo.um.android.bossrevapp.R.string.invalidEmailError;
    public static final int local_number = net.synovo.um.android.bossrevapp.R.string.local_number;
    public static final int mobile_number = net.synovo.um.android.bossrevapp.R.string.mobile_number;
    public static final int shareLabelKey = net.synovo.um.android.bossrevapp.R.string.shareLabelKey;
    public static final int tag_header_mobile_rates = net.synovo.um.android.bossrevapp.R.string.tag_header_mobile_rates;
    public static final int title_money_transfer = net.synovo.um.android.bossrevapp.R.string.title_money_transfer;
    public static final int title_top_up = net.synovo.um.android.bossrevapp.R.string.title_top_up;
    public static final int titleFundingCreditCard = net.synovo.um.android.bossrevapp.R.string.titleFundingCreditCard;
    public static final int titleFundingHistory = net.synovo.um.android.bossrevapp.R.string.titleFundingHistory;
    public static final int wifi_number = net.synovo.um.android.bossrevapp.R.string.wifi_number;
}
