/*
 * Drives the dial pad: key presses edit the number held by phoneInput, and every change that
 * yields a non-empty E.164 number is pushed into searchSubject. The subject is debounced by 400
 * ms, mapped through DialPadSearchFunction on the call config's background scheduler, and
 * delivered on the main thread to SuggestionObserver. SuggestionObserver passes a result to
 * applyDisplayDetails only if its number still matches the current input. applyDisplayDetails then
 * sets rate text, region, display name, input hint and ads, and raises data-binding property
 * changes. Contact taps, history taps and suggestion callbacks all converge on selectNumber, which
 * restarts the same search.
 */
package unnamed;

import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.obnezo.app.calling.DialPadSuggestionEditText;
import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.data.User;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * Class responsible for dialpad page by:
 * - handling view actions
 * - updating the view state
 */
public class DialPadViewModel extends BaseViewModel implements DialPadSuggestionEditText.Listener {
    /**
     * Result of one debounced search: the E.164 number it was run for, the calling rate and the
     * matched contact details.
     */
    public static class SearchResult {
        @NonNull
        public String number;
        @NonNull
        public CallingRate rate;
        @NonNull
        public DisplayDetails details;
        /**
         * The constructor does not set this, so it stays false unless assigned afterwards;
         * applyDisplayDetails passes it to loadAds only when a contact with a different unique id
         * arrives.
         */
        public boolean forceUpdate;

        public SearchResult(@NonNull String number,
                            @NonNull CallingRate rate,
                            @NonNull DisplayDetails details) {
            this.number = number;
            this.rate = rate;
            this.details = details;
        }
    }

    @Inject
    public TrackingManager tracker;
    @Inject
    public DialPadAdsViewModel callingRatePresenter;

    @Inject
    public ChatController appSettings;

    public PublishSubject<String> searchSubject = PublishSubject.create();
    public Uri avatarUri;
    public String displayName;
    public String displayNumber;
    public String ratesText;
    public boolean searchActive;
    public boolean suppressRates;
    @Inject
    public PhoneNumberFormattingWatcher phoneInput;

    @NonNull
    public DisplayDetails[] recentHistory;
    public User user;
    @NonNull
    public DisplayDetails displayDetails;
    @NonNull
    public String lastQuery;
    public final Set<String> selectedNumbers;
    public final String defaultCountry;
    public final CallViewModel2 config;

    @Inject
    public DialPadViewModel(BaseActivity activity, CallViewModel2 config) {
        super(activity);
        this.recentHistory = new DisplayDetails[0];
        this.displayDetails = new DisplayDetails();
        this.lastQuery = "";
        this.displayNumber = "";
        this.selectedNumbers = new HashSet<>();
        this.config = config;

        // Device language, or a supported default, used later as the language for country display
        // names in applyDisplayDetails.
        defaultCountry = AppUtils.supportedLanguageOrDefault(AppUtils.getDeviceLanguage());

        // Only the last number emitted before a 400 ms pause is searched. Results hop to the main
        // thread because SuggestionObserver writes bindable view state.
        searchSubject.debounce(400, TimeUnit.MILLISECONDS)
                .flatMap(new DialPadSearchFunction(this, config, 0))
                .subscribeOn(config.backgroundScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new SuggestionObserver());
    }

    @SuppressWarnings("unused")
    @BindingAdapter("dialpadAnimText")
    public static void setAnimatedText(TextView view, String text) {
        // Fades the text in only when the view was empty before this update, so setting "A" and
        // then "B" animates once.
        boolean shouldAnimate = TextUtils.isEmpty(view.getText());

        view.setText(text);

        if (shouldAnimate) {
            view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.from_alpha));
        }
    }

    /**
     * Null details skip straight to the log line. A contact with a conversation id and a known
     * user selects the other party's number after moving the region to it; otherwise the details
     * are handled as a tapped contact. The log line runs on every path that does not return early.
     */
    public void onCallHistoryPressed(@Nullable DisplayDetails details) {
        if (details != null) {
            tracker.logEvent("Select Dialpad Recent", Tracker.TrackingType.OTHER);
            if (details.hasConversationId() && user != null) {
                String number = details.getOtherNumber(user.mobileNumber);

                if (!TextUtils.isEmpty(number)) {
                    // normalizeNumber's result is used as a region code; when it is empty the
                    // current region is kept.
                    String regionCode = PhoneFormatter.normalizeNumber(number);
                    if (!TextUtils.isEmpty(regionCode)) {
                        phoneInput.setRegion(regionCode, false);
                    }
                    selectNumber(number);
                    return;
                }
            }

            onDisplayDetailsClicked(details);
        }
        Logger.info("onCallHistoryPressed wrong displayDetails: %s",
                "user: " + (user == null ? "null" : "not null")
                        + "displayDetails: "
                        + (details == null ? "null"
                                : "has conversation? " + details.hasConversationId()));
    }

    /**
     * Clears search mode, the input, the shown contact and rate (through an empty DisplayDetails
     * and CallingRate) and the selected numbers; the result is always true.
     */
    public boolean resetDialPad() {
        setSearchActive(false);

        phoneInput.reset();

        applyDisplayDetails(new DisplayDetails(), new CallingRate(), false);

        synchronized (selectedNumbers) {
            selectedNumbers.clear();
        }

        return true;
    }

    @Override
    public void onDigitPressed(char digit) {
        // A reversed selection, with start after end, is cleared before the cursor is read.
        if (phoneInput.selectionStart > phoneInput.selectionEnd) {
            phoneInput.clearSelection();
        }

        // a '+' is only accepted as the first character
        if (digit == '+' && phoneInput.selectionStart > 0) {
            // For example, pressing '+' with the cursor at 3 inserts '0' instead.
            digit = '0';
        }

        // nothing may be inserted in front of a leading '+'
        if (phoneInput.selectionStart != 0 || !phoneInput.formattedNumber.startsWith("+")) {
            // When the cursor sits at 0 in front of a leading '+', all editing is skipped, yet
            // search mode and the search below still run.
            if (phoneInput.selectionStart >= phoneInput.formattedNumber.length()) {
                // appending at the end goes through the as-you-type formatter
                if (phoneInput.asYouTypeFormatter == null) {
                    // The formatter is built lazily for defaultRegion and first fed every digit
                    // already shown, so formatting continues from the existing text; for "12 3" it
                    // receives 1, 2, 3 before the new key. Non-digit characters such as a leading
                    // '+' are not replayed.
                    phoneInput.asYouTypeFormatter =
                            phoneInput.phoneUtil.getAsYouTypeFormatter(phoneInput.defaultRegion);
                    if (!phoneInput.formattedNumber.isEmpty()) {
                        for (char existing : phoneInput.formattedNumber.toCharArray()) {
                            if (Character.isDigit(existing)) {
                                phoneInput.asYouTypeFormatter.inputDigit(existing);
                            }
                        }
                    }
                    phoneInput.formattedNumber = phoneInput.asYouTypeFormatter.inputDigit(digit);
                    phoneInput.formattedLength = phoneInput.formattedNumber.length();
                } else if (phoneInput.formattedLength < phoneInput.formattedNumber.length()) {
                    // A formattedLength shorter than the text means the text was changed outside
                    // the formatter (a middle insertion sets it to 0), so the key is appended raw
                    // and formattedLength stays 0, keeping later appends on this path.
                    phoneInput.formattedNumber = phoneInput.formattedNumber + digit;
                    phoneInput.formattedLength = 0;
                } else {
                    phoneInput.formattedNumber = phoneInput.asYouTypeFormatter.inputDigit(digit);
                    phoneInput.formattedLength = phoneInput.formattedNumber.length();
                }
                phoneInput.rawInput = phoneInput.rawInput + digit;
                phoneInput.selectionStart = phoneInput.selectionEnd = phoneInput.formattedNumber.length();
            } else {
                // inserting in the middle drops the formatting
                AsYouTypeFormatter formatter = phoneInput.asYouTypeFormatter;
                if (formatter != null) {
                    formatter.clear();
                    phoneInput.formattedLength = 0;
                }
                // Example: text "12345" with the cursor at 2 and key '9' gives "129345" and moves
                // the cursor to 3.
                phoneInput.formattedNumber = phoneInput.formattedNumber.substring(0, phoneInput.selectionStart)
                        + digit + phoneInput.formattedNumber.substring(phoneInput.selectionStart);
                // rawInput becomes the shown text including any separators; the E.164 step below
                // strips everything except digits, '+', '*' and '#'.
                phoneInput.rawInput = phoneInput.formattedNumber;
                int cursor = phoneInput.selectionStart + 1;
                phoneInput.selectionStart = cursor;
                phoneInput.selectionEnd = cursor;
                phoneInput.selectionStart = cursor;
            }
            phoneInput.formatE164(phoneInput.rawInput.replaceAll("[^0-9+*#]", "").trim());
            phoneInput.updateDisplay();
        }

        if (!searchActive) {
            setSearchActive(true);
        }

        // Only non-empty E.164 numbers are searched, so input that yields none leaves the last
        // result in place.
        if (!phoneInput.e164Number.isEmpty()) {
            searchSubject.onNext(phoneInput.e164Number);
        }
    }

    @Override
    public void updateSuggestions() {
        if (!displayDetails.isEmpty()) {
            // The query keeps digits only; an empty query is contained in every string, so in that
            // case the first entry is selected.
            String query = phoneInput.rawInput.replaceAll("[^0-9]", "");

            // For each number the label's digits are tested before the number itself, and the
            // first hit is selected and ends the scan.
            for (String number : displayDetails.getPhoneNumbers()) {
                String label = displayDetails.getLabelForNumber(number);

                if (label != null && label.replaceAll("[^0-9]", "").contains(query)) {
                    selectNumber(label);
                    return;
                }

                if (number.contains(query)) {
                    selectNumber(number);
                    return;
                }
            }
        }
    }

    @Override
    public String findSuggestion() {
        // Returns the first contact number containing the E.164 input, or else the input itself;
        // an empty input matches the first number when there is one.
        String phoneNumber = phoneInput.e164Number;

        for (String number : displayDetails.getPhoneNumbers()) {
            if (number.contains(phoneNumber)) {
                return number;
            }
        }

        return phoneNumber;
    }

    public void setPhoneNumber(@Nullable String number) {
        // The number goes to setRegion with true, unlike the region-code calls elsewhere, which
        // pass false; search mode then follows whether rawInput is non-empty.
        phoneInput.setRegion(number, true);
        setSearchActive(!TextUtils.isEmpty(phoneInput.rawInput));
        if (!phoneInput.e164Number.isEmpty()) {
            searchSubject.onNext(phoneInput.e164Number);
        }
    }

    public final void applyDisplayDetails(@NonNull DisplayDetails details,
                                          @NonNull CallingRate callingRate,
                                          boolean forceUpdate) {
        ratesText = callingRate.isEmpty()
                ? null
                : AppUtils.getCallRateText(getContext(), callingRate);
        notifyPropertyChanged(97);

        String prevCountryCode = phoneInput.regionCode;
        String countryCode = callingRate.getCountryIsoCode();

        // The region switches only when the rate names a country that differs, ignoring case, from
        // the current one; otherwise countryCode falls back to the current region, so later steps
        // use the active one.
        if (!TextUtils.isEmpty(countryCode) && !countryCode.equalsIgnoreCase(prevCountryCode)) {
            phoneInput.setRegion(countryCode, false);
        } else {
            countryCode = prevCountryCode;
        }

        // Country label: the rate's own name when a rate exists, null when nothing is typed,
        // otherwise the country name in the device-derived language; for defaultCountry "en" and
        // countryCode "FR" that is "France".
        String countryName;
        if (!callingRate.isEmpty()) {
            countryName = callingRate.getNamePerRate();
        } else if (phoneInput.rawInput.isEmpty()) {
            countryName = null;
        } else {
            countryName = new Locale(defaultCountry, countryCode == null ? "" : countryCode)
                    .getDisplayCountry(new Locale(defaultCountry));
        }

        if (details.isEmpty()) {
            // A previously shown contact is cleared once here, and ads are then loaded for the
            // rate's carrier or reset.
            if (!displayDetails.isEmpty()) {
                displayDetails = details;
                avatarUri = null;
                displayNumber = "";
                phoneInput.setHint(null);
                if (!callingRate.isEmpty()) {
                    callingRatePresenter.loadAdsForCarrier(countryCode, callingRate);
                } else {
                    callingRatePresenter.resetAds();
                }

                notifyPropertyChanged(58);
                notifyPropertyChanged(315);
                notifyPropertyChanged(209);
                notifyPropertyChanged(250);
                notifyPropertyChanged(346);
            } else if (!callingRate.isEmpty()
                    && phoneInput.e164Number.length() > 5
                    && callingRatePresenter.ads.isEmpty()) {
                // With no contact, ads load only once the E.164 number is longer than 5 characters
                // and none are shown, and are reset when it shrinks back; "+4915" (5 characters)
                // resets them.
                callingRatePresenter.loadAdsForCarrier(countryCode, callingRate);
            } else if (!callingRatePresenter.ads.isEmpty()
                    && phoneInput.e164Number.length() <= 5) {
                callingRatePresenter.resetAds();
            }

            // The label is re-notified only when it changes, and a null label always notifies.
            if (countryName == null || !countryName.equals(displayName)) {
                displayName = countryName;

                notifyPropertyChanged(414);
            }
        } else {
            //noinspection ConstantConditions
            if (!details.getUniqueId().equals(displayDetails.getUniqueId())) {
                // This block runs only for a contact whose unique id differs from the one shown,
                // so the same contact again, even with forceUpdate set, changes nothing.
                displayDetails = details;

                // The pattern is built from the typed input and both regions, and decides which of
                // the contact's numbers becomes the hint.
                Pattern pattern = PhoneNumberPattern.compilePhonePattern(phoneInput.rawInput,
                        phoneInput.defaultRegion, countryCode, true);

                avatarUri = details.getAvatarUri();
                displayNumber = details.getInitials();

                String confirmed = null;
                boolean matched = false;
                boolean hintSet = false;

                if (pattern != null) {
                    for (String number : details.getPhoneNumbers()) {
                        String label = details.getLabelForNumber(number);

                        // A label match formats for defaultRegion and sets matched; a number match
                        // formats for regionCode and leaves matched false. Either ends the scan,
                        // and values that cannot be formatted are shown as they are.
                        if (label != null && pattern.matcher(label).find()) {
                            String formattedNumber =
                                    PhoneFormatter.formatForRegion(label, phoneInput.defaultRegion);
                            phoneInput.setHint(
                                    !TextUtils.isEmpty(formattedNumber) ? formattedNumber : label);
                            matched = true;
                            hintSet = true;
                            confirmed = number;
                            break;
                        }

                        if (pattern.matcher(number).find()) {
                            String formattedNumber =
                                    PhoneFormatter.formatForRegion(number, phoneInput.regionCode);
                            phoneInput.setHint(
                                    !TextUtils.isEmpty(formattedNumber) ? formattedNumber : number);
                            hintSet = true;
                            confirmed = number;
                            break;
                        }
                    }
                }

                if (!details.isNameless()) {
                    countryName = details.getDisplayName();
                }

                if (countryName == null || !countryName.equals(displayName)) {
                    displayName = countryName;

                    notifyPropertyChanged(414);
                }

                if (!hintSet) {
                    phoneInput.setHint(null);
                }

                // With no matching number, the typed E.164 number is the one passed to loadAds.
                if (confirmed == null) {
                    confirmed = phoneInput.e164Number;
                }

                callingRatePresenter.loadAds(confirmed, details.getFirstName(),
                        details.getFamilyName(), countryCode, details.isConfirmedNumber(confirmed),
                        matched, forceUpdate, callingRate);

                notifyPropertyChanged(58);
                notifyPropertyChanged(315);
                notifyPropertyChanged(209);
                notifyPropertyChanged(250);
                notifyPropertyChanged(346);
            }
        }
    }

    @Override
    public synchronized void onDisplayDetailsClicked(@NonNull DisplayDetails displayDetails) {
        // One number is selected directly after moving the region to it; several open a dialog
        // built from the contact, whose CallDispatchHandler gets this view model and the dialog. A
        // contact without numbers is only logged.
        if (displayDetails.hasPhoneNumbers()) {
            if (!displayDetails.hasMultiplePhoneNumbers()) {
                String regionCode = PhoneFormatter.normalizeNumber(
                        displayDetails.getFirstPhoneNumber());
                if (!TextUtils.isEmpty(regionCode)) {
                    phoneInput.setRegion(regionCode, false);
                }
                selectNumber(displayDetails.getFirstPhoneNumber());
            } else {
                //noinspection ConstantConditions
                Dialog callDialog = new Dialog(getContext());
                DetailItemBinding binding =
                        DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                                R.layout.dialog_contact_call, null, false);

                binding.setItem(new RecipientRatesViewModel(getContext(), displayDetails, callDialog,
                        new HashMap<>(0), null, new CallDispatchHandler(this, callDialog)));

                callDialog.setContentView(binding.getRoot());
                callDialog.show();
            }
        } else {
            Logger.info("onDisplayDetailsClicked displayDetails has no number");
        }
    }

    public final void setSearchActive(boolean active) {
        searchActive = active;

        notifyPropertyChanged(317);
    }

    public void selectNumber(@NonNull String number) {
        // Every selection path ends here: the number replaces the input, search mode follows
        // whether raw input remains, and a non-empty E.164 number restarts the search.
        phoneInput.setRawNumber(number);
        setSearchActive(!TextUtils.isEmpty(phoneInput.rawInput));
        if (!phoneInput.e164Number.isEmpty()) {
            searchSubject.onNext(phoneInput.e164Number);
        }
    }

    /**
     * The region comes from the user's country code, then from the SIM for the mobile number, then
     * "US". The region's prefix pattern and formatter are dropped so they rebuild for it.
     */
    public void setUser(@Nullable User user) {
        this.user = user;
        String countryCode = null;

        if (user != null) {
            if (!TextUtils.isEmpty(user.getCountryCode())) {
                countryCode = user.getCountryCode();
            } else {
                String mobileNumber = user.mobileNumber;
                countryCode = SimInfoUtils.getCountryIso(getContext(), mobileNumber);
            }
        }

        phoneInput.defaultRegion = TextUtils.isEmpty(countryCode) ? "US" : countryCode;
        phoneInput.nationalPrefixPattern = null;
        phoneInput.asYouTypeFormatter = null;

        // The dial pad is reset only after a connected call, and the flag is cleared so the next
        // setUser call leaves the input alone.
        if (config.isCallConnected) {
            resetDialPad();
        }

        config.isCallConnected = false;
    }

    public class SuggestionObserver implements Observer<SearchResult> {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(SearchResult searchResult) {
            // Results for a number the user has since changed are dropped, so a slow search cannot
            // overwrite newer input.
            if (searchResult.number.equals(phoneInput.e164Number)) {
                applyDisplayDetails(searchResult.details, searchResult.rate,
                        searchResult.forceUpdate);
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error terminates the RxJava chain, so after this no further search results reach
            // this observer.
            Logger.error(e, "unexpected error");
        }

        @Override
        public void onComplete() {

        }
    }
}
