/*
 * Checks whether the device's SIM identity has changed since the last stored check and returns a
 * SimStatus of (changed, no SIM, numbers seen). It picks one active subscription, builds an
 * identifier from it, and compares that identifier with the one kept in preferences. It also
 * writes back a check timestamp, which limits full checks to one per ten seconds. Airplane mode, a
 * recent check, missing phone-state permission or a present but unready SIM all give an all-false
 * status with an empty list.
 */
package unnamed;

import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class PhoneNumberResolver implements Callable {
    public final SimInfoHelper simInfo;
    public final String phoneNumber;

    @Override
    public final Object call() {
        SimInfoHelper helper = this.simInfo;
        String expectedNumber = this.phoneNumber;
        TelephonyManager telephonyManager = helper.telephonyManager;
        // Stays false unless the stored identifier differs from the new one and the exception
        // below does not apply.
        boolean simChanged = false;
        // Queries the SIM state of the slots; the results are not used
        if (telephonyManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                telephonyManager.getSimState();
            } else {
                telephonyManager.getSimState(0);
                helper.telephonyManager.getSimState(1);
            }
        }
        SimInfoHelper.SimStatus simStatus;
        // This and the two empty results below leave preferences untouched, so a later call
        // repeats the check.
        if (NetworkUtils.isAirplaneModeOn(helper.context)) {
            simStatus = new SimInfoHelper.SimStatus(false, false, new ArrayList<>());
        } else if (System.currentTimeMillis() - helper.preferences.getLong("SIM_CHECK_TIMESTAMP", 0L) < 10000L) {
            // The SIM was checked less than ten seconds ago
            simStatus = new SimInfoHelper.SimStatus(false, false, new ArrayList<>());
        } else {
            // Holds every non-empty number seen up to the match, or all of them when nothing
            // matches.
            ArrayList<String> numbers = new ArrayList<>();
            if (!PermissionRequester.checkPermission("android.permission.READ_PHONE_STATE", helper.context)) {
                simStatus = new SimInfoHelper.SimStatus(false, false, new ArrayList<>());
            } else {
                SubscriptionManager subscriptionManager = helper.subscriptionManager;
                List<SubscriptionInfo> subscriptions;
                if (subscriptionManager == null) {
                    subscriptions = null;
                } else {
                    subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                }
                SubscriptionInfo info;
                if (subscriptions != null) {
                    Iterator<SubscriptionInfo> iterator = subscriptions.iterator();
                    String number;
                    // Collects the known numbers until the expected number is found
                    do {
                        if (!iterator.hasNext()) {
                            info = null;
                            break;
                        }
                        info = iterator.next();
                        number = info.getNumber();
                        if (!TextUtils.isEmpty(number)) {
                            info.getSubscriptionId();
                            numbers.add(number);
                        }
                    } while (number == null || !number.equalsIgnoreCase(expectedNumber));
                    // Falls back to the default voice subscription, then to the first one
                    if (info == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        int defaultVoiceSubscriptionId = SubscriptionManager.getDefaultVoiceSubscriptionId();
                        // -1 means no default voice subscription exists, so no lookup is made.
                        if (defaultVoiceSubscriptionId != -1) {
                            info = helper.subscriptionManager.getActiveSubscriptionInfo(defaultVoiceSubscriptionId);
                        }
                    }
                    // An empty subscription list leaves info null here too.
                    if (info == null && subscriptions.size() > 0) {
                        info = subscriptions.get(0);
                    }
                } else {
                    info = null;
                }
                String identifier;
                if (info != null) {
                    int subscriptionId = info.getSubscriptionId();
                    int simSlotIndex = info.getSimSlotIndex();
                    TelephonyManager manager = helper.telephonyManager;
                    int simState;
                    if (manager == null) {
                        simState = 0;
                    } else {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Queries by slot on O and later, through a subscription-specific manager
                        // on N, and through the plain call before that.
                        simState = sdkInt >= Build.VERSION_CODES.O ? manager.getSimState(simSlotIndex)
                                : sdkInt >= Build.VERSION_CODES.N ? manager.createForSubscriptionId(subscriptionId).getSimState() : manager.getSimState();
                    }
                    boolean hasSim = helper.isSimReady();
                    // A SIM is present but not ready yet
                    if (simState != 5 && hasSim) {
                        return new SimInfoHelper.SimStatus(false, false, new ArrayList<>());
                    }
                    // Fallback order is serial, then number, then subscription id; with no serial,
                    // no number and id 3, the identifier is "3".
                    identifier = helper.getSimSerialNumber2(info);
                    String number = info.getNumber();
                    if (TextUtils.isEmpty(identifier)) {
                        if (!TextUtils.isEmpty(number)) {
                            identifier = number;
                        } else {
                            identifier = "" + subscriptionId;
                        }
                    }
                } else {
                    helper.getSimSerialNumber2(null);
                    SimInfoUtils.getPhoneNumber(helper.context);
                    identifier = null;
                }
                // Any empty identifier becomes "No sim" when no SIM is ready, else "Not
                // identified".
                if (TextUtils.isEmpty(identifier)) {
                    if (!helper.isSimReady()) {
                        identifier = "No sim";
                    } else {
                        identifier = "Not identified";
                    }
                }
                // Read before the overwrite; on a first run it is null, so no change is reported.
                String previousIdentifier = helper.preferences.getString("NEW_SIM_CARD_IDENTIFIER", null);
                helper.preferences.edit().putString("NEW_SIM_CARD_IDENTIFIER", identifier).apply();
                boolean identifierChanged;
                // For example, stored "A" and new "B" counts as a change.
                if (previousIdentifier != null && !previousIdentifier.equals(identifier)) {
                    identifierChanged = true;
                } else {
                    identifierChanged = false;
                }
                // A change is not reported when the expected number is the SIM's own number
                if (!identifierChanged || !expectedNumber.equals(SimInfoUtils.getPhoneNumber(helper.context))) {
                    simChanged = identifierChanged;
                }
                boolean noSim = "No sim".equals(identifier);
                // "No sim" stores 0, so the ten-second limit never blocks the next check; any
                // other result stamps the current time.
                if (noSim) {
                    helper.preferences.edit().putLong("SIM_CHECK_TIMESTAMP", 0L).apply();
                } else {
                    helper.preferences.edit().putLong("SIM_CHECK_TIMESTAMP", System.currentTimeMillis()).apply();
                }
                simStatus = new SimInfoHelper.SimStatus(simChanged, noSim, numbers);
            }
        }
        return simStatus;
    }

    public PhoneNumberResolver(final SimInfoHelper simInfo,
                               final String phoneNumber) {
        this.simInfo = simInfo;
        this.phoneNumber = phoneNumber;
    }
}
