/*
 * View model for topping up funds with a voucher card. ValidateCardObserver stores a validated
 * card with its display amount and threshold label, then pushes a ProfileFragment under the
 * back-stack name "FundsAddBossCard". validateVoucherPromo checks a promo code against that card's
 * amount, and a valid code can start submitVoucherTopUp. That method chains the "voucher" ad-click
 * lookup into VoucherTopUpFunction and feeds the result through topUpSubject2 to TopUpObserver.
 * TopUpObserver reports the conversion, updates the balance, pops the card screens and shows the
 * confirmation. initSubjects must have run before a top-up, because submitVoucherTopUp subscribes
 * to topUpSubject2.
 */
package unnamed;

import androidx.databinding.Bindable;
import androidx.fragment.app.FragmentManager;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.bosscard.api.response.ValidateBossCard;
import com.obnezo.app.payment.common.response.PromoValidationResult;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class FundsBossCardViewModel extends FundsViewModel {

    public String displayAmount;
    public String voucherCode2;
    public ValidateBossCard validatedCard;
    public String thresholdLabel;
    public LoadingObserver<ValidateBossCard> validateCardSubscription;
    public SingleLiveEvent<ValidateBossCard> validateCardSubject;
    public LoadingObserver<TopUp> topUpSubscription2;
    public SingleLiveEvent<TopUp> topUpSubject2;

    @Inject
    public FundsBossCardViewModel(BaseActivity activity, PaymentController paymentController, UserController userController,
                                  TrackingManager tracker) {
        super(activity, paymentController, userController, tracker);
        setHandlesBackPress(true);
    }

    @Override
    public void initSubjects() {
        // The subjects are recreated before super.initSubjects. ValidateCardObserver.onError calls
        // this again, so each new attempt starts on fresh single-shot events.
        validateCardSubject = new SingleLiveEvent<>();
        topUpSubject2 = new SingleLiveEvent<>();
        super.initSubjects();
    }

    @Override
    public void dispose() {
        // Each subscription is disposed through its disposableRef and then nulled, so isLoading
        // treats it as idle and the next dispose skips it.
        super.dispose();
        if (validateCardSubscription != null) {
            io.reactivex.internal.disposables.DisposableHelper.dispose(validateCardSubscription.disposableRef);
            validateCardSubscription = null;
        }
        if (topUpSubscription2 != null) {
            io.reactivex.internal.disposables.DisposableHelper.dispose(topUpSubscription2.disposableRef);
            topUpSubscription2 = null;
        }
    }

    // Loading while any of the requests is still running
    @Override
    @Bindable
    public boolean isLoading() {
        // super.isLoading is checked first; a null or disposed subscription counts as finished.
        if (!super.isLoading()) {
            if (validateCardSubscription == null || validateCardSubscription.isDisposed()) {
                if (topUpSubscription2 == null || topUpSubscription2.isDisposed()) {
                    if (promoSubscription == null || promoSubscription.isDisposed()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Unlike dispose, this also detaches the activity's backPressHandler.
     */
    public void release() {
        dispose();
        activity.backPressHandler = null;
    }

    @Override
    public boolean onBackPressed() {
        // Every back press is reported as handled; its only effect here is hiding the keyboard.
        AmountUtils.hideKeyboard(activity);
        return true;
    }

    public final void submitVoucherTopUp() {
        // Any earlier top-up observer is disposed first, so only one top-up result is tracked at a
        // time.
        if (topUpSubscription2 != null) {
            io.reactivex.internal.disposables.DisposableHelper.dispose(topUpSubscription2.disposableRef);
            topUpSubscription2 = null;
        }
        topUpSubscription2 = new TopUpObserver();
        topUpSubject2.subscribe(topUpSubscription2);
        if (validatedCard == null) {
            return;
        }

        // The top-up values come only from the validated card. VoucherTopUpFunction receives them
        // with this view model and is chained after fetchAdClicked("voucher").
        long amount = validatedCard.getAmount();
        long currencyDivisor = validatedCard.getCurrencyDivisor();
        String currency = validatedCard.getCurrency();
        // Results go into topUpSubject2 rather than straight to the observer, so the TopUpObserver
        // already subscribed above receives them on the main thread.
        new ChainedSingle<>(adController.fetchAdClicked("voucher"),
                new VoucherTopUpFunction(this, amount, currencyDivisor, currency))
                .toObservable().subscribeOn(RxSchedulers.background).observeOn(MainThreadSchedulers.mainThread())
                .subscribe(topUpSubject2);
        notifyPropertyChanged(335);
    }

    /**
     * Validates the promo code typed on the confirm screen against the validated card's amount.
     * With validateOnly false a valid code starts the voucher top-up (PromoObserver).
     */
    public final void validateVoucherPromo(boolean validateOnly) {
        // Without a validated card there is no amount to check, so no request is made.
        if (validatedCard == null) {
            return;
        }
        validatePromo(new PromoObserver(validateOnly), validatedCard.getAmount(), validatedCard.getCurrency(), true);
    }

    private class PromoObserver extends FundsViewModel.PromoObserver {

        PromoObserver(boolean observeOnMain) {
            super(observeOnMain);
        }

        @Override
        public void onNext(PromoValidationResult result) {
            super.onNext(result);

            // The superclass handles the result first. Only a valid code with dismissOnSuccess
            // false then starts the voucher top-up.
            if (result.isPromoValid() && !dismissOnSuccess) {
                submitVoucherTopUp();
            }
        }
    }

    private class TopUpObserver extends LoadingObserver {

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            // After the superclass handles the error, the same generic top-up error is shown
            // whatever the cause.
            showFundsNotification(activity.getString(R.string.funds_topup_error));
        }

        @Override
        public void onNext(Object o) {
            TopUp topUpResponse = (TopUp) o;
            // The conversion is reported for the "voucher" placement used when the top-up started,
            // and the new balance comes from the response's transaction.
            adController.reportAdConverted(true, "voucher");
            updateBalance(topUpResponse.getTransaction().getBalance());

            String title = activity.getString(R.string.funds_boss_title);
            String message = activity.getString(R.string.funds_success_top_up_message);

            // Both entries are popped inclusively, first "FundsAddBossCard" (added by
            // ValidateCardObserver), then "FundsPaymentMethod". This removes those screens before
            // showFundsConfirm shows the result.
            activity.getSupportFragmentManager().popBackStack("FundsAddBossCard", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            activity.getSupportFragmentManager().popBackStack("FundsPaymentMethod", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showFundsConfirm(title, message, topUpResponse);
        }
    }

    class ValidateCardObserver extends LoadingObserver {

        @Override
        public void onError(Throwable e) {
            // The validation subscription is disposed and the subjects are recreated so the user
            // can retry. The message picks the notice: "invalid" gives not found, "already_used"
            // gives already used, and any other message or exception type gives the generic card
            // error.
            io.reactivex.internal.disposables.DisposableHelper.dispose(disposableRef);
            FundsBossCardViewModel.this.initSubjects();

            if (e instanceof ValidateBossCard.ValidateBossCardException) {
                ValidateBossCard.ValidateBossCardException exception = (ValidateBossCard.ValidateBossCardException) e;

                if ("invalid".equals(exception.message)) {
                    showFundsNotification(activity.getString(R.string.voucher_code_error_not_found));
                } else if ("already_used".equals(exception.message)) {
                    showFundsNotification(activity.getString(R.string.voucher_code_error_already_used));
                } else {
                    showFundsNotification(activity.getString(R.string.funds_boss_error));
                }
            } else {
                showFundsNotification(activity.getString(R.string.funds_boss_error));
            }
        }

        @Override
        public void onNext(Object o) {
            ValidateBossCard validateBossCard = (ValidateBossCard) o;
            // A response without a display value or currency symbol is ignored: nothing is stored
            // and no navigation happens.
            if (validateBossCard.getDisplayValue() != null && validateBossCard.getValueCurrencySymbol() != null) {
                FundsBossCardViewModel.this.validatedCard = validateBossCard;
                // The symbol is prefixed to the value, so a symbol "$" and a display value "10"
                // give "$10".
                FundsBossCardViewModel.this.displayAmount = validateBossCard.getValueCurrencySymbol() + validateBossCard.getDisplayValue();
                notifyPropertyChanged(75);
                notifyPropertyChanged(476);
                FundsBossCardViewModel.this.thresholdLabel = activity.getString(R.string.funds_confirm_adding_label, validateBossCard.getThresholdAmount());
                notifyPropertyChanged(476);

                // The ProfileFragment replaces the container under the back-stack name
                // "FundsAddBossCard", which TopUpObserver pops after a successful top-up.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(getContainerId(), new ProfileFragment(), ProfileFragment.TAG)
                        .addToBackStack("FundsAddBossCard")
                        .commit();
            }
        }
    }
}
