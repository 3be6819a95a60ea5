/*
 * Drives the credit-card top-up screen. It tracks the selected amount tier, the phone number, an
 * optional promo code and two auto-recharge toggles, and whenever one of these changes it pushes a
 * badge string into the inherited tierProvider. The constructor subscribes to tier selections.
 * onResume restores the tier and session data from the shared imtuState, clears that state, and
 * starts a remote-config flag fetch whose observer is kept in promoDisposable. onTopUpLoaded picks
 * a default tier, sets the initial auto-recharge check and may validate a default promo code
 * before refreshing bindings. Most setters end by rebuilding buildBadgeText and notifying
 * data-binding ids, so the view re-reads the bindable getters.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.PromoValidationResult;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.common.response.topup.PromotionDetail;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class FundsTopUpViewModel extends FundsViewModel {

    /**
     * Position of the selected tier within creditCardProducts' tiers. It is found in onTopUpLoaded
     * by matching send values, not by identity.
     */
    public int selectedTierIndex;
    /**
     * Texts for the turn-off dialog in setAutoRecharge, also handed to the success fragment.
     * onTopUpLoaded fills it from initTopUp when no default promo lookup is started.
     */
    public AutoRechargePromoContent promoContent;
    /**
     * Observer of the remote-config flag fetch. onResume starts a fetch only when this is null or
     * disposed, and getShouldShowAutoRechargeOption reads its disposed state.
     */
    public Disposable promoDisposable;

    /**
     * State of the auto-recharge checkbox. setAutoRecharge sets it, and onTopUpLoaded resets it to
     * the recommendation.
     */
    public boolean autoRechargeChecked = false;
    /**
     * Read only by getShouldShowAutoRechargeOption, where false hides the option on the path that
     * is not recommended.
     */
    public boolean checkPending = false;
    /**
     * Starts true so the auto-recharge UI stays hidden until onTopUpLoaded, or the promo lookup it
     * starts, settles the promo.
     */
    public boolean promoLookupPending = true;
    /**
     * Set to true only at the end of onTopUpLoaded.
     */
    public boolean initialized = false;
    /**
     * Filled once by onResume and then kept across later resumes.
     */
    public String sessionId;
    /**
     * Tier restored from imtuState, or chosen from the default card amount in onTopUpLoaded.
     */
    public Tier selectedTier;
    /**
     * Backing value of isPromoEnabled and setPromoEnabled. It is separate from the inherited
     * autoRechargeEnabled flag, which the visibility and lookup checks also read.
     */
    public boolean autoRechargeEnabled2;
    /**
     * Empty or null means no code; hasPromoCode tests this, and onTopUpLoaded then may look up a
     * default code.
     */
    public String promoCode;

    /**
     * Supplies the always_show_auto_recharge_ux flag fetched in onResume.
     */
    public final ConfigRepository remoteConfig;

    /**
     * Marks the tier list as single-select and loading until data arrives. It then subscribes to
     * selection events for the view model's lifetime; the Disposable is dropped in onSubscribe, so
     * nothing here cancels it.
     */
    @Inject
    public FundsTopUpViewModel(BaseActivity activity, PaymentController paymentController, UserController userController, TrackingManager trackingManager, ConfigRepository remoteConfig) {
        super(activity, paymentController, userController, trackingManager);

        this.remoteConfig = remoteConfig;

        tierProvider.singleSelect = true;
        tierProvider.loading = true;

        setLoading(true);

        tierProvider.observeSelection().subscribe(new Observer<Tier>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Tier selectedTier) {
                onTierSelected(selectedTier);
            }

            @Override
            public void onError(Throwable e) {
                // Only logs the error; by Rx rules the selection stream ends after onError, so
                // later selections would go unhandled.
                Logger.error(e, "unexpected error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Captures the transition before super stores the new value. Cleared means the new number is
     * empty; a new entry means the stored number was empty and the new one is not. Only these two
     * transitions, and only with a promo code, rebuild the badge: editing "555" to "5551" does
     * not.
     */
    @Override
    public void setPhoneNumber(String phoneNumber) {
        boolean isPhoneNumberCleared = TextUtils.isEmpty(phoneNumber);
        boolean isNewPhoneNumberEntered = TextUtils.isEmpty(this.phoneNumber) && !isPhoneNumberCleared;
        super.setPhoneNumber(phoneNumber);
        if (isPhoneNumberCleared || isNewPhoneNumberEntered) {
            if (hasPromoCode()) {
                tierProvider.setFilter(buildBadgeText());
            }
        }
    }

    /**
     * Stores the result directly instead of calling super, notifies two binding ids, then rebuilds
     * the badge. A null result makes buildBadgeText fall through to its auto-recharge branch.
     */
    @Override
    public void setPromoResult(final PromoValidationResult promoResult) {
        this.promoResult = promoResult;
        notifyPropertyChanged(454);
        notifyPropertyChanged(447);


        tierProvider.setFilter(buildBadgeText());

        if (promoResult != null && promoResult.isPromoValid()) {
            AmountUtils.hideKeyboard(activity);
        }
    }

    /**
     * Saves the tier in imtuState, so onResume can restore it, before mirroring it into the list.
     */
    private void onTierSelected(Tier selectedTier) {
        imtuState.tier = selectedTier;
        tierProvider.updateSelection(selectedTier);

        // A result or message left over from the previous tier would be wrong for the new amount,
        // so the promo state is cleared and validation is run again for the new tier.
        if (promoResult != null || !TextUtils.isEmpty(promoMessage)) {
            tierProvider.setFilter(null);
            setPromoResult(null);
            setPromoMessage(null);
            setPromoDescription(null);
            validateCreditCardPromo();
        }

        // Rebuilt after the reset so the badge reflects the new tier and the cleared promo state.
        tierProvider.setFilter(buildBadgeText());

        notifyPropertyChanged(512);
        notifyPropertyChanged(142);
    }

    /**
     * Keeps the response, replaces the container's fragment with the success screen carrying
     * promoContent, and records the transaction on the back stack under "FundsTopUpConfirm".
     */
    @Override
    public void showFundsConfirm(String displayPhone, String payload, TopUp topupSuccessResponse) {
        topUp = topupSuccessResponse;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), TopUpSuccessFragment.newInstance(displayPhone, payload, topupSuccessResponse, true, promoContent, null), TopUpSuccessFragment.TAG)
                .addToBackStack("FundsTopUpConfirm")
                .commit();
    }

    /**
     * Validation runs only with a phone number, no promo message already shown, and a selected
     * tier. It checks the tier's send value on the "creditcard" channel through a silent
     * CardTopUpRequest observer.
     */
    public void validateCreditCardPromo() {
        if (TextUtils.isEmpty(phoneNumber) || !TextUtils.isEmpty(promoMessage) || getTier() == null) {
            return;
        }
        validatePromo(new CardTopUpRequest(true), getTier().sendValue(), "creditcard", true);
    }

    /**
     * Checks are in priority order: loading gives an empty string, then a promo description, then
     * the phone number when a promo message exists. Last comes the sign-up text, used when no
     * phone number is entered, a promo code exists, auto-recharge is checked and a card promo is
     * present; a percentage of 10 is formatted as "10%".
     */
    @Bindable
    public String getPromoBadgeText() {
        if (isPromoLoading()) {
            return "";
        }

        String promoDescriptionText = promoDescription;
        if (!TextUtils.isEmpty(promoDescriptionText)) {
            return promoDescriptionText;
        }

        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(promoMessage)) {
            return phoneNumber;
        }

        if (TextUtils.isEmpty(phoneNumber) && hasPromoCode() && autoRechargeChecked && ccAutoRechargePromo != null) {
            return activity.getString(R.string.auto_recharge_on_cc_topup_signup_promo_text, ccAutoRechargePromo.getPercentage() + "%");
        }

        return "";
    }

    /**
     * The badge is rebuilt once the base class has set up its subjects.
     */
    @Override
    public void initSubjects() {
        super.initSubjects();
        tierProvider.setFilter(buildBadgeText());
    }

    /**
     * Fills the BONUS_AMOUNT placeholder. It is empty unless initTopUp has an active card
     * auto-recharge promo and a tier is selected.
     */
    @NonNull
    public final String getBonusAmountText() {
        if (initTopUp != null && initTopUp.hasActiveCcTopUpAutoRechargePromo() && getTier() != null) {
            return formatPromoBonus(getTier(), initTopUp.getCcTopUpAutoRechargePromo());
        }
        return "";
    }

    /**
     * Fills the BONUS_PERCENT placeholder; a percentage promo of 15 gives "15%". Without an active
     * percentage promo it is empty, so the placeholder becomes blank.
     */
    @NonNull
    public final String getBonusPercentText() {
        if (initTopUp != null && initTopUp.hasActiveCcTopUpAutoRechargePromo() && initTopUp.getCcTopUpAutoRechargePromo().isPercentage()) {
            return initTopUp.getCcTopUpAutoRechargePromo().getPercentage() + "%";
        }
        return "";
    }

    /**
     * Consumes the one-shot values left in imtuState. A pending auto-recharge request turns the
     * promo toggle on, and a saved tier is reselected by send value. The session id falls back
     * from the hint to the screen name, and only when it is still unset.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (imtuState.autoRechargeRequested) {
            setPromoEnabled(true);
        }

        selectedTier = imtuState.tier;

        if (selectedTier != null) {
            tierProvider.setSelectedValue(selectedTier.sendValue());
        }

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = imtuState.sessionIdHint;
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = activity.getScreenName();
            }
        }

        // Must run after the reads above, because it clears the same fields; otherwise a later
        // resume would apply them again.
        resetImtuState();

        loadBalance();
        observeAutoRecharge();

        // Starts a fetch only when no live observer exists. A slow or failing fetch yields false
        // after 5 seconds instead of an error, and the result arrives on the main thread.
        if (promoDisposable == null || promoDisposable.isDisposed()) {
            Single<Boolean> single = remoteConfig.fetchFlag("always_show_auto_recharge_ux", false)
                    .timeout(5L, TimeUnit.SECONDS)
                    .onErrorReturnItem(Boolean.FALSE)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread());
            PromoStatusObserver promoStatusObserver = new PromoStatusObserver(this);
            single.subscribe(promoStatusObserver);
            promoDisposable = promoStatusObserver;
        }
    }

    private void resetImtuState() {
        imtuState.autoRechargeRequested = false;
        imtuState.tier = null;
        imtuState.sessionIdHint = null;
        imtuState.pendingOrder = null;
        imtuState.productCode = "";
    }

    /**
     * Returns empty without a promo code. For a PERCENT promo of 20 it gives "20%", and for
     * FIXEDAMOUNT the amount's display text. Any other type, or no promo, gives empty.
     */
    @NonNull
    public final String getPromoDisplayText() {

        if (!hasPromoCode()) {
            return "";
        }

        PromotionDetail promo = ccAutoRechargePromo;
        if (promo != null) {
            if ("PERCENT".equals(promo.getType())) {
                return promo.getPercentage() + "%";
            }

            if ("FIXEDAMOUNT".equals(promo.getType())) {
                return promo.getAmount().getDisplayAmount();
            }
        }

        return "";
    }

    /**
     * Null means no badge; this is returned with no tier or while the promo is loading. A promo
     * result always takes precedence, but only a valid one with an amount yields "+amount\n".
     * Without a result, the auto-recharge branch needs no phone number, a promo code and an active
     * card promo. Checked gives "+bonus\n"; unchecked and inactive gives a zero amount in the
     * tier's currency. Any non-null prefix then gets the bonus badge label appended.
     */
    @Nullable
    public final String buildBadgeText() {
        String promoBadgeText = null;
        if (getTier() != null && !isPromoLoading()) {
            if (promoResult != null) {

                if (promoResult.isPromoValid() && promoResult.getPromo().getAmount() != null) {
                    promoBadgeText = CompositeFactory.startBuilder("+")
                            .append(promoResult.getPromo().getAmount().getDisplayAmountThreshold())
                            .append("\n")
                            .toString();
                }
            } else if (TextUtils.isEmpty(phoneNumber) && hasPromoCode() && initTopUp != null && initTopUp.hasActiveCcTopUpAutoRechargePromo()) {

                if (autoRechargeChecked) {
                    promoBadgeText = CompositeFactory.startBuilder("+")
                            .append(formatPromoBonus(getTier(), initTopUp.getCcTopUpAutoRechargePromo()))
                            .append("\n")
                            .toString();
                } else if (!isAutoRechargeActive()) {
                    // Built with the tier's currency and divisor, so the zero is formatted like
                    // the tier amounts.
                    CurrencyAmount topupAmount = new CurrencyAmount();
                    topupAmount.setAmount(0);
                    topupAmount.setCurrency(getTier().currency());
                    topupAmount.setCurrencyDivisor(getTier().currencyDivisor());
                    promoBadgeText = topupAmount.getDisplayAmountThreshold() + "\n";
                }
            }

            if (promoBadgeText != null) {
                promoBadgeText = CompositeFactory.startBuilder(promoBadgeText)
                        .append(activity.getString(R.string.auto_recharge_on_cc_topup_bonus_badge))
                        .toString();
            }
        }
        return promoBadgeText;
    }

    public boolean hasPromoCode() {
        return !TextUtils.isEmpty(promoCode);
    }

    @Bindable
    public boolean getShouldShowAutoRechargeOption() {
        boolean shouldShowOption = (paymentFeatures != null && !paymentFeatures.isForceAutoRecharge()) && !autoRechargeEnabled;
        if (shouldShowOption) {
            if (shouldRecommendAutoRecharge()) {
                return !isAutoRechargeActive() && !promoLookupPending;
            }
            if (!checkPending || promoDisposable == null || !promoDisposable.isDisposed()) {
                return false;
            }
            if (!isAutoRechargeActive() && !promoLookupPending) {
                return true;
            }
        }
        return false;
    }

    @Bindable
    public boolean isAutoRechargeActive() {
        return autoRechargeEnabled2 && arePromosAvailable() && !promoLookupPending;
    }

    /**
     * Notifies every binding id this screen depends on, then rebuilds the badge; onTopUpLoaded
     * calls it after loading.
     */
    public final void refreshBindings() {
        notifyPropertyChanged(615);
        notifyPropertyChanged(449);
        notifyPropertyChanged(440);
        notifyPropertyChanged(446);
        notifyPropertyChanged(444);
        notifyPropertyChanged(445);
        notifyPropertyChanged(5);
        notifyPropertyChanged(447);
        notifyPropertyChanged(33);
        notifyPropertyChanged(34);
        notifyPropertyChanged(117);
        notifyPropertyChanged(32);
        tierProvider.setFilter(buildBadgeText());
    }

    /**
     * Turning the option off shows a confirmation dialog built from promoContent, but only with a
     * promo code and a non-empty title or body. The dialog does not block: the unchecked state is
     * applied at the end of this method in either case.
     */
    public void setAutoRecharge(boolean enabled) {

        if (!enabled) {
            String title = null;
            String text = null;

            if (promoContent != null && hasPromoCode()) {
                title = promoContent.getArOnTopupTurnOffDialogTitle();
                if (!TextUtils.isEmpty(title)) {
                    // Placeholders are replaced from the current promo. Without an active promo
                    // they become empty strings, so "Keep BONUS_AMOUNT" becomes "Keep ".
                    if (title.contains("BONUS_AMOUNT")) {
                        title = title.replace("BONUS_AMOUNT", getBonusAmountText());
                    }

                    if (title.contains("BONUS_PERCENT")) {
                        title = title.replace("BONUS_PERCENT", getBonusPercentText());
                    }
                }

                text = promoContent.getArOnTopupTurnOffDialogBody();
                if (!TextUtils.isEmpty(text)) {
                    if (text.contains("BONUS_AMOUNT")) {
                        text = text.replace("BONUS_AMOUNT", getBonusAmountText());
                    }

                    if (text.contains("BONUS_PERCENT")) {
                        text = text.replace("BONUS_PERCENT", getBonusPercentText());
                    }
                }
            }

            // Shown when at least one of the title or body is non-empty.
            if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(text))) {

                AlertDialogViewModel alertDialogViewModel = new AlertDialogViewModel();
                alertDialogViewModel.iconRes = 2131232414;
                alertDialogViewModel.title = title;
                alertDialogViewModel.message = text;
                alertDialogViewModel.positiveText = activity.getString(R.string.settings_keep_on_btn);
                // The keep-on button is wired to KeepOnDialogListener. The turn-off button has no
                // listener, because the off state is applied below regardless.
                alertDialogViewModel.positiveListener = new KeepOnDialogListener(this, 1);
                alertDialogViewModel.negativeText = activity.getString(R.string.settings_turn_off_btn);
                alertDialogViewModel.negativeListener = null;
                ItemRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_custom, null, false);
                AlertDialog dialog = DialogBuilder.create(binding, DialogButtonsBuilder.build(binding, alertDialogViewModel, activity));
                // The background is set only if the dialog has a window.
                if (dialog.getWindow() != null) {
                    WindowUtils.setBackground(0, dialog.getWindow());
                }
                alertDialogViewModel.dialog = dialog;
                StackTraceConsumer.showDialog(dialog, false, false);
            }
        }

        autoRechargeChecked = enabled;
        notifyPropertyChanged(34);
        notifyPropertyChanged(117);
        notifyPropertyChanged(32);
        // The tier list stays enabled while either toggle is on.
        tierProvider.setEnabled(enabled || autoRechargeEnabled2);
        tierProvider.setFilter(buildBadgeText());
    }

    @Bindable
    public boolean isPromoEnabled() {
        return autoRechargeEnabled2;
    }

    /**
     * Turning the toggle off clears the phone number, description, message and result, and the
     * tier list stays enabled only if auto-recharge is checked. Turning it on always enables the
     * list. The badge is rebuilt after the clearing so it reflects the emptied state.
     */
    public void setPromoEnabled(boolean checked) {
        autoRechargeEnabled2 = checked;
        if (!checked) {
            setPhoneNumber(null);
            setPromoDescription(null);
            setPromoMessage(null);
            setPromoResult(null);
            tierProvider.setEnabled(autoRechargeChecked);
            AmountUtils.hideKeyboard(activity);
        } else {
            tierProvider.setEnabled(true);
        }

        tierProvider.setFilter(buildBadgeText());

        notifyPropertyChanged(446);
        notifyPropertyChanged(444);
        notifyPropertyChanged(5);
        notifyPropertyChanged(445);
        notifyPropertyChanged(447);
        notifyPropertyChanged(33);
    }

    @Override
    public void onTopUpLoaded() {
        // With no tier restored, the tier whose send value equals the default card amount is
        // picked, e.g. a default of 2000 selects the tier sending 2000. If none matches,
        // selectedTier stays null and no index is set.
        if (creditCardProducts != null) {
            if (selectedTier == null) {
                if (initTopUp != null && initTopUp.getCreditCardTopUpDefaultAmount() != null && creditCardProducts != null) {
                    CurrencyAmount defaultAmount = initTopUp.getCreditCardTopUpDefaultAmount();
                    if (defaultAmount != null) {
                        for (CreditCardProduct tier : creditCardProducts.getTiers()) {
                            if (tier.sendValue() == defaultAmount.getAmount()) {
                                selectedTier = tier;
                                break;
                            }
                        }
                    }
                }
                if (selectedTier != null) {
                    tierProvider.setSelectedValue(selectedTier.sendValue());
                }
            }
            // The index is found by send value, because a tier restored from imtuState need not be
            // the same instance as the one in the list.
            if (selectedTier != null) {
                List tiers = creditCardProducts.getTiers();
                int i = 0;
                while (i < tiers.size()) {
                    if (((Tier) tiers.get(i)).sendValue() == selectedTier.sendValue()) {
                        selectedTierIndex = i;
                        notifyPropertyChanged(581);
                        break;
                    }
                    i++;
                }
            }
        }

        // Resets the checkbox to the recommendation on every load, overriding any earlier choice.
        autoRechargeChecked = shouldRecommendAutoRecharge();

        // This only runs with no explicit promo code. If auto-recharge is already enabled, no
        // lookup is needed. Otherwise the card promo's default code, if there is one, is validated
        // against the default amount, and promoLookupPending stays true until that validation
        // chain handles the answer.
        if (TextUtils.isEmpty(promoCode)) {
            if (autoRechargeEnabled) {
                promoLookupPending = false;
            } else {
                String defaultPromoCode = ccAutoRechargePromo != null ? ccAutoRechargePromo.getPromoCode() : null;
                if (!TextUtils.isEmpty(defaultPromoCode) && this.initTopUp != null && this.initTopUp.getCreditCardTopUpDefaultAmount() != null) {
                    // Validation runs on the io scheduler and is observed on the main thread. Its
                    // result passes through CallPromoMapper and PromoLookupCallback before
                    // PromoValidationObserver, which also receives the code.
                    SingleSource source = paymentController.validatePromoCode(defaultPromoCode, this.initTopUp.getCreditCardTopUpDefaultAmount().getAmount(), "creditcard")
                            .subscribeOn(AppSchedulers.io)
                            .observeOn(MainThreadSchedulers.mainThread());
                    CallPromoMapper mapper = new CallPromoMapper(this, 1);
                    PromoLookupCallback callback = new PromoLookupCallback(this, 1);
                    PromoValidationObserver validationObserver = new PromoValidationObserver(this, defaultPromoCode);
                    Objects.requireNonNull(validationObserver, "observer is null");
                    // Subscribes source -> map -> callback -> validationObserver.
                    Single.wrap((SingleSource<Object>) source).map(mapper).flatMap(callback).subscribe(validationObserver);
                } else {
                    // With no default code or amount, the lookup ends here and the dialog texts
                    // come from initTopUp.
                    promoLookupPending = false;
                    promoContent = initTopUp.getAutoRechargePromoContent();
                }
            }
        }

        refreshBindings();

        // Set only after the bindings refresh, then announced through its own binding id.
        initialized = true;
        notifyPropertyChanged(410);
    }

    @Override
    public void setPromoDescription(String promoDescription) {
        this.promoDescription = promoDescription;
        notifyPropertyChanged(5);
        notifyPropertyChanged(444);
    }

    /**
     * A PromoObserver constructed with the silent flag true; validateCreditCardPromo passes one to
     * validatePromo.
     */
    public class CardTopUpRequest extends PromoObserver {
        public CardTopUpRequest(boolean silent) {
            super(silent);
        }
    }
}
