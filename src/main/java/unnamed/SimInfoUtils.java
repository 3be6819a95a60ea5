/*
 * Telephony helpers that pick the SIM subscription for an optional phone number and read the
 * carrier, network codes, country and the device's own number from it. getSubscription is the
 * shared step: it returns null without the read-phone-state permission and otherwise tries, in
 * order, a number match, the default voice subscription and the first active subscription. The
 * carrier, MNC, MCC and country getters read the chosen subscription and fall back to the default
 * TelephonyManager when it gives nothing. getPhoneNumber and getNetworkCountry combine both
 * sources.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class SimInfoUtils {
    @SuppressLint("MissingPermission")
    @Nullable
    public static SubscriptionInfo getSubscription(@NonNull Context context, @Nullable String phoneNumber) {
        SubscriptionInfo subscriptionInfo = null;
        if (PermissionRequester.checkPermission("android.permission.READ_PHONE_STATE", context)) {
            SubscriptionManager subMan = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subMan != null) {
                List<SubscriptionInfo> subscriptionInfoList = null;
                try {
                    // A failure here is logged and leaves the list null, which makes the method
                    // return null.
                    subscriptionInfoList = subMan.getActiveSubscriptionInfoList();
                } catch (Exception e) {
                    Logger.error(e, "error obtaining subscriptionInfoList");
                }

                if (subscriptionInfoList != null) {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        for (SubscriptionInfo si : subscriptionInfoList) {
                            String msisdn = si.getNumber();
                            if (msisdn != null) {
                                // The input is formatted with PhoneFormatter and stripped to
                                // digits before comparing; a SIM number 123456 matches the input
                                // 123456 directly, or +123456 through the third test.
                                String normalized = PhoneFormatter.formatNumber(phoneNumber, null);
                                if (normalized != null) {
                                    normalized = normalized.replaceAll("[^0-9]", "");
                                }
                                if (msisdn.equalsIgnoreCase(normalized) || msisdn.equalsIgnoreCase(phoneNumber) || ("+" + msisdn).equalsIgnoreCase(phoneNumber)) {
                                    subscriptionInfo = si;
                                    break;
                                }
                            }
                        }
                    }

                    // Without a number match, API 24 and later try the default voice subscription;
                    // an invalid id skips this step.
                    if (subscriptionInfo == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        int defaultVoiceSubscriptionId = SubscriptionManager.getDefaultVoiceSubscriptionId();
                        if (defaultVoiceSubscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                            subscriptionInfo = subMan.getActiveSubscriptionInfo(defaultVoiceSubscriptionId);
                        }
                    }

                    // Last resort is the first active subscription; an empty list leaves the
                    // result null.
                    if (subscriptionInfo == null && subscriptionInfoList.size() > 0) {
                        subscriptionInfo = subscriptionInfoList.get(0);
                    }
                }
            }
        }
        return subscriptionInfo;
    }

    @Nullable
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getCarrierName(@NonNull Context context, @Nullable String phoneNumber) {
        SubscriptionInfo subscriptionInfo = getSubscription(context, phoneNumber);
        // Falls back to the default network operator name when no subscription is found or it has
        // no carrier name.
        if (subscriptionInfo != null) {
            CharSequence carrierName = subscriptionInfo.getCarrierName();
            if (carrierName != null) {
                return carrierName.toString();
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getNetworkOperatorName();
        }
        return null;
    }

    @Nullable
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getMnc(@NonNull Context context, @Nullable String phoneNumber) {
        SubscriptionInfo subscriptionInfo = getSubscription(context, phoneNumber);
        if (subscriptionInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return subscriptionInfo.getMncString();
            } else {
                // Before API 29 the int getter is used, and converting an int drops leading zeros,
                // so an MNC of 01 comes back as 1.
                return String.valueOf(subscriptionInfo.getMnc());
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                String networkOperator = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(networkOperator)) {
                    // The network operator string is the MCC followed by the MNC, so 123456
                    // returns 456. A string shorter than three characters throws, which is logged,
                    // and null is returned.
                    return networkOperator.substring(3);
                }
            } catch (Exception e) {
                Logger.logger.error(e);
            }
        }
        return null;
    }

    @Nullable
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getMcc(@NonNull Context context, @Nullable String phoneNumber) {
        SubscriptionInfo subscriptionInfo = getSubscription(context, phoneNumber);
        if (subscriptionInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return subscriptionInfo.getMccString();
            } else {
                return String.valueOf(subscriptionInfo.getMcc());
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                String networkOperator = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(networkOperator)) {
                    // Takes the first three characters as the MCC, so 123456 gives 123.
                    return networkOperator.substring(0, 3);
                }
            } catch (Exception e) {
                Logger.logger.error(e);
            }
        }
        return null;
    }

    @Nullable
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getCountryIso(@NonNull Context context, @Nullable String phoneNumber) {
        SubscriptionInfo subscriptionInfo = getSubscription(context, phoneNumber);
        String country = null;
        if (subscriptionInfo != null) {
            country = subscriptionInfo.getCountryIso();
        }
        // An empty or missing subscription country falls back to the SIM's country ISO.
        if (TextUtils.isEmpty(country)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
            }
        }
        return country;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Nullable
    public static String getPhoneNumber(@NonNull Context context) {
        if (!PermissionRequester.checkPermission("android.permission.READ_PHONE_STATE", context)) {
            return null;
        }
        String phone = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int apiLevel = Build.VERSION.SDK_INT;
        SubscriptionManager subMan = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (apiLevel >= Build.VERSION_CODES.N) {
            if (subMan != null) {
                int defaultVoiceSubscriptionId = SubscriptionManager.getDefaultVoiceSubscriptionId();
                if (defaultVoiceSubscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                    SubscriptionInfo subscriptionInfo = subMan.getActiveSubscriptionInfo(defaultVoiceSubscriptionId);
                    if (subscriptionInfo != null) {
                        phone = subscriptionInfo.getNumber();
                    }
                }
            }
        } else {
            if (subMan != null && tm != null && subMan.getActiveSubscriptionInfoCountMax() == 1) {
                phone = tm.getLine1Number();
            }
        }

        // The country is looked up with no number, so it follows the default subscription choice;
        // the formatted number is kept only when formatting returns non-null, and the raw number
        // is returned otherwise.
        String defaultIso = getCountryIso(context, null);
        if (phone != null) {
            String res = PhoneFormatter.formatForCountry(phone, defaultIso);
            if (res != null) {
                phone = res;
            }
        }
        return phone;
    }

    @Nullable
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getNetworkCountry(@NonNull Context context, @Nullable String phoneToDial) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        SubscriptionInfo subscriptionInfo = getSubscription(context, phoneToDial);
        // On API 24 and later the subscription's own TelephonyManager gives that SIM's network
        // country; otherwise, or with no subscription, the default manager answers.
        if (subscriptionInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TelephonyManager tel = tm.createForSubscriptionId(subscriptionInfo.getSubscriptionId());
            return tel.getNetworkCountryIso();
        }
        return tm.getNetworkCountryIso();
    }
}
