/*
 * Runs the funds home screen. onResume resets the top-up state, watches the balance and handles
 * tile taps from its FundsHomeAdapter; onTopUpLoaded builds the tile list from payment features,
 * account details and preferences, then listens to content cards for the top and bottom banners.
 * Tier lists arrive through setInAppTiers or setCreditCardProducts, and a tier picked in
 * tierProvider goes to navigateToPayment, which opens card entry, the card top-up confirmation or
 * the in-app purchase screen. Changes reach data binding through notifyPropertyChanged, and
 * disposeSubscriptions ends the subscriptions that onResume and onTopUpLoaded open.
 */
package com.obnezo.app.home.funds.home;

import unnamed.MainThreadSchedulers;
import unnamed.AppSchedulers;
import android.net.Uri;
import android.os.Bundle;

import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterActivity;
import com.obnezo.app.home.funds.home.FundsHomeAdapter.ServiceItem;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;
import com.obnezo.app.payment.iap.model.InAppTier;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BannerInfo;
import unnamed.BaseActivity;
import unnamed.CallbackSingletons2;
import unnamed.CardClickAction;
import unnamed.CallingPlanPresenter;
import unnamed.ContentCardsManager;
import unnamed.CreditCardInputFragment;
import unnamed.DeepLinkHandler;
import unnamed.DeeplinkConsumer;
import unnamed.RxFunctions;
import unnamed.FlagHolder2;
import unnamed.PaymentHistoryFragment;
import unnamed.FundsHomeRefreshConsumer;
import unnamed.FundsHomeViewState;
import unnamed.FundsViewModel;
import unnamed.InAppProducts;
import unnamed.FundsTopUpFragment;
import unnamed.TopUpFragment;

public class FundsHomeViewModel extends FundsViewModel {
    public final ContentCardsManager eventBus;
    public BannerInfo topBanner;
    public BannerInfo bottomBanner;
    public boolean loading;
    public FundsHomeAdapter adapter = new FundsHomeAdapter();
    /**
     * Amounts shown in the tier list; setInAppTiers or setCreditCardProducts fills it, depending
     * on hasCreditCardPayment.
     */
    public List<Tier> tiers = new ArrayList<>();
    public final CallingPlanPresenter paymentService;
    public final DeepLinkHandler navigator2;
    @Inject
    public FlagHolder2 preferences;

    /**
     * Held so that disposeSubscriptions can end the click and content-card subscriptions; each is
     * set in its observer's onSubscribe.
     */
    public Disposable adapterSubscription;
    public Disposable eventsSubscription;

    public FundsHomeViewState viewState;

    @Inject
    public FundsHomeViewModel(BaseActivity activity,
                       PaymentController paymentController,
                       UserController userController,
                       TrackingManager trackingManager,
                       CallingPlanPresenter paymentService,
                       ContentCardsManager eventBus,
                       DeepLinkHandler navigator2) {
        super(activity, paymentController, userController, trackingManager);

        this.paymentService = paymentService;
        this.eventBus = eventBus;
        this.navigator2 = navigator2;

        // tierProvider is set to multi-select, not loading and with nothing selected, and every
        // selection it emits goes straight to navigateToPayment with the visual selection flag
        // off.
        this.tierProvider.singleSelect = false;
        this.tierProvider.loading = false;
        this.tierProvider.clearSelection();
        this.tierProvider.observeSelection()
            .subscribe(new Consumer<Tier>() {
                @Override
                public void accept(Tier tier) throws Exception {
                    navigateToPayment(tier, false);
                }
            });

        viewState = new FundsHomeViewState(this);
    }

    @Override
    public void setInAppTiers(InAppProducts inAppTiers) {
        // In-app tiers replace the list only when there are some and credit card is not the
        // payment method; inAppTiers is stored and its property notified either way.
        if (!inAppTiers.getTiers().isEmpty() && !hasCreditCardPayment()) {
            List<InAppTier> responseTiers = inAppTiers.getTiers();

            tiers.clear();
            tiers.addAll(responseTiers);

            notifyPropertyChanged(284);
            notifyPropertyChanged(489);
        }
        this.inAppTiers = inAppTiers;
        notifyPropertyChanged(304);
    }

    public void disposeSubscriptions() {
        // The superclass's dispose runs first. Each field is nulled after disposal so that the
        // next onResume or onTopUpLoaded can store a fresh subscription, and the calling-plan
        // presenter's work is cancelled last.
        dispose();

        if (eventsSubscription != null) {
            eventsSubscription.dispose();
            eventsSubscription = null;
        }

        if (adapterSubscription != null) {
            adapterSubscription.dispose();
            adapterSubscription = null;
        }

        if (pendingDisposable != null) {
            pendingDisposable.dispose();
            pendingDisposable = null;
        }

        paymentService.cancel();
    }

    public final void navigateToPayment(Tier selection, boolean visualSelection) {
        // Nothing happens while the activity is finishing or destroyed, so no fragment transaction
        // starts on a closing screen.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // imtuState takes the tier, flag and screen name before any fragment is shown, and
            // keeps them even when neither payment method applies and no screen opens.
            imtuState.tier = selection;
            imtuState.visualSelection = visualSelection;
            imtuState.uiTag = activity.getScreenName();

            if (hasCreditCardPayment()) {
                // Without a saved card the user first goes to card entry, opened with the
                // FundsTopUpConfirm key; with a saved card, the top-up confirmation opens
                // directly.
                if (!hasCreditCard) {
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(getContainerId(), CreditCardInputFragment.newInstanceWithNavKey("FundsTopUpConfirm", R.string.funds_add_credit_card_title_add_amount, "credit_card"), CreditCardInputFragment.TAG)
                            .addToBackStack("FundsAddCreditCard")
                            .commit();
                }
                else {
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(getContainerId(), new FundsTopUpFragment(), FundsTopUpFragment.TAG)
                            .addToBackStack("FundsTopUpConfirm")
                            .commit();
                }
            }
            else if (hasGooglePlayPayment()) {
                // Google Play in-app payment is used only when credit card payment is not
                // available.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(getContainerId(), new TopUpFragment(), TopUpFragment.TAG)
                        .addToBackStack("FundsInApp")
                        .commit();
            }
        }
    }

    public void setLoading(boolean loading) {
        // loading stays true from onResume until onTopUpLoaded or onTopUpError clears it.
        this.loading = loading;
        notifyPropertyChanged(313);
    }

    /**
     * The title over the tier list (a tap opens the payment screen with every amount) shows, as the
     * TOP_UP tile does, once the account is known and is not a child account (property 440).
     */
    @Bindable
    public boolean shouldShowTitle() {
        return accountDetails != null && !accountDetails.isChildAccount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the previous top-up choice, so a return to this screen starts with no tier, order
        // or product code.
        activity.uiHelper.reset();
        imtuState.visualSelection = false;
        imtuState.tier = null;
        imtuState.uiTag = null;
        imtuState.pendingOrder = null;
        imtuState.productCode = "";
        observeAutoRecharge();
        // Balance updates are observed on the io scheduler and delivered on the main thread; the
        // subscription goes into pendingDisposable for disposeSubscriptions.
        pendingDisposable = paymentController.observeBalance()
            .subscribeOn(AppSchedulers.io)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(this::updateBalance, RxFunctions.DEFAULT);
        setLoading(true);
        // clickEvents replaces the adapter's subject here, so only tile holders created after this
        // call reach this observer; the disposable is stored in onSubscribe.
        adapter.clickEvents()
            .subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    adapterSubscription = d;
                }

                @Override
                public void onNext(Integer integer) {
                    // Tile codes without a case, such as MAKE_CALL and AUTO_RECHARGE, do nothing.
                    switch (integer) {
                        case FundsHomeAdapter.BOSS_CARD:
                            openAddBossCard();
                            break;
                        case FundsHomeAdapter.BOSS_SHARE:
                            openBossShare();
                            break;
                        case FundsHomeAdapter.TOP_UP:
                            openTopUpOptions();
                            break;
                        case FundsHomeAdapter.SEND_MONEY:
                            SendMoneyFlutterActivity.start(activity);
                            break;
                        case FundsHomeAdapter.MOBILE_TOP_UP:
                            startImtuFlow(null, activity.getScreenName());
                            break;
                        case FundsHomeAdapter.PAYMENT_HISTORY:
                            // Payment history opens as a fragment with IS_SETTINGS_EXTRA false,
                            // and only while the activity is alive.
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                                int containerId = getContainerId();
                                Fragment fragment = new PaymentHistoryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("IS_SETTINGS_EXTRA", false);
                                fragment.setArguments(bundle);
                                transaction.replace(containerId, fragment, PaymentHistoryFragment.TAG)
                                        .addToBackStack("FundsHistoryList")
                                        .commit();
                            }
                            break;
                        case FundsHomeAdapter.PERSONAL_LOANS:
                            // Loans open through the money app config's deep link and URL;
                            // tracking counts the visit and records its time.
                            launchMoneyApp(null,
                                    paymentFeatures.getMoneyAppConfig().getLoansDeepLink(),
                                    paymentFeatures.getMoneyAppConfig().getLoansUrl(),
                                    2);
                            trackingManager.incrementUserAttribute("visited_loan");
                            trackingManager.setAttributeToNow("visited_loan_date");
                            break;
                        case FundsHomeAdapter.ACCOUNT_SETTINGS:
                            refreshCreditCardScreen();
                            break;
                        case FundsHomeAdapter.HELP:
                            // Help goes through the deep link handler with a support URI rather
                            // than through a fragment.
                            Uri uri = Uri.parse("brum://support");
                            navigator2.handleDeepLink(uri);
                            break;
                        case FundsHomeAdapter.PLANS:
                            paymentService.showCallingPlans();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void onTopUpLoaded() {
        setLoading(false);
        // Tiles are added in a fixed order, with HELP always last. For example, with
        // hasVoucherPayment false, calling plans unavailable, paymentFeatures null, send money off
        // and a known non-child account, the list is TOP_UP, PAYMENT_HISTORY, HELP.
        List<ServiceItem> items = new ArrayList<>();
        if (hasVoucherPayment()) {
            items.add(ServiceItem.createItem(FundsHomeAdapter.BOSS_CARD, activity));
        }
        if (accountDetails != null && accountDetails.isCallingPlansAvailable()) {
            // Showing the PLANS tile also starts loading the plans that the tile opens.
            paymentService.loadPlans();
            items.add(ServiceItem.createItem(FundsHomeAdapter.PLANS, activity));
        }
        if (paymentFeatures != null &&
                (paymentFeatures.isInAppMobileTopUpEnabled() || paymentFeatures.isMobileTopUpDeeplinkAvailable())) {
            items.add(ServiceItem.createItem(FundsHomeAdapter.MOBILE_TOP_UP, activity));
        }
        if (preferences.sendMoneyEnabled) {
            items.add(ServiceItem.createItem(FundsHomeAdapter.SEND_MONEY, activity));
        }
        if (paymentFeatures != null && paymentFeatures.isBalanceTransferAvailable()) {
            items.add(ServiceItem.createItem(FundsHomeAdapter.BOSS_SHARE, activity));
        }
        if (accountDetails != null && !accountDetails.isChildAccount()) {
            items.add(ServiceItem.createItem(FundsHomeAdapter.TOP_UP, activity));
        }
        if (accountDetails != null && !accountDetails.isChildAccount()) {
            items.add(ServiceItem.createItem(FundsHomeAdapter.PAYMENT_HISTORY, activity));
        }
        if (paymentFeatures != null &&
                (paymentFeatures.areLoansAvailable() || paymentFeatures.areLoansAvailableWeb())) {
            items.add(ServiceItem.createItem(FundsHomeAdapter.PERSONAL_LOANS, activity));
        }
        items.add(ServiceItem.createItem(FundsHomeAdapter.HELP, activity));
        adapter.updateItems(items);
        notifyPropertyChanged(520);
        notifyPropertyChanged(541);
        notifyPropertyChanged(440);
        notifyPropertyChanged(46);

        if (viewState.status != 1)
            notifyPropertyChanged(258);

        // A new content-card subscription is made on each call and stored in eventsSubscription;
        // card lists arrive on the main thread.
        eventBus.screenCards
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new Observer<List<CardClickAction>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        eventsSubscription = d;
                    }

                    @Override
                    public void onNext(List<CardClickAction> cardClickActions) {
                        // Only BannerInfo cards are used, each routed by setBanner; a banner field
                        // keeps its old value when a later list has nothing for that slot.
                        for (CardClickAction card : cardClickActions) {
                            if (card instanceof BannerInfo) {
                                setBanner((BannerInfo)card);
                            }
                        }

                        notifyPropertyChanged(442);
                        notifyPropertyChanged(441);
                        // Once the banners are set, FundsHomeRefreshConsumer runs with this view
                        // model 10 milliseconds later, on RxJava's computation scheduler.
                        Observable.timer(10, TimeUnit.MILLISECONDS)
                                .subscribe(new FundsHomeRefreshConsumer(FundsHomeViewModel.this));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        navigator2.subscribe(this, new DeeplinkConsumer(this), CallbackSingletons2.CREATOR);
    }

    private void setBanner(BannerInfo cardClickAction) {
        // A banner without extras, without a screen key or with another screen value is ignored;
        // within one card list, the last match for a slot wins.
        if (cardClickAction.extras != null &&
                cardClickAction.extras.containsKey("screen")) {
            if ("funds-top".equals(cardClickAction.extras.get("screen"))) {
                topBanner = cardClickAction;
            }
            else if ("funds-bottom".equals(cardClickAction.extras.get("screen"))) {
                bottomBanner = cardClickAction;
            }
        }
    }

    /**
     * A Tier built from one label: every string accessor returns that label and both numeric
     * accessors return -1, so new OtherTier("Other") shows "Other" as its price and value, with
     * sendValue -1.
     */
    public class OtherTier implements Tier {
        private String label;

        public OtherTier(String label) {
            this.label = label;
        }

        @Override
        public int sendValue() {
            return -1;
        }

        @Override
        public String displayPrice() {
            return label;
        }

        @Override
        public String displayValue() {
            return label;
        }

        @Override
        public String productId() {
            return label;
        }

        @Override
        public String thresholdDisplayValue() {
            return label;
        }

        @Override
        public int currencyDivisor() {
            return -1;
        }

        @Override
        public String currency() {
            return label;
        }
    }

    @Override
    public void onTopUpError() {
        // Only the loading flag and property 541 change; the tile list keeps what it had.
        setLoading(false);
        notifyPropertyChanged(541);
    }

    @Override
    public void setCreditCardProducts(CreditCardProducts creditCards) {
        // Credit card tiers replace the list only when they are present, non-empty and credit card
        // is the payment method; creditCardProducts is stored either way.
        if (creditCards.getTiers() != null &&
                !creditCards.getTiers().isEmpty() && hasCreditCardPayment()) {
            List<CreditCardProduct> responseTiers = creditCards.getTiers();

            tiers.clear();
            tiers.addAll(responseTiers);

            notifyPropertyChanged(284);
            notifyPropertyChanged(489);
        }
        this.creditCardProducts = creditCards;
        notifyPropertyChanged(177);
    }
}
