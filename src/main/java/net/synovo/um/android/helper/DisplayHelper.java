package net.synovo.um.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import bo.app.a_2;
import bo.app.as;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.ExcludedFeatures;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.application.MainApplication;
import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.util.NetworkUtil;

/**
 * Call types of the older dial pad and its toolbar. The numbers are the ones the screens store in
 * "callTypeTemp" (4 = none chosen, the best route is picked): 1 carrier minutes ("tan"), 2 Wi-Fi,
 * 3 mobile data, 5 app-to-app ("p2p"). A route is usable when the account does not exclude it
 * (ExcludedFeatures Offer*Conn), the user has not switched it off (GCTMIA/GCTDIA/GCTWIA) and its
 * network is up. The error labels are the dialog labels DLGNNET, DLGNWIFI and DLGNDATA.
 */
public final class DisplayHelper {

    public static final int TYPE_MINUTES = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_DATA = 3;
    public static final int TYPE_ANY = 4;
    public static final int TYPE_P2P = 5;

    static final String PREFS = "IDT_UMA_PREFERENCES";

    private DisplayHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean switchedOn(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        return prefs == null || prefs.getBoolean(key, true);
    }

    /** Which of the Offer*Conn features the account excludes (none until the features are loaded). */
    private static boolean excluded(Context context, int slot) {
        LoginData loginData = context != null ? LoginData.getInstance(context.getApplicationContext()) : null;
        ExcludedFeatures features = loginData != null ? loginData.excludedFeatures : null;
        if (features == null || !features.featuresLoaded) {
            return false;
        }
        if (slot == ExcludedFeatures.OfferMinutesConnSlot) {
            return features.OfferMinutesConn;
        } else if (slot == ExcludedFeatures.OfferWifiConnSlot) {
            return features.OfferWifiConn;
        }
        return features.OfferDataConn;
    }

    // ------------------------------------------------------------ routes

    /** Carrier minutes ("tan"): allowed, switched on, and a SIM on a network. */
    public static boolean isAutoCallAvailable(Context context) {
        return context != null && !excluded(context, ExcludedFeatures.OfferMinutesConnSlot)
                && switchedOn(context, "GCTMIA") && NetworkUtil.isCellularAvailable(context);
    }

    public static boolean isDataAvailable(Context context) {
        return context != null && !excluded(context, ExcludedFeatures.OfferDataConnSlot)
                && switchedOn(context, "GCTDIA") && NetworkUtil.isMobileConnected(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return context != null && !excluded(context, ExcludedFeatures.OfferWifiConnSlot)
                && switchedOn(context, "GCTWIA") && NetworkUtil.isWifiConnected(context);
    }

    /** Whether the Wi-Fi network itself is up (whatever the call type settings). */
    public static boolean isWifiEnabled(Context context) {
        return NetworkUtil.isWifiConnected(context);
    }

    /** Whether the mobile data network itself is up (whatever the call type settings). */
    public static boolean isDataEnabled(Context context) {
        return NetworkUtil.isMobileConnected(context);
    }

    // ------------------------------------------------------------ types

    /** The call type the user picked in the toolbar ("callTypeTemp"), 4 when none is picked. */
    public static int getCallType(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs != null ? prefs.getInt("callTypeTemp", TYPE_ANY) : TYPE_ANY;
    }

    public static int getDefaultCallType(Context context) {
        return getCallType(context);
    }

    /**
     * The route the call type switches leave: 2 when only Wi-Fi is switched on, 3 when only data
     * is, else 1 (minutes, or several).
     */
    public static int getCallTypeSwitchState(Context context) {
        boolean minutes = switchedOn(context, "GCTMIA");
        boolean data = switchedOn(context, "GCTDIA");
        boolean wifi = switchedOn(context, "GCTWIA");
        if (wifi && !data && !minutes) {
            return TYPE_WIFI;
        }
        if (data && !wifi && !minutes) {
            return TYPE_DATA;
        }
        return TYPE_MINUTES;
    }

    public static int getSelectedCallType(Context context) {
        return getCallTypeSwitchState(context);
    }

    /**
     * The attempt type a call of this call type goes out as now: "tan", "wifi", "data" or "p2p",
     * or null when its route is not usable. Type 4 takes Wi-Fi, then data, then minutes.
     */
    public static String getBestCallType(int callType) {
        Context context = MainApplication.getAppContext();
        switch (callType) {
            case TYPE_MINUTES:
                return isAutoCallAvailable(context) ? "tan" : null;
            case TYPE_WIFI:
                return isWifiAvailable(context) ? "wifi" : null;
            case TYPE_DATA:
                return isDataAvailable(context) ? "data" : null;
            case TYPE_P2P:
                return NetworkUtil.isOnline(context) ? "p2p" : null;
            default:
                if (isWifiAvailable(context)) {
                    return "wifi";
                }
                if (isDataAvailable(context)) {
                    return "data";
                }
                return isAutoCallAvailable(context) ? "tan" : null;
        }
    }

    public static String getBestType(int callType) {
        return getBestCallType(callType);
    }

    private static int typeOf(String attemptType) {
        if ("tan".equals(attemptType)) {
            return TYPE_MINUTES;
        } else if ("wifi".equals(attemptType)) {
            return TYPE_WIFI;
        } else if ("data".equals(attemptType)) {
            return TYPE_DATA;
        } else if ("p2p".equals(attemptType)) {
            return TYPE_P2P;
        }
        return TYPE_ANY;
    }

    /** The call type as text, as CallHelper.startCall takes it. */
    public static String getDisplayMode(Context context) {
        return String.valueOf(getCallType(context));
    }

    // ------------------------------------------------------------ dialogs

    /** The "no network" dialog of a call type: DLGNWIFI for Wi-Fi, DLGNDATA for data, else DLGNNET. */
    public static DlgLabel getCallTypeAlert(Context context, int callType) {
        if (callType == TYPE_WIFI) {
            return new DlgLabel("DLGNWIFI");
        } else if (callType == TYPE_DATA) {
            return new DlgLabel("DLGNDATA");
        }
        return new DlgLabel("DLGNNET");
    }

    public static DlgLabel getCallTypeLabel(Context context, int callType) {
        return getCallTypeAlert(context, callType);
    }

    public static DlgLabel getTempCallTypeError(Context context, int callType) {
        return getCallTypeAlert(context, callType);
    }

    /** Null when a call of this type can go out now, else the dialog that says why not. */
    public static DlgLabel getCallTypeError(Context context, int callType) {
        if (callType == TYPE_MINUTES || callType == TYPE_WIFI || callType == TYPE_DATA) {
            if (getBestCallType(callType) == null) {
                a_2.c("DisplayHelper - getCallTypeError - no route for call type " + callType, 5);
                return getCallTypeAlert(context, callType);
            }
        }
        return null;
    }

    public static DlgLabel getCallTypeErrorLabel(Context context, int callType) {
        return getCallTypeError(context, callType);
    }

    /** An app-to-app call needs a connection: null when there is one, else DLGNNET. */
    public static DlgLabel getP2PCallError(Context context) {
        return NetworkUtil.isOnline(context) ? null : new DlgLabel("DLGNNET");
    }

    public static DlgLabel getP2PErrorLabel(Context context) {
        return getP2PCallError(context);
    }

    public static DlgLabel getP2pCallError(Context context) {
        return getP2PCallError(context);
    }

    // ------------------------------------------------------------ views

    /** The name of an attempt type ("tan", "data", "wifi", "p2p"); other text comes back as it is. */
    public static String format(String attemptType, Context context) {
        if (context == null || TextUtils.isEmpty(attemptType)) {
            return attemptType;
        }
        switch (typeOf(attemptType.trim().toLowerCase(java.util.Locale.US))) {
            case TYPE_MINUTES:
                return context.getString(R.string.old_call_type_tan);
            case TYPE_WIFI:
                return context.getString(R.string.old_call_type_wifi);
            case TYPE_DATA:
                return context.getString(R.string.old_call_type_data);
            case TYPE_P2P:
                return context.getString(R.string.old_call_type_p2p);
            default:
                return attemptType;
        }
    }

    /** The type a call would use now: the picked one, else the best route's (4 when none is up). */
    private static int currentType(Context context) {
        int type = getCallType(context);
        if (type != TYPE_ANY) {
            return type;
        }
        return typeOf(getBestCallType(TYPE_ANY));
    }

    /** Shows the current call type on the toolbar icon (its image level is the type). */
    public static void updateCallTypeIcon(Context context, ImageView icon) {
        if (context == null || icon == null) {
            return;
        }
        int type = currentType(context);
        icon.setImageLevel(type);
        icon.setContentDescription(type == TYPE_ANY ? context.getString(R.string.old_call_type_auto)
                : format(type == TYPE_MINUTES ? "tan" : type == TYPE_WIFI ? "wifi" : type == TYPE_P2P ? "p2p" : "data", context));
        icon.setEnabled(getBestCallType(getCallType(context)) != null);
    }

    public static void updateCallTypeButton(Context context, ImageView button) {
        updateCallTypeIcon(context, button);
    }

    /** The info button is marked selected while a call type is picked and enabled while a route is up. */
    public static void updateDisplay(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setSelected(getCallType(context) != TYPE_ANY);
        view.setEnabled(getBestCallType(TYPE_ANY) != null);
    }

    /** After a call type is picked in the toolbar: the activity's call type icon shows it. */
    public static void applyCallType(Activity activity) {
        if (activity == null) {
            return;
        }
        a_2.c("DisplayHelper - applyCallType - " + getCallType(activity), 5);
        View icon = activity.findViewById(as.cw);
        if (icon instanceof ImageView) {
            updateCallTypeIcon(activity, (ImageView) icon);
        }
    }
}
