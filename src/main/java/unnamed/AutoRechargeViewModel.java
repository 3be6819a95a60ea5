/*
 * Backs the auto-recharge screen by holding the loaded top-up data, the tier the user picked, and
 * the state of the enable and card-verification calls, exposed as bindable flags that gate the
 * submit button. TopUpObserver fills initTopUp, creditCardProducts and a preselected tier from
 * each top-up emission, and the toggle adapter's selection stream then overwrites selectedTier as
 * the user picks. startAutoRecharge sends the picked tier through the ad and payment controllers,
 * and EnableObserver handles the result. verifyCard runs a card check first and calls
 * startAutoRecharge itself when the check passes. Each path calls notifyPropertyChanged so bound
 * views re-read the flags.
 */
package unnamed;

import io.reactivex.SingleObserver;

import io.reactivex.internal.disposables.DisposableHelper;
import androidx.databinding.Bindable;
import androidx.lifecycle.MutableLiveData;

import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.common.response.VerifyCardResponse;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import retrofit2.HttpException;

public class AutoRechargeViewModel extends BaseViewModel {

    /**
     * While this holds an undisposed Disposable, isSubscribing reports true, which blocks submit
     * and startAutoRecharge.
     */
    public Disposable pendingDisposable;
    /**
     * Holds the EnableObserver of the running enable call, and isVerifying stays true until it is
     * disposed.
     */
    public Disposable autoRechargeDisposable;
    /**
     * Holds the amount currently turned on, with 0 meaning off. Null is read as 0 by
     * getSelectedAmount.
     */
    public Integer selectedAmount = null;
    /**
     * Stays -1 until a top-up emission carries a current or default auto-recharge amount.
     */
    public int autoRechargeAmount = -1;

    /**
     * EnableObserver sets this when an enable succeeds while navigateOnSuccess is false, in place
     * of opening the success screen.
     */
    public boolean deferredEnable = false;
    public boolean navigateOnSuccess = true;
    public InitTopUp initTopUp;
    public Tier selectedTier;
    public PaymentController paymentController;
    public AdController adController;
    public CreditCardProducts creditCardProducts;
    public BaseViewModel.DataObserver topUpSource;
    public SingleLiveEvent<InitTopUp> topUpLiveData;
    /**
     * Index of the tier in creditCardProducts that matched the loaded amount in
     * TopUpObserver.onNext.
     */
    public int selectedTierIndex;
    /**
     * verifyCard posts true here when the card check answers pending_3ds; postValue allows the
     * call from any thread.
     */
    public MutableLiveData<Boolean> loadingLiveData =  new MutableLiveData<>(false);
    public FundingTierAdapter recurringToggle;
    /**
     * Filled together from a pending_3ds answer. verifyCard sends transactionId back on its next
     * call, and every other outcome clears both.
     */
    public String redirectUrl3ds = null;
    public String transactionId = null;
    /**
     * True only while a verifyCard request is in flight; it makes isVerifying true.
     */
    public Boolean verifying = false;
    public TrackingManager tracker;
    /** The screen is pushed on the back stack (FundsViewModel.openAutoRecharge), so its toolbar shows the back arrow. */
    public boolean showNavigation = true;

    @Inject
    public AutoRechargeViewModel(BaseActivity activity, PaymentController paymentController,
                          AdController adController, ConfigRepository config,
                          TrackingManager tracker) {
        super(activity);
        this.paymentController = paymentController;
        this.adController = adController;
        this.tracker = tracker;
        resetLiveData();
        // No enable has finished yet: the screen's first resume shows it, not the success screen.
        setDeferredEnable(false);

        recurringToggle = new FundingTierAdapter(false);
        recurringToggle.singleSelect = false;
        recurringToggle.loading = true;
        recurringToggle.setEnabled(false);
        // A picked amount becomes selectedTier (the amount turned on), and the list shows it, or
        // nothing with no tier.
        recurringToggle.observeSelection().subscribe(change -> {
            selectedTier = change;
            notifyPropertyChanged(214);
            if (selectedTier == null){
                recurringToggle.setSelectedValue(0);
            } else {
                recurringToggle.setSelectedValue(selectedTier.sendValue());
            }
        }, RxFunctions.DEFAULT);

    }

    public void resetLiveData() {
        topUpLiveData = new SingleLiveEvent<>();
    }

    public void setDeferredEnable(boolean deferredEnable) {
        this.deferredEnable = deferredEnable;
    }

    /**
     * Unboxes selectedAmount, mapping null to 0 so isSubmitEnabled can compare it with a tier's
     * send value.
     */
    public int getSelectedAmount() {
        if (selectedAmount != null) {
            return selectedAmount;
        } else {
            return 0;
        }
    }

    /**
     * Submit needs no call in flight, a picked tier and loaded top-up data, plus a change to make.
     * The change is either auto recharge being off (amount 0 or less) or the picked tier differing
     * from the current amount. Example: with 2000 turned on, picking the 2000 tier gives false and
     * picking 5000 gives true; with auto recharge off, any picked tier gives true.
     */
    @Bindable
    public boolean isSubmitEnabled() {
        return !isVerifying() && !isSubscribing() && selectedTier != null &&
                initTopUp!= null && ((selectedAmount != null && selectedAmount <= 0) ||
                        selectedTier.sendValue() != getSelectedAmount());
    }

    /** How many credit-card amounts the user can pick from (0 until the top-up data is loaded). */
    public int getTierCount() {
        return creditCardProducts != null && creditCardProducts.getTiers() != null ? creditCardProducts.getTiers().size() : 0;
    }

    /** The toggle was tapped with a saved card but no amounts to pick from: the top-up data (and its amounts) is loaded again. */
    public void onNoTierSelected() {
        Logger.warn("auto recharge: no amounts to select");
        paymentController.refreshInitTopUp(true);
    }

    /**
     * Also true before any top-up data has loaded, so the screen treats auto recharge as forced
     * until it knows otherwise.
     */
    public final boolean isAutoRechargeForced() {
        return initTopUp == null || (initTopUp.getPaymentFeatures() != null && initTopUp.getPaymentFeatures().isForceAutoRecharge());
    }

    /**
     * True while a card check runs, before the first top-up emission, and while an enable call is
     * pending.
     */
    @Bindable
    public boolean isVerifying() {
        return verifying || initTopUp == null || (autoRechargeDisposable != null && !autoRechargeDisposable.isDisposed());
    }

    @Bindable
    public boolean isSubscribing() {
        return pendingDisposable != null && !pendingDisposable.isDisposed();
    }



    /**
     * Rejects the call while anything is in flight or submit is disabled, so repeat taps and a
     * verifyCard follow-up cannot start a second request. It first fetches the ad click for
     * "auto_recharge", then passes the tier's send value, currency divisor and currency, with that
     * click's ad and impression ids, to setAutoRecharge.
     */
    public void startAutoRecharge() {
        if (isVerifying() || !isSubmitEnabled() || isSubscribing()) return;
        Completable ready = selectedTier == null ?
            Completable.error(new NullPointerException("Selected Tier cannot be null")) :
            adController.fetchAdClicked("auto_recharge")
            .flatMapCompletable(clicked -> paymentController.setAutoRecharge(selectedTier.sendValue(),
                    selectedTier.currencyDivisor(), selectedTier.currency(), clicked.adId, clicked.impressionId));

        // autoRechargeDisposable is assigned before subscribing, so isVerifying turns true at once and repeat
        // taps are rejected.
        EnableObserver enableObserver = new EnableObserver(selectedTier.sendValue());
        autoRechargeDisposable = enableObserver;
        // The network work runs on the io scheduler and EnableObserver's callbacks run on the main
        // thread, where they touch views and fragments.
        ready.subscribeOn(AppSchedulers.io)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(enableObserver);

        notifyPropertyChanged(335);
    }


    /**
     * Every change notifies its bound property, so views depending on the current amount,
     * including isSubmitEnabled, refresh.
     */
    public void setSelectedAmount(int sendValue) {
        this.selectedAmount = sendValue;
        notifyPropertyChanged(44);
    }

    /**
     * Receives top-up emissions as plain Objects and casts each one to InitTopUp. Each emission
     * replaces initTopUp and rebuilds creditCardProducts from its credit-card tiers.
     */
    public class TopUpObserver extends BaseViewModel.DataObserver {

        public TopUpObserver() {
            super();
        }

        @Override
        public void onNext(Object o) {
            InitTopUp initTopUp = (InitTopUp) o;
            AutoRechargeViewModel.this.initTopUp = initTopUp;
            AutoRechargeViewModel.this.creditCardProducts = new CreditCardProducts(initTopUp.getCreditCardTiers());
            // The current amount is used when auto recharge is on, else the default amount, so the
            // matching tier is preselected either way.
            CurrencyAmount autorecharge = initTopUp.isAutoRechargeEnabled() ?
                    initTopUp.getAutoRecharge() : initTopUp.getAutoRechargeDefaultAmount();
            if (autorecharge != null) {
                autoRechargeAmount = autorecharge.getAmount();
                List<CreditCardProduct> tiers = AutoRechargeViewModel.this.creditCardProducts.getTiers();
                // Only the first tier whose send value equals the amount is selected (it becomes
                // selectedTier). With no match, the index, the tier and the toggle keep their previous state.
                for (int i = 0; i < tiers.size(); i++) {
                    if (tiers.get(i).sendValue() == autoRechargeAmount) {
                        selectedTierIndex = i;
                        selectedTier = tiers.get(i);
                        recurringToggle.setSelectedValue(autoRechargeAmount);
                        break;
                    }
                }
            }
            // selectedAmount is the amount turned on, not the preselected one. Example: off with
            // default 1000 and tiers 1000, 2000, 5000 preselects the 1000 tier but sets 0, so
            // submit is enabled; on at 2000 sets 2000, so submit stays disabled until another tier
            // is picked.
            setSelectedAmount(initTopUp.isAutoRechargeEnabled() ? initTopUp.getAutoRecharge().getAmount() : 0);
            notifyPropertyChanged(52);
            notifyPropertyChanged(44);
            notifyPropertyChanged(47);
            notifyPropertyChanged(46);
            notifyPropertyChanged(45);
            notifyPropertyChanged(601);
            notifyPropertyChanged(214);
            notifyPropertyChanged(335);
        }

    }

    /**
     * Handles the result of one enable call for the given amount. Construction raises an espresso
     * idling counter that each of onComplete and onError lowers again, so UI tests wait while the
     * call runs.
     */
    public class EnableObserver extends DisposableCompletionObserver {
        public final int amount;

        public EnableObserver(int amount) {
            EspressoIdlingResource.increment(EnableObserver.class.getName());
            this.amount = amount;
        }

        @Override
        public void onComplete() {
            adController.reportAdConverted(true, "auto_recharge");
            // A successful enable either replaces the screen with the success fragment or records
            // deferredEnable for the caller to act on.
            if (navigateOnSuccess) {
                openSubFragment();
            } else {
                deferredEnable = true;
            }
            // Disposing the upstream ends the in-progress state that isVerifying reads from this
            // observer, before the notifications below make views re-read it.
            DisposableHelper.dispose(upstream);
            resetLiveData();
            // Records the newly enabled amount, so the picked tier now equals the current amount
            // and submit turns off.
            setSelectedAmount(amount);
            notifyPropertyChanged(335);
            notifyPropertyChanged(214);
            EspressoIdlingResource.decrement(EnableObserver.class.getName());
        }

        @Override
        public void onError(Throwable e) {
            Logger.error(e, "turn on/change failed");
            DisposableHelper.dispose(upstream);
            notifyPropertyChanged(335);
            notifyPropertyChanged(214);
            SlidingNotification.Builder builder = SlidingNotification.newBuilder(activity);
            builder.message = new SlidingNotification.SimpleMessage(activity.getString(R.string.funds_generic_error));
            builder.build();
            EspressoIdlingResource.decrement(EnableObserver.class.getName());
        }

    }

    /**
     * Handles the result of turning auto recharge off, with the same idling-counter pairing as
     * EnableObserver.
     */
    public class DisableObserver extends DisposableCompletionObserver {
        public DisableObserver() {
            EspressoIdlingResource.increment(DisableObserver.class.getName());
        }

        @Override
        public void onComplete() {
            // The adapter switches to radio mode and receives the tier that was selected, before
            // selectedTier is cleared.
            recurringToggle.radioMode = true;
            recurringToggle.updateSelection(selectedTier);
            selectedTier = null;
            resetLiveData();
            DisposableHelper.dispose(upstream);
            // Amount 0 marks auto recharge as off, matching what TopUpObserver sets for a disabled
            // top-up.
            setSelectedAmount(0);
            notifyPropertyChanged(600);
            notifyPropertyChanged(214);
            EspressoIdlingResource.decrement(DisableObserver.class.getName());
        }

        @Override
        public void onError(Throwable e) {
            Logger.info("turn off failed");
            DisposableHelper.dispose(upstream);
            notifyPropertyChanged(600);
            SlidingNotification.Builder builder = SlidingNotification.newBuilder(activity);
            builder.message = new SlidingNotification.SimpleMessage(activity.getString(R.string.funds_generic_error));
            builder.build();
            EspressoIdlingResource.decrement(DisableObserver.class.getName());
        }

    }

    /**
     * Swaps the screen in the view model's container for the success fragment under its tag,
     * without a back-stack entry.
     */
    public final void openSubFragment() {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(getContainerId(),
                        new AutoRechargeSuccessFragment(),
                        AutoRechargeSuccessFragment.TAG)
                .commit();
    }

    /**
     * Checks the saved card before enabling. The answer decides whether to enable right away, wait
     * for a 3-D Secure step, or show an error. verifying is set first so isVerifying blocks submit
     * for the whole request.
     */
    public void verifyCard() {
        verifying = true;
        notifyPropertyChanged(335);
        String url = "https://payments.example/3ds_return_url";
        paymentController.paymentModifyingApi.verifyCreditCard(null, url, transactionId)
                .flatMap(VerifyCardMapper.verifyCardMapper)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeOn(AppSchedulers.io)
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) { }

                    @Override
                    public void onSuccess(Object o) {
                        VerifyCardResponse t = (VerifyCardResponse) o;
                        // verifying must be false before startAutoRecharge runs below, because its
                        // guard returns early while isVerifying is true.
                        verifying = false;
                        if (t.getStatus().equals("success")) {
                            transactionId = null;
                            redirectUrl3ds = null;
                            startAutoRecharge();
                        } else if (t.getStatus().equals("pending_3ds")) {
                            redirectUrl3ds = t.getRedirectUrl3ds();
                            transactionId = t.getTransactionId3ds();
                            loadingLiveData.postValue(true);
                        } else {
                            transactionId = null;
                            redirectUrl3ds = null;
                            notifyPropertyChanged(335);
                            activity.runOnUiThread(() ->
                                    ErrorDialog.showWithContactSupport(activity, R.string.funds_generic_error));

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        verifying = false;
                        notifyPropertyChanged(214);
                        redirectUrl3ds = null;
                        transactionId = null;
                        // An HTTP 404 from the check is treated as permission to enable directly.
                        // Any other failure shows the contact-support error dialog.
                        if (e instanceof HttpException && ((HttpException) e).code() == 404)
                            startAutoRecharge();
                        else {
                            notifyPropertyChanged(335);
                            activity.runOnUiThread(() ->
                                    ErrorDialog.showWithContactSupport(activity, R.string.funds_generic_error));
                        }
                    }
                });
    }
}
