/*
 * Drives the mobile top-up and related money screens: it loads the top-up config into initTopUp,
 * works out which of the current contact's user ids come back from transfer validation, and sends
 * the user to native fragments, a Flutter screen, an external app, an interstitial or a web page
 * depending on that config. refresh() fills initTopUp, and startTopUpFlow, isTopUpAvailable,
 * hasCreditCardMethod and buildTopUpSingle all treat a null initTopUp as top-up not offered. Rx
 * subscriptions are kept in fields so release() can dispose some of them, and isStopped keeps a
 * late products answer from opening the receipt after release(). Results reach the layout through
 * notifyPropertyChanged on bindable properties.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.flutter.send.SendFlutterActivity;
import com.obnezo.app.flutter.send.SendFlutterLaunchAttributes;
import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterActivity;
import com.obnezo.app.flutter.transaction_center.TransactionCenterFlutterActivity;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.bossshare.BossShareController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.PaymentMethod;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;
import com.obnezo.app.payment.imtu.api.response.IMTUProductsResponse;
import com.obnezo.app.payment.imtu.api.response.IMTURepeatInfoResponse;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpTransaction;
import com.obnezo.app.payment.imtu.api.response.MtuEventV2;
import com.obnezo.app.payment.imtu.api.response.MtuEventV2RepeatInfo;
import com.obnezo.app.utils.WebActivity;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.data.Contact;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class MobileTopUpViewModel extends BaseViewModel {

    /**
     * Source of the init config, transfer validation, products and top-up config; release() also
     * clears its cachedFlagCopy flag.
     */
    public final PaymentController paymentController;

    @Inject
    public FlagHolder2 featureFlags;

    @Inject
    public MobileTopUpFlowState topUpState;

    /**
     * Null until the first accepted emission in refresh(); every feature check below reads null as
     * top-up not available.
     */
    @Nullable
    public InitTopUp initTopUp;

    public CreditCardProducts creditCardProducts;

    /**
     * Tier list adapter: onTierSelected pushes picks into it, and prepareCreditCardTiers
     * subscribes to its selection stream.
     */
    public final FundingTierAdapter balanceUpdates;
    /** The credit-card tier last picked in the tier list. */
    public final MutableLiveData<Tier> selectedTier = new MutableLiveData<>();
    public Disposable creditCardProductsDisposable;
    /**
     * Position in creditCardProducts' tiers whose send value equals the config's default amount;
     * reset to 0 on each prepareCreditCardTiers call and left at 0 when nothing matches.
     */
    public int defaultTierIndex;
    public final TrackingManager tracker;
    public PaymentController.LowMoneyReason lowMoneyReason;

    /**
     * Set at the start of a navigation method and cleared before it returns, so a call that
     * re-enters during that navigation returns early.
     */
    public boolean isNavigating = false;
    public Disposable configDisposable;
    public DisposableObserverBase2<IMTUProductsResponse> imtuProductsObserver;

    /**
     * Set together with selectedUserId by updateSelectedContacts; may be null when no contact is
     * shown.
     */
    public DisplayDetails contacts;
    public String selectedUserId;

    public Disposable contactsDisposable;
    /**
     * Null until validation answers, and reset to null whenever the contact or user changes;
     * hasSelectedUsers reads it.
     */
    public List<String> selectedUserIds;
    public boolean pendingRetry;

    public final AdController adController;

    @Inject
    public FundsTopUpViewModel2 moneyAppService;
    /**
     * Boxed so that null means not asked yet; the first isSendFlutterEnabled call fills it and
     * later calls never ask the service again.
     */
    public Boolean cachedMoneyAppEnabled;

    /**
     * Starts true, refresh() sets it false and release() sets it back; openReceiptAfterTopUp does
     * nothing while it is true.
     */
    public boolean isStopped = true;
    public Disposable configLoadDisposable;

    /**
     * featureFlags, topUpState and moneyAppService are field-injected, so they can only be set
     * after this constructor returns; only the constructor arguments are used here.
     */
    @Inject
    public MobileTopUpViewModel(@NonNull BaseActivity activity,
                                @NonNull PaymentController paymentController,
                                @NonNull TrackingManager tracker,
                                @NonNull AdController adController) {
        super(activity);

        this.paymentController = paymentController;
        this.tracker = tracker;
        this.balanceUpdates = new FundingTierAdapter();
        this.adController = adController;
    }

    /**
     * Static with the view model passed in, so the products observer in openTransactionHistory can
     * call it on success and on error alike. It does nothing once the activity is finishing or
     * destroyed or release() has run, and otherwise hides the keyboard, stores the recipient and
     * pushes the receipt fragment.
     */
    public static void openReceiptAfterTopUp(MobileTopUpViewModel viewModel,
                                       MobileTopUpResponse transactionResponse,
                                       DisplayDetails contact,
                                               String productCode) {

        if (viewModel.activity.isDestroyed() || viewModel.activity.isFinishing() || viewModel.isStopped) {
            return;
        }
        AmountUtils.hideKeyboard(viewModel.activity);

        // The recipient pairs the shown contact with the MSISDN of the finished transaction and is
        // stored in the shared flow state before the receipt fragment is created.
        viewModel.topUpState.selectedRecipient = new ErrorMessageHolder(contact,
                transactionResponse.getTransaction().getRecipientMsisdn());

        ImtuReceiptFragment imtuReceiptFragment =
                ImtuReceiptFragment.newInstance(transactionResponse,
                        transactionResponse.getTransaction().getCarrier(), productCode);
        // Added to the back stack, so Back leaves the receipt and returns to the screen
        // underneath.
        SharedAdapter.beginTransactionWithAnimations(viewModel.activity, R.anim.slide_in_from_end, R.anim.slide_out_to_start, R.anim.slide_in_from_start, R.anim.slide_out_to_end)
                .replace(viewModel.getContainerId(), imtuReceiptFragment, ImtuReceiptFragment.TAG)
                .addToBackStack("FundsImtuReceipt")
                .commit();
    }

    /**
     * Subclasses that override this must call it. The config is subscribed again only when nothing
     * is stored or the previous subscription has ended; while a live one exists it keeps
     * delivering updates, so the bindings are only re-notified. The Flutter config load follows
     * the same rule, and the method ends by clearing isNavigating and marking the model started.
     */
    @CallSuper
    public void refresh() {
        // First call: initTopUp is null, so it subscribes. A later call with initTopUp set and
        // configDisposable still live takes the else branch.
        if(initTopUp == null || configDisposable == null || configDisposable.isDisposed()) {
            configDisposable = paymentController.getInitTopUp()
                    .subscribeOn(RxSchedulers.computationScheduler)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .filter((Predicate<InitTopUp>) TopUpPredicate.instance)
                    .subscribeWith(new DisposableObserverBase<InitTopUp>() {
                        @Override
                        public void onNext(InitTopUp topUp) {
                            // Each emission replaces the stored config; the bindings re-read it.
                            initTopUp = topUp;
                            notifyPropertyChanged(353);
                            notifyPropertyChanged(357);
                            notifyPropertyChanged(355);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; initTopUp keeps whatever value it had.
                            Logger.error(e, "init top-up failed");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
        else {
            notifyPropertyChanged(353);
            notifyPropertyChanged(357);
            notifyPropertyChanged(355);
        }

        // At most one Flutter config load runs at a time; MtuStatusObserver is both the observer
        // and the handle kept for the next check.
        if(configLoadDisposable == null || configLoadDisposable.isDisposed()) {
            Completable configLoad = moneyAppService.loadFlutterConfig()
                    .subscribeOn(RxSchedulers.computationScheduler)
                    .observeOn(MainThreadSchedulers.mainThread());
            MtuStatusObserver mtuStatusObserver = new MtuStatusObserver(this);
            configLoad.subscribe(mtuStatusObserver);
            configLoadDisposable = mtuStatusObserver;
        }

        isNavigating = false;
        isStopped = false;
    }


    /**
     * Collects user ids from the contact's capable contacts, passes them to validateTransfer and
     * stores the mapped answer in selectedUserIds. Any earlier request is disposed first, so an
     * answer for a previous contact cannot overwrite the new state.
     */
    public final void fetchContactUserIds() {
        if(contactsDisposable != null) {
            contactsDisposable.dispose();
        }

        // With no contact, or no capable contacts, nothing is requested and selectedUserIds stays
        // as the caller left it.
        if(contacts == null) {
            return;
        }

        List<Contact> capableContacts = contacts.getCapableContacts(null);
        if(capableContacts.isEmpty()) {
            return;
        }

        List<String> userIds = new ArrayList<>();
        // Contacts without a user id are skipped. With no selectedUserId every id is collected;
        // with one, only the matching contact adds it and the loop stops. Example: contacts u1,
        // u2, u3 with selectedUserId u2 gives [u2]; with u9 it gives [] and the method returns
        // before any request.
        for (Contact c : capableContacts) {
            if (TextUtils.isEmpty(c.userId)) {
                continue;
            }
            if (TextUtils.isEmpty(selectedUserId)) {
                userIds.add(c.userId);
            } else {
                if (selectedUserId.equals(c.userId)) {
                    userIds.add(selectedUserId);
                    break;
                }
            }
        }

        if(userIds.isEmpty()) {
            return;
        }

        userIds.size();

        if(contactsDisposable != null) {
            contactsDisposable.dispose();
        }

        // The response passes through MappedFunction, built from the ids that were sent, before it
        // is cast to a list of user ids.
        contactsDisposable = paymentController.validateTransfer(userIds).toObservable()
                            .map(new MappedFunction(userIds, 0))
                            .map(ids -> (List<String>) ids)
                            .subscribeOn(RxSchedulers.computationScheduler)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribeWith(new DisposableObserverBase<List<String>>() {
                                @Override
                                public void onNext(List<String> userIds) {
                                    // The upstream is disposed on the first value, so each request
                                    // applies one answer.
                                    DisposableHelper.dispose(disposableRef);
                                    userIds.size();

                                    // The bindings on the two property ids are re-notified so they
                                    // read the new list.
                                    selectedUserIds = userIds;
                                    notifyPropertyChanged(69);
                                    notifyPropertyChanged(355);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure selectedUserIds is left unchanged.
                                    DisposableHelper.dispose(disposableRef);
                                    if (e instanceof BossShareController.BossShareException) {
                                        int code = ((BossShareController.BossShareException) e).code;
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            });


    }

    /**
     * Disposes the contact validation, the tier-selection subscription and the products request,
     * but leaves configDisposable and configLoadDisposable running. Setting isStopped afterwards
     * stops any receipt from opening.
     */
    public void release() {
        if(contactsDisposable != null) {
            contactsDisposable.dispose();
        }

        if(creditCardProductsDisposable != null) {
            creditCardProductsDisposable.dispose();
        }
        // Nulled so prepareCreditCardTiers sees no subscription and creates a new one.
        creditCardProductsDisposable = null;

        if(imtuProductsObserver != null) {
            DisposableHelper.dispose(imtuProductsObserver.upstream);
        }
        isStopped = true;

        paymentController.cachedFlagCopy = false;
    }

    public final void openBossShare(@NonNull String userId) {

        if (this.activity.isFinishing() || activity.isDestroyed() || isNavigating) {
            return;
        }

        isNavigating = true;

        Uri uri = Uri.parse("brum://bossshare").buildUpon()
                        .appendQueryParameter("userId", userId)
                .build();

        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP removes any activities above an existing HomeActivity in the task before the
        // intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(uri);
        activity.startActivity(intent);
        if(!(activity instanceof HomeActivity)) {
            activity.finish();
        }
        isNavigating = false;

    }

    /**
     * Entry point that carries only a phone number; every other launch field is null.
     */
    public final void startTopUp(@Nullable String defaultPhoneNumber) {
        startTopUpFlow(defaultPhoneNumber, null,
                null, null, null);
    }

    /**
     * Picks the route from initTopUp. In-app top-up with a credit-card method goes to the Flutter
     * send screen or to native fragments; otherwise a money-app config sends the user to an
     * external app, an interstitial or a web page; with neither, nothing opens. Visit tracking
     * still runs afterwards whenever a config is loaded and Flutter send is off.
     */
    public final void startTopUpFlow(@Nullable String defaultPhoneNumber,
                                @Nullable String defaultCVV,
                                @Nullable String selectedProductCode,
                                @Nullable String productName,
                                @Nullable String storeCardId) {
        if(isNavigating) {
            return;
        }
        isNavigating = true;
        if(initTopUp != null &&
                initTopUp.getPaymentFeatures() != null &&
                initTopUp.getPaymentFeatures().isInAppMobileTopUpEnabled() &&
                hasCreditCardMethod()) {

            //open send flutter
            if(isSendFlutterEnabled()) {
                SendFlutterLaunchAttributes mobileTopUpLaunchAttributes =
                        new SendFlutterLaunchAttributes(defaultPhoneNumber,
                                defaultCVV,
                                null,
                                productName,
                                false,
                                selectedProductCode,
                                storeCardId
                                );
                SendFlutterActivity.start(activity, mobileTopUpLaunchAttributes);

            } else {

                // The screen name is stored in the flow state; openFundCreditCard later reads it
                // for its ui_tag parameter.
                topUpState.uiTag = activity.getScreenName();
                // directly to selection
                if (TextUtils.isEmpty(defaultPhoneNumber)) {
                    // With no number the landing fragment is shown so the user can pick a
                    // recipient.
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(getContainerId(), ImtuLandingFragment.newInstance(false), "IMTULandingFragment")
                            .addToBackStack("FundsImtuLanding")
                            .commit();
                } else {
                    // Without contact details an empty DisplayDetails is used, so the recipient
                    // still carries the given number.
                    DisplayDetails contactInfo = contacts == null ? new DisplayDetails() : contacts;
                    topUpState.selectedRecipient = new ErrorMessageHolder(contactInfo,
                            defaultPhoneNumber);

                    SharedAdapter.beginTransactionWithAnimations(activity, R.anim.slide_in_from_end, R.anim.slide_out_to_start, R.anim.slide_in_from_start, R.anim.slide_out_to_end)
                            .replace(getContainerId(), new FundsFragmentTags(), FundsFragmentTags.TAG)
                            .addToBackStack("FundsImtuOrder")
                            .commit();

                }
            }

        } else if(initTopUp != null &&
                initTopUp.getPaymentFeatures() != null &&
                initTopUp.getPaymentFeatures().getMoneyAppConfig() != null) {

            String deepLinkParam = initTopUp.getPaymentFeatures().getMoneyAppConfig().getImtuDeepLink();
            String fallbackUrl = initTopUp.getPaymentFeatures().getMoneyAppConfig().getMobileSiteImtuUrl();
            if(!activity.isFinishing() && !activity.isDestroyed()) {

                String targetPackageName = initTopUp != null && initTopUp.getPaymentFeatures() != null &&
                        initTopUp.getPaymentFeatures().getMoneyAppConfig() != null ?
                        initTopUp.getPaymentFeatures().getMoneyAppConfig().getAppPackageName() :
                        null;
                // Package name comes from the money-app config, or from AppUtils when the config
                // gives none.
                if(TextUtils.isEmpty(targetPackageName)) {
                    targetPackageName = AppUtils.getFlagUrlTemplateSecondary();
                }

                // An empty fallback URL is replaced by the AppUtils template.
                if(TextUtils.isEmpty(fallbackUrl)) {
                    fallbackUrl = AppUtils.getFlagUrlTemplate();
                }

                Uri deepLink = null;

                if(!TextUtils.isEmpty(defaultPhoneNumber)) {

                    // Every plus sign is removed from the number. A deep link or fallback URL
                    // ending in '=' is treated as a template and gets the digits appended;
                    // example: +15551234 appends 15551234.
                    String param = defaultPhoneNumber.startsWith("+") ? defaultPhoneNumber.replace("+", "") : defaultPhoneNumber;

                    if (deepLinkParam != null && deepLinkParam.endsWith("=")) {
                        try {
                            deepLink = Uri.parse(deepLinkParam + param);
                        } catch (Exception e) {
                            Logger.error(e, "deeplink parsing error");
                        }
                    }

                    if (fallbackUrl != null && fallbackUrl.endsWith("=")) {
                        fallbackUrl += param;
                    }
                }

                // When no number was given, the deep link did not end in '=', or parsing with the
                // number failed, the deep link is parsed as configured.
                if(deepLinkParam != null && deepLink == null) {
                    try {
                        deepLink = Uri.parse(deepLinkParam);
                    } catch (Exception e) {
                        Logger.error(e, "deeplink parsing error");
                    }
                }

                if (deepLink != null) {
                    deepLink.toString();
                }

                final String appTitle = activity.getString(R.string.mobile_app_mobile_topup_title);

                // The external app route is taken only when linking to the money app is enabled
                // and a deep link exists; otherwise a non-empty fallback URL opens in WebActivity,
                // and an empty one is only logged.
                if (initTopUp == null ||
                        initTopUp.getPaymentFeatures() == null ||
                        (initTopUp.getPaymentFeatures().isLinkToMoneyApp() && deepLink != null)) {
                    // With the package installed it is launched with the deep link, and
                    // WebActivity opens the fallback URL if that launch fails; the conversion is
                    // reported whether or not the launch worked.
                    if (initTopUp != null &&
                            initTopUp.getPaymentFeatures() != null &&
                            AppUtils2.isPackageInstalled(activity, targetPackageName)) {
                        if (!AppUtils2.launchPackageOrStore(activity, targetPackageName, deepLink)) {
                            WebActivity.start(activity, fallbackUrl, appTitle);
                        }
                        adController.reportAdConverted(true, "imtu");
                    } else {
                        // When the package is missing, an interstitial carrying the deep link,
                        // package name and fallback URL is pushed instead.
                        MoneyAppInterstitialFragment interstitialFragment = MoneyAppInterstitialFragment.newTopUpInstance(
                                deepLink, targetPackageName, fallbackUrl);

                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(getContainerId(), interstitialFragment, MoneyAppInterstitialFragment.TAG)
                                    .addToBackStack("FundsInterstitial")
                                    .commit();
                        }
                    }
                } else if (TextUtils.isEmpty(fallbackUrl)) {
                    Logger.info("empty fallback url");
                } else {
                    WebActivity.start(activity, fallbackUrl, appTitle);
                }
            }

        }

        // Cleared on every path, including when no route matched.
        isNavigating = false;

        if(initTopUp != null && !isSendFlutterEnabled()) {
            tracker.incrementUserAttribute("visited_imtu");
            tracker.setAttributeToNow("visited_imtu_date");
        }

    }

    /**
     * Opens the Flutter send-money screen; isNavigating blocks a nested call during the start.
     */
    public final void openSendMoneyFlutter() {

        if(isNavigating) {
            return;
        }
        isNavigating = true;

        SendMoneyFlutterActivity.start(activity);

        isNavigating = false;
    }

    /**
     * True only when validation returned at least one user id.
     */
    @Bindable
    public boolean hasSelectedUsers() {
        return selectedUserIds != null && !selectedUserIds.isEmpty();
    }

    /**
     * True when any payment method's type is exactly "creditcard"; a missing config or method list
     * gives false, and a null type never matches.
     */
    @Bindable
    public boolean hasCreditCardMethod() {
        if (initTopUp == null || initTopUp.getMethods() == null) {
            return false;
        }

        for (PaymentMethod method : initTopUp.getMethods()) {
            if ("creditcard".equals(method.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The service is asked once; the answer is cached for this view model's lifetime.
     */
    public boolean isSendFlutterEnabled() {

        if(cachedMoneyAppEnabled != null) {
            return cachedMoneyAppEnabled;
        }

        cachedMoneyAppEnabled = moneyAppService.isFlutterEnabled();

        return cachedMoneyAppEnabled;
    }


    /**
     * True when the config allows in-app top-up or offers a top-up deep link; false while the
     * config is not loaded.
     */
    @Bindable
    public boolean isTopUpAvailable() {
        return initTopUp != null &&
                initTopUp.getPaymentFeatures() != null &&
                (initTopUp.getPaymentFeatures().isInAppMobileTopUpEnabled() ||
                        initTopUp.getPaymentFeatures().isMobileTopUpDeeplinkAvailable());
    }

    /**
     * With no validated users nothing happens; with one, boss share opens directly for it; with
     * several, a dialog lists the contact's numbers and ContactSelectedListener handles the pick
     * and the dialog.
     */
    public void showUserPicker() {

        if(activity.isFinishing() || activity.isDestroyed() ) {
            return;
        }

        if(!hasSelectedUsers()) {
            return;
        }

        else if(selectedUserIds.size() == 1) {
            openBossShare(selectedUserIds.get(0));
        }
        else {
            final Dialog dialog = new Dialog(activity);
            DialogProfileSelectBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.dialog_profile_select, null, false);

            dialogBinding.setItem(new ContactSelectionDialog(activity, contacts, null,
                    activity.getString(R.string.contact_numbers_picker_message), dialog, new ContactSelectedListener(this, dialog)));

            dialog.setContentView(dialogBinding.getRoot());

            dialog.show();
        }


    }

    /**
     * Starts a top-up with no preset number, so the contact's own numbers decide the route.
     */
    public void startTopUpDefault() {
        startTopUpWithContact(null, null,
                null, null, null);
    }

    /**
     * Passes the argument as the contact number to startTopUpWithContact, so a non-empty value
     * skips the contact lookup and goes straight to startTopUpFlow.
     */
    public void startTopUpForUser(@Nullable String userId) {
        startTopUpWithContact(userId, null,
                null, null, null);
    }

    /**
     * Ignored when the activity is going away or top-up is not available. A given number goes
     * straight to the flow; otherwise the contact's single number is used, no contact means no
     * preset number, and a contact with several numbers gets a chooser dialog.
     */
    public void startTopUpWithContact(@Nullable String contactNumber,
                               @Nullable String selectedProductId, @Nullable String defaultCVV,
                               @Nullable String selectedProductCode, @Nullable String storeCardId) {

        if (this.activity.isFinishing() || activity.isDestroyed() || !isTopUpAvailable()) {
            return;
        }

        AmountUtils.hideKeyboard(activity);
        if (!TextUtils.isEmpty(contactNumber)) {
            startTopUpFlow(contactNumber, selectedProductId,
                    defaultCVV, selectedProductCode, storeCardId);
            return;
        }

        if(contacts == null) {
            startTopUp(null);
            return;
        }

        // A single number starts the flow at once; several numbers open a dialog whose
        // PresenterDialogCallback holds this model and the dialog.
        if (!contacts.hasMultiplePhoneNumbers()) {
            startTopUp(contacts.getFirstPhoneNumber());
        } else {
            // dialog to select contact
            final Dialog dialog = new Dialog(activity);
            BaseDialogBinding contactSelectDialog = DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.dialog_contact_select_detail, null, false);
            contactSelectDialog.setItem(new ContactDetailDialogViewModel(activity, contacts,
                    contacts.getDisplayName(), true, dialog, new PresenterDialogCallback(this, dialog)));

            dialog.setContentView(contactSelectDialog.getRoot());

            dialog.show();

        }

    }

    /**
     * The number picked in the contact's number chooser starts the top-up, as the single number of
     * a contact does.
     */
    public void onContactSelected(@Nullable String phoneNumber) {
        startTopUp(phoneNumber);
    }

    /**
     * Ignored when the activity is going away or send money is switched off. Every path ends on
     * the same Flutter send-money screen; the number and contact only decide whether a chooser
     * dialog comes first.
     */
    public void onSendMoneyClick(@Nullable String defaultPhoneNumber) {

        if (this.activity.isFinishing() || activity.isDestroyed() ||
                !featureFlags.sendMoneyEnabled) {
            return;
        }

        if(!TextUtils.isEmpty(defaultPhoneNumber)) {
            openSendMoneyFlutter();
            return;
        }

        if (contacts == null) {
            openSendMoneyFlutter();
        } else if (!contacts.hasMultiplePhoneNumbers()) {
            String phoneNumber = contacts.getFirstPhoneNumber();
            String firstName = contacts.getFirstName();
            String lastName = contacts.getFamilyName();

            openSendMoneyFlutter();
        } else {

            // dialog to select contact
            final Dialog dialog = new Dialog(activity);
            BaseDialogBinding contactSelectDialog = DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.dialog_contact_select_detail, null, false);
            contactSelectDialog
                    .setItem(new ContactDetailDialogViewModel(activity, contacts,
                            contacts.getDisplayName(), true, dialog, new DismissingCallback(this, dialog)));

            dialog.setContentView(contactSelectDialog.getRoot());

            dialog.show();

        }
    }

    public final void openFundCreditCard(@Nullable Tier tier) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Uri uri = Uri.parse("brum://fundcreditcard").buildUpon()
                .appendQueryParameter("selected_amount", Integer.toString(tier == null ? 0 : tier.sendValue()))
                .appendQueryParameter("ui_tag", topUpState.uiTag)
                .build();

        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(uri);
        activity.startActivity(intent);
        if(!(activity instanceof HomeActivity)) {
            activity.finish();
        }
    }

    /**
     * Builds the failure event from the exception. A MobileTopUpException with code 402 and
     * message x gives error http_402 and status x. An IOException while offline gives
     * no_internet_connection; a socket timeout or connect failure while online gives timeout;
     * anything else gives unknown with status general_failure.
     */
    public final void trackPurchaseFailure(@NonNull Throwable throwable) {
        String errorCode = null;
        Integer status = null;
        if(throwable instanceof MobileTopUpResponse.MobileTopUpException) {
            MobileTopUpResponse.MobileTopUpException exception =
                    (MobileTopUpResponse.MobileTopUpException)throwable;
            errorCode = exception.message;
            status = exception.code;
        }

        if(errorCode == null) {
            errorCode = "general_failure";
        }

        String errorReason = "unknown";
        if(status != null) {
            errorReason = "http_"+status;
        }
        else {
            if (throwable instanceof IOException) {
                if (!NetworkUtils.isConnected(activity)) {
                    errorReason = "no_internet_connection";
                } else if (throwable instanceof SocketTimeoutException ||
                        throwable instanceof ConnectException) {
                    errorReason = "timeout";
                }
            }
        }

        HashMap<String, String> stringStringHashMap = LowMoneyReasonMapper.singletonHashMap("error", errorReason);

        // errorCode was defaulted above, so only an empty exception message drops the status
        // property.
        if(!TextUtils.isEmpty(errorCode)) {
            stringStringHashMap.put("status", errorCode);
        }
        tracker.logEventWithProperties("IMTU Purchase Failure", stringStringHashMap, Tracker.TrackingType.TRANSACTION);

    }


    /**
     * Timer and reminder ids are sent only when the event has repeat info; otherwise they stay
     * null.
     */
    public void openTransactionDetails(@Nullable MtuEventV2 transaction) {
        String txId = transaction.getTxid();
        String timerId = null;
        String reminderTimerId = null;

        MtuEventV2RepeatInfo repeatInfo = transaction.getRepeatInfo();
        if(repeatInfo != null) {
            timerId = repeatInfo.getTimerId();
            reminderTimerId = repeatInfo.getReminderTimerId();
        }

        TransactionCenterLaunchAttributes attrs =
                new TransactionCenterLaunchAttributes(
                        txId, timerId, reminderTimerId, false);

        TransactionCenterFlutterActivity.launch(activity, attrs);
    }

    /**
     * With Flutter send on, the transaction center opens with the ids found in the response.
     * Otherwise the products for the recipient and carrier are fetched and the receipt opens when
     * that request ends, with or without the products answer.
     */
    public void openTransactionHistory(@NonNull MobileTopUpResponse transactionResponse,
                                @NonNull DisplayDetails contact) {

        if(isSendFlutterEnabled()) {
            String txId = null;
            String timerId = null;
            String reminderTimerId = null;

            MobileTopUpTransaction mobileTopUpTransaction = transactionResponse.getTransaction();
            if(mobileTopUpTransaction != null) {
                txId = mobileTopUpTransaction.getTxid();
                IMTURepeatInfoResponse repeatInfo = transactionResponse.getRepeatInfo();
                if(repeatInfo != null) {
                    timerId = repeatInfo.getTimerId();
                    reminderTimerId = repeatInfo.getReminderTimerId();
                }
            }

            TransactionCenterLaunchAttributes attrs =
                    new TransactionCenterLaunchAttributes(
                            txId, timerId, reminderTimerId, false);

            TransactionCenterFlutterActivity.launch(activity, attrs);
        }
        else {
            // A second tap while a request is pending therefore opens only one receipt.
            if (imtuProductsObserver != null && !imtuProductsObserver.isDisposed()) {
                // don't cancel previous, just wait for it
                return;
            }
            // The recipient MSISDN fills both number arguments, and the carrier code narrows the
            // products list.
            Single<IMTUProductsResponse> callObservable =
                    paymentController.getMobileTopUpProducts(
                            transactionResponse.getTransaction().getRecipientMsisdn(),
                            transactionResponse.getTransaction().getRecipientMsisdn(),
                            "transaction_history",
                            transactionResponse.getTransaction().getCarrier().getCode())
                            .subscribeOn(RxSchedulers.computationScheduler)
                            .observeOn(MainThreadSchedulers.mainThread());

            DisposableObserverBase2<IMTUProductsResponse> responseDisposableObserverBase2 =
                    new DisposableObserverBase2<IMTUProductsResponse>() {

                @Override
                public void onSuccess(IMTUProductsResponse responseState) {
                    // On success the products' short terms content is passed as the product code;
                    // on error null is passed, so the receipt opens either way.
                    openReceiptAfterTopUp(MobileTopUpViewModel.this, transactionResponse, contact, responseState.getShortTermsContent());
                    DisposableHelper.dispose(upstream);
                }

                @Override
                public void onError(Throwable throwable) {
                    openReceiptAfterTopUp(MobileTopUpViewModel.this, transactionResponse, contact, null);
                    DisposableHelper.dispose(upstream);
                }
            };

            callObservable.subscribe(responseDisposableObserverBase2);
            // Kept so release() can dispose its upstream and the guard above can see a pending
            // request.
            imtuProductsObserver = responseDisposableObserverBase2;
        }
    }

    /**
     * Records the screen name, then returns an error Single when the transaction is missing or
     * in-app top-up with a credit-card method is not available. Otherwise it takes the first
     * top-up config and passes it to MobileTopUpFunction along with the product, both numbers and
     * the response.
     */
    public Single<MobileTopUpResponse> buildTopUpSingle(@NonNull StringCallback product,
                                                        @NonNull MobileTopUpResponse defaultTier,
                                                        @Nullable String recipientMsisdn) {

        topUpState.uiTag = activity.getScreenName();

        if (defaultTier.getTransaction() == null) {
            Throwable e = new Throwable("Invalid product, transaction is null");
            return new ErrorSingle<>(new RxFunctions.ErrorHolder<MobileTopUpResponse>(e));
        } else if (initTopUp != null &&
                initTopUp.getPaymentFeatures() != null &&
                initTopUp.getPaymentFeatures().isInAppMobileTopUpEnabled() && hasCreditCardMethod()) {
            String phoneNumber = defaultTier.getTransaction().getRecipientMsisdn();
            // A failing or empty config stream becomes the empty config instance, so the chain
            // still reaches MobileTopUpFunction.
            Single<MobileTopUpConfig> configSingle = paymentController.getMobileTopUpConfig()
                    .firstOrError()
                    .onErrorReturnItem(MobileTopUpConfig.getEmptyInstance());
            return new ChainedSingle<>(configSingle,
                    new MobileTopUpFunction(this, recipientMsisdn, product, phoneNumber, defaultTier));
        }
        Throwable e = new Throwable("mobile top up is not supported");
        return new ErrorSingle<>(new RxFunctions.ErrorHolder<MobileTopUpResponse>(e));
    }

    /** Marks the picked tier in the tier list. */
    public void onTierSelected(@Nullable Tier tier) {
        // The adapter's selection stream then carries the pick to the subscription made in
        // prepareCreditCardTiers.
        balanceUpdates.updateSelection(tier);
    }

    /**
     * Builds the credit-card tiers only when the config is loaded and the low-money reason is
     * NO_CARD. The default index is the first tier whose send value equals the default amount;
     * example: send values 10, 25, 50 with default 25 give index 1, a default of 30 leaves index
     * 0.
     */
    public final void prepareCreditCardTiers() {
        defaultTierIndex = 0;
        // first check if needed to show this item, only if no card items
        if (initTopUp != null && PaymentController.LowMoneyReason.NO_CARD.equals(lowMoneyReason)) {
            creditCardProducts = new CreditCardProducts(initTopUp.getCreditCardTiers());
            CurrencyAmount defaultAmount = initTopUp.getCreditCardTopUpDefaultAmount();
            if (defaultAmount != null) {
                List<CreditCardProduct> tiers = creditCardProducts.getTiers();
                for (int i = 0; i < tiers.size(); i++) {
                    if (tiers.get(i).sendValue() == defaultAmount.getAmount()) {
                        defaultTierIndex = i;
                        break;
                    }
                }
            }

            // Subscribes once; a later call reuses the live subscription until release() disposes
            // it.
            if (creditCardProductsDisposable == null ||
                    creditCardProductsDisposable.isDisposed()) {
                creditCardProductsDisposable =
                        balanceUpdates
                                .observeSelection()
                                .subscribe(new CallbackAdapter6(this, 0),
                                        LoggingConsumer.LOG_ERRORS);
            }
        }
    }

    /**
     * Compares old and new contact ids and user ids, treating null as an empty string, so null and
     * an empty id count as equal. A change clears selectedUserIds and refetches; with no change it
     * refetches only when no request is pending and no answer is stored. The bindings are notified
     * in every case.
     */
    public void updateSelectedContacts(@Nullable DisplayDetails uiDisplayDetails, @Nullable String userId) {

        String prevDetailsId = contacts != null ? contacts.getUniqueId() : "";
        String newDetailsId = uiDisplayDetails != null ? uiDisplayDetails.getUniqueId() : "";
        String prevUserId = selectedUserId == null ? "" : selectedUserId;
        String newUserId = userId != null ? userId : "";

        boolean updateRequired = !prevDetailsId.equals(newDetailsId) ||
                !prevUserId.equals(newUserId);

        contacts = uiDisplayDetails;
        selectedUserId = userId;

        if(updateRequired) {
            // Cleared first, so hasSelectedUsers reads false while the new request runs, and stays
            // null if fetchContactUserIds returns without a request.
            selectedUserIds = null;
            fetchContactUserIds();
        }
        else {
            if(contactsDisposable == null || contactsDisposable.isDisposed()) {
                if(selectedUserIds == null) {
                    fetchContactUserIds();
                }
            }
        }

        notifyPropertyChanged(69);
        notifyPropertyChanged(355);
    }

}
