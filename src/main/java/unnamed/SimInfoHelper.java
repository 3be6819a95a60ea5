/*
 * Reads SIM information from the telephony services looked up once at construction.
 * getSimSerialNumber2 returns a serial only below Android 10 and only with READ_PHONE_STATE
 * granted. Before Android 7 it reads the default SIM, and after that it reads the given
 * subscription. isSimReady reports whether either of the first two slots holds a card, and
 * SimStatus is a plain holder for readiness, an enabled flag and phone numbers.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SimInfoHelper {
    public Context context;
    public SharedPreferences preferences;

    @Nullable
    public SubscriptionManager subscriptionManager;

    @Nullable
    public TelephonyManager telephonyManager;

    @Inject
    public SimInfoHelper(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        // getSystemService can return null, so both managers are nullable and are checked before
        // use.
        subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Nullable
    public final String getSimSerialNumber2(@Nullable SubscriptionInfo subscriptionInfo) {
        String simSerialNumber = null;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            if (PermissionRequester.checkPermission(Manifest.permission.READ_PHONE_STATE, context)) {
                if (telephonyManager != null) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                        // Only a single-SIM device has an unambiguous serial number
                        if (this.subscriptionManager != null && this.subscriptionManager.getActiveSubscriptionInfoCountMax() != 1) {
                            // Before Android 7 the serial comes from the default SIM only, so any
                            // device whose maximum active subscription count is not 1 gets null.
                            // With no subscription manager, this check is skipped.
                            return null;
                        }
                        simSerialNumber = telephonyManager.getSimSerialNumber();
                    } else {
                        // From Android 7 on, a serial is read only for a given subscription, so a
                        // null subscriptionInfo yields null.
                        if (subscriptionInfo != null) {
                            simSerialNumber = telephonyManager
                                    .createForSubscriptionId(subscriptionInfo.getSubscriptionId())
                                    .getSimSerialNumber();
                        }
                    }
                }
            }
        }


        return simSerialNumber;
    }

    public boolean isSimReady() {
        if (null == telephonyManager) {
            return false;
        }

        boolean result;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Any state other than absent counts as ready, including a locked card or an unknown
            // state.
            result = telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        } else {
            // Checks the first two SIM slots
            result =  telephonyManager.getSimState(0) != TelephonyManager.SIM_STATE_ABSENT
                    || (telephonyManager.getPhoneCount() > 1
                    && telephonyManager.getSimState(1) != TelephonyManager.SIM_STATE_ABSENT);
        }
        // Example: on a dual-SIM phone with slot 0 empty and a card in slot 1, slot 0 reports
        // absent, getPhoneCount is 2 and slot 1 is not absent, so the result is true.
        return result;
    }


    public static class SimStatus {
        public final boolean isReady;
        public final boolean isEnabled;
        @NonNull
        public final List<String> phoneNumbers;

        public SimStatus(boolean isReady, boolean isEnabled, @NonNull List<String> phoneNumbers) {
            this.isReady = isReady;
            this.isEnabled = isEnabled;
            this.phoneNumbers = phoneNumbers;
        }
    }


}
