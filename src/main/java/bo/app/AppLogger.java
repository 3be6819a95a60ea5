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

    // Account changes of the profile and notification screens, sent as one account update
    // (Accounts.updateAccount) with the stored account's name and mobile number; the listener gets
    // AccountsUpdateEvent or ErrorEvent.
    private static void updateAccount(android.content.Context context, org.json.JSONObject changes,
            net.synovo.um.android.api.com.listener.AccountListener listener) {
        if (context == null) {
            return;
        }
        try {
            net.synovo.um.android.api.com.data.AccountData data =
                    net.synovo.um.android.api.com.data.AccountData.getInstance(context.getApplicationContext());
            org.json.JSONObject update = new org.json.JSONObject();
            if (data != null) {
                update.put("mobilePhone", data.mobilePhone);
                update.put("firstName", data.firstName);
                update.put("lastName", data.lastName);
            }
            java.util.Iterator<String> keys = changes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                update.put(key, changes.get(key));
            }
            net.synovo.um.android.api.com.Accounts.getInstance(context.getApplicationContext()).updateAccount(listener, update);
        } catch (org.json.JSONException e) {
            a_2.a(e);
        }
    }

    /** Email news on or off; a non-empty email also becomes the account's address. */
    public static void setEmailOptIn(android.content.Context context, boolean enabled, String email,
            net.synovo.um.android.api.com.listener.AccountListener listener) {
        try {
            org.json.JSONObject changes = new org.json.JSONObject();
            changes.put("emailNotifications", new org.json.JSONObject().put("isEnabled", enabled));
            if (!android.text.TextUtils.isEmpty(email)) {
                changes.put("emailAddr", email);
            }
            updateAccount(context, changes, listener);
        } catch (org.json.JSONException e) {
            a_2.a(e);
        }
    }

    /** Text-message news on or off: the account's pushNotifications opt-in, which the SMS box shows. */
    public static void setSmsOptIn(android.content.Context context, boolean enabled,
            net.synovo.um.android.api.com.listener.AccountListener listener) {
        try {
            updateAccount(context, new org.json.JSONObject().put("pushNotifications",
                    new org.json.JSONObject().put("isEnabled", enabled)), listener);
        } catch (org.json.JSONException e) {
            a_2.a(e);
        }
    }

    /** A new email address for the account. */
    public static void updateEmail(android.content.Context context, String email,
            net.synovo.um.android.api.com.listener.AccountListener listener) {
        try {
            updateAccount(context, new org.json.JSONObject().put("emailAddr", email), listener);
        } catch (org.json.JSONException e) {
            a_2.a(e);
        }
    }

    /** Name, email and avatar (its content URI and MIME type) of the profile screens. */
    public static void updateUserProfile(android.content.Context context, String firstName, String lastName,
            String email, String avatarUri, String avatarMimeType,
            net.synovo.um.android.api.com.listener.AccountListener listener) {
        try {
            org.json.JSONObject changes = new org.json.JSONObject();
            changes.put("firstName", firstName);
            changes.put("lastName", lastName);
            if (!android.text.TextUtils.isEmpty(email)) {
                changes.put("emailAddr", email);
            }
            if (!android.text.TextUtils.isEmpty(avatarUri)) {
                changes.put("avatarUri", avatarUri);
                changes.put("avatarMimeType", avatarMimeType);
            }
            updateAccount(context, changes, listener);
        } catch (org.json.JSONException e) {
            a_2.a(e);
        }
    }

    /**
     * Checks an email the user typed: -2 when it is empty but the account needs one (it has one
     * now), -1 when it is not an address, 0 when it is the account's address already, 1 when it is
     * a new valid address.
     */
    public static int validateNewEmail(android.content.Context context,
            net.synovo.um.android.api.com.data.AccountData account, String email) {
        String current = account != null ? account.emailAddr : null;
        if (android.text.TextUtils.isEmpty(email)) {
            return android.text.TextUtils.isEmpty(current) ? 0 : -2;
        }
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            return -1;
        }
        return email.trim().equalsIgnoreCase(current) ? 0 : 1;
    }

    /** An analytics event (see a_2.a(Context, String, Object, int)). */
    public static void trackEvent(android.content.Context context, String event, Object properties, int count) {
        a_2.a(context, event, properties, count);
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
