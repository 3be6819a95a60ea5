/*
 * Builds per-country calling rate summaries for a contact repository, and forwards Flutter channel
 * messages and replies to generated plugin handlers. Each instance stores one target and a kind,
 * and every callback casts target to the type it needs, so an instance only works through the
 * interface its target was built for. apply merges rate tables, recent called countries and
 * per-country counts into one CallingRateInfo for each non-empty ISO code.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.app.payment.common.response.CallingRates;
import com.obnezo.sdk.data.CalledCountry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Serves several callback interfaces. The expected type of target depends on which method is
 * called, and kind is read only by onMessage. (An AppLovin SDK lambda, AppLovinNativeAdImpl.a,
 * that the shrinker had merged in here as a Function stays with the served library.)
 */
public final class CallingRateMapper implements Function3, ContactListener, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {
    /**
     * Picks the handler in onMessage: 3 routes to the Firebase Auth user API, and any other value
     * routes to the in-app purchase API.
     */
    public final int kind;

    /**
     * Cast to a different type in each callback; a target of the wrong type fails with
     * ClassCastException when that callback runs.
     */
    public final Object target;

    public CallingRateMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The arguments arrive as the rates, a list of called countries and a map from ISO code to a
     * count. The result is an ArrayList of CallingRateInfo whose order follows the keys of a
     * HashMap, so that order is unspecified.
     */
    @Override
    public Object apply(Object ratesObject, Object countriesObject, Object countsObject) throws Exception {
        ContactRepository contactRepository = (ContactRepository) this.target;
        CallingRates callingRates = (CallingRates) ratesObject;
        List<CalledCountry> list = (List) countriesObject;
        Map<String, Integer> map = (Map) countsObject;
        Objects.requireNonNull(contactRepository);
        callingRates.isEmpty();
        list.size();
        map.size();
        // Holding the repository's monitor keeps two builds for the same repository from running
        // at once.
        synchronized (contactRepository) {
            ArrayList<CallingRateInfo> countryRates = new ArrayList<>();
            String language = AppUtils.supportedLanguageOrDefault(AppUtils.getDeviceLanguage());
            Locale displayLocale = new Locale(language);
            // A null country map stops the build with an Exception whose message is Retry, before
            // any entry is built.
            if (callingRates.getCountries() == null) {
                throw new Exception("Retry");
            }
            // Iterates a copy of the keys, so the rate object's own map is not walked directly.
            HashMap hashMap = new HashMap(callingRates.getCountries());
            Iterator it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String isoCode = (String) it.next();
                if (!TextUtils.isEmpty(isoCode)) {
                    // Rates are fetched for types 2, 1 and 0, and any of the three may be null;
                    // despite its name, countries holds the type 2 rates.
                    CallingRate[] countries = callingRates.getCountryCallingRates(2, isoCode);
                    CallingRate[] ratesOfType1 = callingRates.getCountryCallingRates(1, isoCode);
                    CallingRate[] ratesOfType0 = callingRates.getCountryCallingRates(0, isoCode);
                    // Collects the prefixes of all three types without duplicates, so two rates
                    // that share prefix 49 give a single entry.
                    HashSet hashSet = new HashSet();
                    if (countries != null) {
                        for (CallingRate callingRate : countries) {
                            hashSet.add(callingRate.getPrefix());
                        }
                    }
                    if (ratesOfType1 != null) {
                        for (CallingRate callingRate2 : ratesOfType1) {
                            hashSet.add(callingRate2.getPrefix());
                        }
                    }
                    if (ratesOfType0 != null) {
                        for (CallingRate callingRate3 : ratesOfType0) {
                            hashSet.add(callingRate3.getPrefix());
                        }
                    }
                    String displayName = null;
                    // Only restricted area codes take their name from the rate data. The search
                    // goes through type 0, then type 1, then type 2, and stops at the first rate
                    // whose ISO code matches ignoring case.
                    if (AppUtils.isRestrictedAreaCode(isoCode)) {
                        if (ratesOfType0 != null) {
                            int index = 0;
                            while (true) {
                                if (index >= ratesOfType0.length) {
                                    break;
                                }
                                CallingRate callingRate4 = ratesOfType0[index];
                                if (isoCode.equalsIgnoreCase(callingRate4.getCountryIsoCode())) {
                                    displayName = callingRate4.getDisplayNames();
                                    break;
                                }
                                index++;
                            }
                        }
                        if (TextUtils.isEmpty(displayName) && ratesOfType1 != null) {
                            int index = 0;
                            while (true) {
                                if (index >= ratesOfType1.length) {
                                    break;
                                }
                                CallingRate callingRate5 = ratesOfType1[index];
                                if (isoCode.equalsIgnoreCase(callingRate5.getCountryIsoCode())) {
                                    displayName = callingRate5.getDisplayNames();
                                    break;
                                }
                                index++;
                            }
                        }
                        if (TextUtils.isEmpty(displayName) && countries != null) {
                            int index = 0;
                            while (true) {
                                if (index >= countries.length) {
                                    break;
                                }
                                CallingRate callingRate6 = countries[index];
                                if (isoCode.equalsIgnoreCase(callingRate6.getCountryIsoCode())) {
                                    displayName = callingRate6.getDisplayNames();
                                    break;
                                }
                                index++;
                            }
                        }
                    }
                    // Otherwise the name is the locale's country name in the device language, so
                    // DE in English gives Germany; if that is empty as well, the ISO code itself
                    // is used.
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = new Locale(language, isoCode).getDisplayCountry(displayLocale);
                    }
                    String name = TextUtils.isEmpty(displayName) ? isoCode : displayName;
                    int countryCodeForRegion = contactRepository.phoneNumberUtil.getCountryCodeForRegion(isoCode);
                    // A code missing from the counts map counts as 0.
                    Integer num = map.get(isoCode);
                    int intValue = num != null ? num : 0;
                    int calledCount = 0;
                    // Takes the count of the first called-country entry that matches ignoring
                    // case, or 0 if none matches.
                    for (CalledCountry calledCountry : list) {
                        if (isoCode.equalsIgnoreCase(calledCountry.countryIsoCode)) {
                            calledCount = calledCountry.count;
                            break;
                        }
                    }
                    countryRates.add(new CallingRateInfo(isoCode, name, countryCodeForRegion, countries, ratesOfType1, ratesOfType0, calledCount, intValue, (String[]) hashSet.toArray(new String[0])));
                }
            }
            return countryRates;
        }
    }

    /**
     * Completes the emitter when clearing the cache reports success, and signals a
     * RuntimeException otherwise.
     */
    @Override
    public void subscribe(Emitter clickEvent) {
        if (((ExpiringCache) this.target).clear()) {
            ((CallActions.LogoutCallback) clickEvent).onComplete();
        } else {
            RuntimeException runtimeException = new RuntimeException("clearing disk cache failed");
            ((CallActions.LogoutCallback) clickEvent).onError(runtimeException);
        }
    }

    /**
     * Dispatches on kind, passing the message and the reply to the static handler of the API held
     * in target.
     */
    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.kind) {
            case 3:
                GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi.i((GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi) this.target, obj, reply);
                return;
            default:
                Messages.InAppPurchaseApi.e((Messages.InAppPurchaseApi) this.target, obj, reply);
                return;
        }
    }

    /**
     * Hands every reply to the JavaScript channel reply handler held in target.
     */
    @Override
    public void reply(Object obj) {
        GeneratedAndroidWebView.JavaScriptChannelFlutterApi.a((GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply) this.target, obj);
    }
}
