package net.synovo.um.android.util;

import android.content.Context;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.util.Logger;

/**
 * Loads the older app's stored state (global settings, app settings, account data) when a
 * screen or receiver starts without going through the splash screen (after an upgrade, from a
 * notification or deep link), so the API layer's singletons exist before they are read.
 */
public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            GlobalMobile.getInstance(appContext);
            AppSettings.getInstance(appContext);
            AccountData.getInstance(appContext);
        } catch (Exception e) {
            Logger.log("ActivityInitializer:initialize:Exception:" + e, Logger.LOG_ERROR);
        }
    }

    /** The same, after the stored state changed (a funding screen reloads the account). */
    public static void refresh(Context context) {
        initialize(context);
    }
}
