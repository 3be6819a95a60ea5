/*
 * Drives the mobile top-up order screen: it finds a recipient, fetches top-up products, moves the
 * screen through the OrderUiState values, lets the user pick a carrier and a product, and submits
 * the purchase. A recipient lookup feeds loadProducts, whose response goes through
 * applyProductsResponse to choose PRODUCT_LIST, CARRIER_LIST or NO_PRODUCTS. Carrier and product
 * picks arrive from two selection subjects subscribed in the constructor. startPurchase checks the
 * selection and asks for a CVV when needed, and submitPurchase then shows a receipt or queued
 * notice, opens a 3-D Secure page, or turns the failure status into a message. Each request is
 * held in a Disposable field, and isLoading, cancellation and teardown all read those fields.
 */
package com.obnezo.app.home.funds.imtu;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.braze.Braze;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import com.obnezo.app.payment.imtu.api.response.IMTUProduct;
import com.obnezo.app.payment.imtu.api.response.IMTUProductsResponse;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.app.utils.WebActivity;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Completable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import retrofit2.HttpException;

import unnamed.AlertDialogViewModel;
import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.CarrierAdapter;
import unnamed.DisposableCompletionObserver;
import unnamed.ContactListAdapter;
import unnamed.DeepLinkHandler;
import unnamed.DialogBuilder;
import unnamed.DialogButtonsBuilder;
import unnamed.DialogViewModel;
import unnamed.DisplayDetails;
import unnamed.DisposableObserverBase;
import unnamed.DisposableObserverBase2;
import unnamed.ErrorMessageHolder;
import unnamed.FundsViewModel;
import unnamed.ImtuPromoMapper;
import unnamed.ImtuReceiptFragment;
import unnamed.ItemRowBinding;
import unnamed.Logger;
import unnamed.LowMoneyReasonMapper;
import unnamed.NetworkUtils;
import unnamed.PhoneFormatter;
import unnamed.PurchaseRequestFunction;
import unnamed.RatesConfigMapper;
import unnamed.RxSchedulers;
import unnamed.SearchBoxBinding;
import unnamed.SharedAdapter;
import unnamed.StackTraceConsumer;
import unnamed.StringCallback;
import unnamed.MainThreadSchedulers;
import unnamed.WindowUtils;

public class IMTUOrderViewModel extends FundsViewModel {
    /**
     * Screen phase that isResultsVisible and showProductLoadError switch on. It starts at
     * INITIAL_LOADING and returns there whenever the recipient's number changes;
     * applyProductsResponse and showProductLoadError move it to one of the other three values.
     */
    public enum OrderUiState {
        INITIAL_LOADING,
        NO_PRODUCTS,
        CARRIER_LIST,
        PRODUCT_LIST
    }

    @Inject
    public PaymentController paymentController;

    @Inject
    public ConversationController conversationController;

    @Inject
    public DeepLinkHandler lifecycleHelper;

    @Inject
    public TrackingManager tracker;

    /**
     * Handle of the products request; while it is non-null and not disposed, isLoading reports
     * true, and cancelProductsLoad ends it.
     */
    public Disposable productsDisposable;
    /**
     * Number, country code, source and contact details the order is for; loadProducts reads its
     * fields directly, so it must be set before any products load.
     */
    @Nullable
    public ErrorMessageHolder recipient;
    /**
     * Last products response, or null before the first one arrives and after a recipient change
     * resets it; getCarriers and showReceipt read it.
     */
    @Nullable
    public IMTUProductsResponse productsResponse;
    /**
     * When set, loadProducts asks only for this carrier's products, and an empty response then
     * yields the per-carrier no-products message instead of the carrier list.
     */
    @Nullable
    public IMTUCarrier selectedCarrier;
    /**
     * startPurchase refuses to go on while this is null or has an empty product code.
     */
    @Nullable
    public IMTUProduct selectedProduct;
    /**
     * While this handle is active, startPurchase returns at once and onBackPressed neither resets
     * nor closes, so a second purchase cannot begin from those paths.
     */
    public Disposable purchaseDisposable;
    /**
     * Kept only from a success response, for onPurchaseSuccess and the receipt fragment.
     */
    public MobileTopUpResponse purchaseResponse;
    /**
     * A new lookup disposes this one first, so a slower result for an older number cannot
     * overwrite a newer recipient.
     */
    public Disposable lookupDisposable;
    public Disposable recipientDisposable;
    public Disposable carriersDisposable;
    /**
     * Bound error text; setErrorMessage writes it, and showError parks its message here instead of
     * opening a dialog once the view model is closed.
     */
    public String pendingError;
    /**
     * Disposing this before the 15-second timer fires suppresses the slow-loading toast.
     */
    public Disposable loadingTimerDisposable;
    public OrderUiState uiState = OrderUiState.INITIAL_LOADING;
    /**
     * Set to true by every setProduct call, including calls that clear the product.
     */
    public boolean productChanged = true;
    /**
     * Whether the selected product's description is open; the order screen's details toggle flips it.
     */
    public boolean productDetailsExpanded;
    /**
     * Promo items for the current carrier; loadCarriers replaces the whole list and sets an empty
     * one when no carrier is selected or the config request fails.
     */
    @NonNull
    public List<ImtuPromoViewModel> listItems = new ArrayList<>();
    /**
     * Set by destroy. Once true, loadCarriers stops after cancelling, showError defers to
     * pendingError, a successful purchase skips its success UI, and onBackPressed returns true
     * without resetting.
     */
    public boolean isClosed = false;
    /**
     * Set after showReceipt commits the receipt fragment.
     */
    public boolean receiptShown = false;
    /**
     * When true, startPurchase needs a non-empty CVV and asks for one in a dialog if none is
     * given; when false, startPurchase passes null as the CVV.
     */
    public boolean cvvRequired = true;
    /**
     * CVV kept after a pending_3ds response; every other purchase outcome sets it back to null.
     */
    public String pendingCvv = null;

    @NonNull
    public final CarrierAdapter carrierSubject = new CarrierAdapter();
    @NonNull
    public final ImtuProductSelection productSubject;
    @NonNull
    public final ContactListAdapter itemCache;

    /**
     * Wires both selection subjects to the setters. Each emission updates the choice and then
     * notifies the same three property ids, so the carrier and product views refresh together,
     * whichever one changed.
     */
    @Inject
    public IMTUOrderViewModel(BaseActivity activity, PaymentController paymentController, UserController userController, TrackingManager trackingManager) {
        super(activity, paymentController, userController, trackingManager);

        carrierSubject.selectionSubject.share().subscribe(new Observer<IMTUCarrier>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IMTUCarrier carrier) {
                // setCarrier also rebuilds the promo list through loadCarriers, so each carrier
                // pick starts a config request.
                setCarrier(carrier);
                notifyPropertyChanged(81);
                notifyPropertyChanged(79);
                notifyPropertyChanged(80);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error(throwable, "unexpected error");
            }

            @Override
            public void onComplete() {

            }
        });

        productSubject = new ImtuProductSelection();
        productSubject.selectionSubject.share().subscribe(new Observer<ImtuProductSelection.ProductSelectionEvent>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ImtuProductSelection.ProductSelectionEvent selection) {
                // A deselect clears the product rather than keeping the previous one, so
                // startPurchase will show the generic error until another product is picked.
                if (selection.selected) {
                    setProduct(selection.value);
                } else {
                    setProduct(null);
                }

                notifyPropertyChanged(81);
                notifyPropertyChanged(79);
                notifyPropertyChanged(80);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error(throwable, "unexpected error");
            }

            @Override
            public void onComplete() {

            }
        });

        itemCache = new ContactListAdapter();
    }

    /**
     * Stores the response and picks the next screen state from it. A null response only clears the
     * stored one and passes on the product code, leaving uiState and the views untouched; callers
     * set uiState themselves. Otherwise: a response carrier with a non-empty product list gives
     * PRODUCT_LIST with that carrier selected; no carriers at all gives NO_PRODUCTS; carriers but
     * no chosen carrier gives CARRIER_LIST; carriers with a chosen carrier gives NO_PRODUCTS with
     * the per-carrier message.
     */
    public static void applyProductsResponse(IMTUOrderViewModel viewModel, IMTUProductsResponse response) {
        viewModel.productsResponse = response;
        // Hands imtuState's product code to the product selection before any list is refreshed
        // from this response.
        viewModel.productSubject.pendingProductCode = viewModel.imtuState.productCode;

        if (response != null) {
            HashMap<String, Object> attrs = new HashMap<>();
            // Counts and, when both the carrier and its code are present, the carrier code go to
            // analytics before the screen state changes.
            attrs.put("Product Count", viewModel.productsResponse.getProducts().size());
            attrs.put("Carrier Count", viewModel.productsResponse.getAllCarriers().size());
            if (viewModel.productsResponse.getCarrier() != null && viewModel.productsResponse.getCarrier().getCode() != null) {
                attrs.put("Carrier", viewModel.productsResponse.getCarrier().getCode());
            }
            viewModel.tracker.logEventWithProperties("IMTU Products Success", attrs, Tracker.TrackingType.OTHER);

            viewModel.productsResponse.getAllCarriers().size();
            viewModel.productsResponse.getProducts().size();
            // Example: a response naming carrier X with five products makes X the selected
            // carrier, which also rebuilds its promo list, and shows the product list.
            if (viewModel.productsResponse.getCarrier() != null && !viewModel.productsResponse.getProducts().isEmpty()) {
                viewModel.setCarrier(response.getCarrier());
                viewModel.uiState = OrderUiState.PRODUCT_LIST;
                viewModel.notifyAllChanged();
            } else if (viewModel.productsResponse.getAllCarriers().isEmpty()) {
                if (viewModel.selectedCarrier == null) {
                    viewModel.setErrorMessage(viewModel.activity.getString(R.string.mobile_topup_no_matching_products_found));
                } else {
                    viewModel.setErrorMessage(viewModel.activity.getString(R.string.mobile_topup_no_matching_products_for_carrier));
                }

                viewModel.uiState = OrderUiState.NO_PRODUCTS;
                viewModel.notifyAllChanged();
            } else {
                // Several carriers but none chosen: the carrier list is shown so the user can pick
                // one.
                if (viewModel.selectedCarrier == null) {
                    viewModel.uiState = OrderUiState.CARRIER_LIST;
                    viewModel.notifyAllChanged();
                } else {
                    viewModel.setErrorMessage(viewModel.activity.getString(R.string.mobile_topup_no_matching_products_for_carrier));
                    viewModel.uiState = OrderUiState.NO_PRODUCTS;
                    viewModel.notifyAllChanged();
                }
            }
        }
    }

    /**
     * Stops the pending slow-loading toast; both the products and the purchase callbacks call this
     * on success and on failure.
     */
    public static void cancelLoadingTimer(IMTUOrderViewModel viewModel) {
        if (viewModel.loadingTimerDisposable != null) {
            viewModel.loadingTimerDisposable.dispose();
        }
    }

    /**
     * Turns a purchase failure into an alert and an analytics event. The status text of a
     * MobileTopUpException picks the message; any other throwable, or an exception whose message
     * is null, counts as general_failure. The tracked error is http_ plus the exception's code
     * when it has one, otherwise it comes from the IOException type and connectivity, and
     * otherwise stays unknown.
     */
    public static void handlePurchaseError(IMTUOrderViewModel viewModel, Throwable throwable) {
        String message = null;
        String reason = "general_failure";
        Integer code = null;
        if (throwable instanceof MobileTopUpResponse.MobileTopUpException) {
            message = ((MobileTopUpResponse.MobileTopUpException) throwable).message;
            code = ((MobileTopUpResponse.MobileTopUpException) throwable).code;
        }

        // Example: a MobileTopUpException with message topup_too_soon and code 200 yields the
        // too-soon text, error http_200 and status topup_too_soon.
        if (message != null) {
            reason = message;
        }
        switch (reason) {
            case "failed_no_credit":
                message = viewModel.activity.getString(R.string.imtu_error_insufficient_funds);
                break;
            case "not_allowed":
                message = viewModel.activity.getString(R.string.mobile_topup_failure_reason_not_allowed);
                break;
            case "invalid_msisdn":
                message = viewModel.activity.getString(R.string.imtu_error_invalid_msisdn);
                break;
            case "carrier_problem_contact_carrier":
                message = viewModel.activity.getString(R.string.imtu_error_carrier_problem_contact_carrier);
                break;
            case "failed_to_transfer_balance":
                message = viewModel.activity.getString(R.string.imtu_error_cannot_void_xfer_balance);
                break;
            case "read_timeout":
            case "payment_communication_failure":
            case "unknown":
                message = viewModel.activity.getString(R.string.imtu_error_ambiguous_status);
                break;
            case "limit_exceeded":
                message = viewModel.activity.getString(R.string.imtu_error_limit_exceeded);
                break;
            case "invalid_product":
                message = viewModel.activity.getString(R.string.imtu_error_invalid_topup_amount);
                break;
            case "carrier_problem_try_again":
                message = viewModel.activity.getString(R.string.imtu_error_carrier_problem_try_again);
                break;
            case "failed_card_restricted":
                message = viewModel.activity.getString(R.string.imtu_error_failed_card_restricted);
                break;
            case "invalid_account_type":
                message = viewModel.activity.getString(R.string.imtu_error_invalid_account_type);
                break;
            case "topup_too_soon":
                message = viewModel.activity.getString(R.string.imtu_error_topup_too_soon);
                break;
            case "msisdn_not_active":
                message = viewModel.activity.getString(R.string.imtu_error_not_active_phone_number);
                break;
            case "processing_request":
                message = viewModel.activity.getString(R.string.imtu_error_processing_request);
                break;
            case "msisdn_not_prepaid":
                message = viewModel.activity.getString(R.string.imtu_error_not_prepaid_number);
                break;
            case "verify_with_recipient":
                message = viewModel.activity.getString(R.string.imtu_error_verify_with_recipient);
                break;
            case "ineligible_plan":
                message = viewModel.activity.getString(R.string.imtu_error_ineligible_plan);
                break;
            case "product_unavailable":
                message = viewModel.activity.getString(R.string.imtu_error_product_unavailable);
                break;
            case "invalid_msisdn_or_wrong_carrier":
                message = viewModel.activity.getString(R.string.imtu_error_invalid_msisdn_or_carrier);
                break;
            case "invalid_recharge_amount_contact_carrier":
                message = viewModel.activity.getString(R.string.imtu_error_invalid_recharge_amount_contact_carrier);
                break;
            case "failed_invalid_card_info":
                message = viewModel.activity.getString(R.string.funds_creditcard_failed_invalid_card_info);
                break;
            case "failed_card_expired":
                message = viewModel.activity.getString(R.string.funds_creditcard_failed_card_expired);
                break;
            case "failed_no_card":
                message = viewModel.activity.getString(R.string.funds_failed_no_card);
                break;
            case "failed_invalid_card_number":
                message = viewModel.activity.getString(R.string.funds_creditcard_failed_invalid_card_number);
                break;
            case "failed_try_again":
                message = viewModel.activity.getString(R.string.imtu_error_sending_failed_try_again);
                break;
            case "failed_card_declined":
                message = viewModel.activity.getString(R.string.funds_creditcard_failed_card_declined);
                break;
            case "failed_lost_or_stolen_cc":
                message = viewModel.activity.getString(R.string.funds_creditcard_failed_lost_or_stolen_cc);
                break;
            case "failed_contact_customer_support":
                message = viewModel.activity.getString(R.string.imtu_error_contact_customer_service);
                break;
            // Timeouts and I/O failures get the no-internet message only while the device is
            // offline; when it is online they share the generic message with failed,
            // general_failure and every status not listed.
            case "connect_timeout":
            case "io_failure":
                if (!NetworkUtils.isConnected(viewModel.activity)) {
                    message = viewModel.activity.getString(R.string.no_internet_connection);
                    break;
                }
                // when connected, falls through to the generic error
            case "failed":
            case "general_failure":
            default:
                message = viewModel.activity.getString(R.string.imtu_error_generic);
                break;
        }

        viewModel.showError(message);

        // The tracking code is chosen apart from the message: an exception code wins, then
        // offline, then timeout for socket or connect timeouts; any other IOException keeps
        // unknown.
        String errorCode = "unknown";
        if (code != null) {
            errorCode = "http_" + code;
        } else if (throwable instanceof IOException) {
            if (!NetworkUtils.isConnected(viewModel.activity)) {
                errorCode = "no_internet_connection";
            } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
                errorCode = "timeout";
            }
        }
        HashMap<String, Object> attrs = LowMoneyReasonMapper.singletonHashMap("error", errorCode);
        // reason starts as general_failure and is only replaced by a non-null status, so the
        // status attribute is dropped only when that status is an empty string.
        if (!TextUtils.isEmpty(reason)) {
            attrs.put("status", reason);
        }
        viewModel.tracker.logEventWithProperties("IMTU Purchase Failure", attrs, Tracker.TrackingType.TRANSACTION);
    }

    /**
     * Final teardown. It marks the view model closed first, so results still in flight skip their
     * dialogs and success UI. It then cancels the recipient and carrier-config requests, sets the
     * controller's cachedFlag to false and unsubscribes from lifecycleHelper.
     */
    public void destroy() {
        isClosed = true;

        super.dispose();
        if (recipientDisposable != null) {
            recipientDisposable.dispose();
        }
        cancelCarriersLoad();
        paymentController.cachedFlag = Boolean.FALSE;

        lifecycleHelper.unsubscribe(this);
    }

    /**
     * After this, isLoading reads false for products even though the field stays non-null, because
     * it checks isDisposed.
     */
    public final void cancelProductsLoad() {
        if (productsDisposable != null) {
            productsDisposable.dispose();
        }
    }

    public final void cancelCarriersLoad() {
        if (carriersDisposable != null) {
            carriersDisposable.dispose();
        }
    }

    /**
     * Same request cleanup as destroy, but isClosed stays false and the controller and lifecycle
     * helper are left alone, so loadCarriers and the dialogs keep working afterwards.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (recipientDisposable != null) {
            recipientDisposable.dispose();
        }
        cancelCarriersLoad();
    }

    /**
     * Entry point for the pay action. A missing product code or recipient number shows the generic
     * error, and a purchase already running makes the call do nothing. With a CVV at hand, or none
     * required, it submits at once. Otherwise it opens a CVV dialog whose callback calls
     * submitPurchase; the dialog is skipped when the activity is finishing or destroyed.
     */
    public final void startPurchase(@Nullable final String cvv) {
        if (selectedProduct == null || TextUtils.isEmpty(selectedProduct.getProductCode())
                || recipient == null || TextUtils.isEmpty(recipient.getNumber())) {
            showError(activity.getString(R.string.imtu_error_generic));
            return;
        }

        if (purchaseDisposable != null && !purchaseDisposable.isDisposed()) {
            //already in progress
            return;
        }

        if (!cvvRequired || !TextUtils.isEmpty(cvv)) {
            final String cvvCopy = cvvRequired ? cvv : null;
            submitPurchase(cvvCopy);
        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
            StringCallback callback = this::submitPurchase;
            // The dialog shows the masked card ending from lastCardEnding, and its callback hands
            // the entered text straight to submitPurchase, bypassing the checks above.
            DialogViewModel cvvModel = new DialogViewModel("xxxx xxxx xxxx " + lastCardEnding, callback);

            LayoutInflater inflater = LayoutInflater.from(activity);
            SearchBoxBinding dialogBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_cvv_input, null, false);
            dialogBinding.setContactModel(cvvModel);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(dialogBinding.getRoot())
                    .create();
            if (dialog.getWindow() != null) {
                WindowUtils.setBackground(0, dialog.getWindow());
            }
            cvvModel.dialog = dialog;
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Resolves contact details for a number and makes it the recipient. An empty number is
     * ignored. If the number equals the current recipient's, only the details are refreshed and a
     * deep-link source carries over. A different number clears the carrier and products and starts
     * a fresh products load in INITIAL_LOADING.
     */
    public final void lookupRecipient(@Nullable final String number, final boolean fromDeepLink) {
        if (TextUtils.isEmpty(number)) {
            return;
        }

        if (lookupDisposable != null) {
            lookupDisposable.dispose();
        }

        Single<DisplayDetails> single = conversationController.observeConversationOnce(number, false)
                .subscribeOn(RxSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread());

        DisposableObserverBase2<DisplayDetails> disposableObserverBase2 = new DisposableObserverBase2<DisplayDetails>() {
            @Override
            public void onSuccess(DisplayDetails displayDetails) {
                displayDetails.isEmpty();

                ErrorMessageHolder previousRecipient = IMTUOrderViewModel.this.recipient;
                String previousNumber = previousRecipient != null ? previousRecipient.getNumber() : null;

                ErrorMessageHolder newRecipient = new ErrorMessageHolder(displayDetails, number);
                if (fromDeepLink) {
                    newRecipient.source = "deeplink";
                }

                // Same number: the carrier, products and screen state stay as they are, and only
                // four recipient property ids are notified.
                if (previousNumber != null && previousNumber.equals(number)) {
                    if (previousRecipient != null && "deeplink".equals(previousRecipient.source)) {
                        // previous holder came from deep link
                        newRecipient.source = "deeplink";
                    }
                    setRecipient(newRecipient);
                    notifyPropertyChanged(209);
                    notifyPropertyChanged(364);
                    notifyPropertyChanged(200);
                    notifyPropertyChanged(510);
                } else {
                    // Order matters: the recipient is set before loadProducts reads its number,
                    // country and source, and uiState is set to INITIAL_LOADING after the load
                    // starts, just before notifyAllChanged refreshes every view at once.
                    setRecipient(newRecipient);
                    // recipient changed, refresh
                    setCarrier(null);
                    applyProductsResponse(IMTUOrderViewModel.this, null);
                    loadProducts();
                    uiState = OrderUiState.INITIAL_LOADING;
                    notifyAllChanged();
                }

                io.reactivex.internal.disposables.DisposableHelper.dispose(upstream);
            }

            @Override
            public void onError(final Throwable e) {
                // A failed lookup still adopts a new number, with empty details, so its products
                // load anyway; a failure for the current number changes nothing.
                String previousNumber = IMTUOrderViewModel.this.recipient != null ? IMTUOrderViewModel.this.recipient.getNumber() : null;
                if (previousNumber == null || !previousNumber.equals(number)) {
                    DisplayDetails rawDisplayDetails = new DisplayDetails();
                    ErrorMessageHolder newHolder = new ErrorMessageHolder(rawDisplayDetails, number);
                    if (fromDeepLink) {
                        newHolder.source = "deeplink";
                    }

                    setRecipient(newHolder);
                    setCarrier(null);
                    applyProductsResponse(IMTUOrderViewModel.this, null);
                    loadProducts();

                    uiState = OrderUiState.INITIAL_LOADING;
                    notifyAllChanged();
                }
                io.reactivex.internal.disposables.DisposableHelper.dispose(upstream);
            }
        };
        single.subscribe(disposableObserverBase2);
        lookupDisposable = disposableObserverBase2;
    }

    /**
     * An empty new list stands in before any products response; showCarrierList relies on this
     * size.
     */
    @Bindable
    @NonNull
    public List<IMTUCarrier> getCarriers() {
        if (productsResponse != null) {
            productsResponse.getAllCarriers().size();
            return productsResponse.getAllCarriers();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns an empty string rather than null when there is no number; submitPurchase uses the
     * result as its last fallback country value for purchase logging.
     */
    @Nullable
    public final String getFormattedRecipient() {
        if (recipient != null && recipient.getNumber() != null) {
            return PhoneFormatter.format(recipient.getNumber());
        }
        return "";
    }

    @Bindable
    @NonNull
    public DisplayDetails getRecipientAccount() {
        DisplayDetails displayDetails = recipient != null ? recipient.displayDetails : null;
        return displayDetails == null ? new DisplayDetails() : displayDetails;
    }

    /**
     * Prefers the display-formatted number, falls back to the raw number when formatting yields an
     * empty string, and is null only without a recipient or number.
     */
    @Bindable
    public String getRecipientDisplayNumber() {
        if (recipient != null) {
            String number = recipient.getNumber();
            if (number != null) {
                String formatted = PhoneFormatter.formatForDisplay(number, null);
                if (!TextUtils.isEmpty(formatted)) {
                    return formatted;
                }
            }
            return number;
        } else {
            return null;
        }
    }

    /**
     * Leaves the order flow: cancels the products load, clears the chosen number when the contact
     * has several, drops the activity's back-press handler, pops the top back-stack entry, then
     * pops back to and including FundsAddCreditCard if that entry is on the stack.
     */
    public void reset() {
        cancelProductsLoad();

        if (recipient != null && recipient.displayDetails.hasMultiplePhoneNumbers()) {
            // reset contact
            recipient.setNumber(null);
        }

        activity.backPressHandler = null;
        activity.getSupportFragmentManager().popBackStack();
        activity.getSupportFragmentManager().popBackStack("FundsAddCreditCard", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * True only in CARRIER_LIST and PRODUCT_LIST.
     */
    @Bindable
    public boolean isResultsVisible() {
        switch (uiState) {
            case INITIAL_LOADING:
                return false;
            case NO_PRODUCTS:
                return false;
            default:
                return true;
        }
    }

    /**
     * Requests products for the recipient's number, country code and source, narrowed to the
     * selected carrier's code when one is set. Any earlier load is cancelled first, so only one
     * response is applied. Success goes through applyProductsResponse and failure through
     * showProductLoadError, and both stop the loading timer. The recipient must not be null.
     */
    public final void loadProducts() {
        cancelProductsLoad();
        String carrier = selectedCarrier != null ? selectedCarrier.getCode() : null;

        Single<IMTUProductsResponse> single = paymentController.getMobileTopUpProducts(recipient.getNumber(), recipient.countryCode, recipient.source, carrier)
                .subscribeOn(RxSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread());
        DisposableObserverBase2<IMTUProductsResponse> observer = new DisposableObserverBase2<IMTUProductsResponse>() {
            @Override
            public void onSuccess(IMTUProductsResponse imtuProductsResponse) {
                io.reactivex.internal.disposables.DisposableHelper.dispose(upstream);
                applyProductsResponse(IMTUOrderViewModel.this, imtuProductsResponse);
                cancelLoadingTimer(IMTUOrderViewModel.this);
            }

            @Override
            public void onError(Throwable e) {
                io.reactivex.internal.disposables.DisposableHelper.dispose(upstream);

                showProductLoadError(e);

                cancelLoadingTimer(IMTUOrderViewModel.this);
            }
        };
        single.subscribe(observer);
        productsDisposable = observer;
        notifyPropertyChanged(335);
        // The timer restarts here, so a products load that starts while a purchase is running
        // replaces the purchase's timer.
        startLoadingTimer();
    }

    /**
     * Turns a products failure into an analytics event and an error. Only the invalid_number and
     * landline_or_voip errors get their own message, http code and status. An HttpException
     * records only its code. An IOException shows the offline message when disconnected and
     * records timeout for socket or connect timeouts. Every other case keeps the generic funds
     * message and the error unknown.
     */
    private void showProductLoadError(Throwable throwable) {
        int resMessage = R.string.funds_generic_error;
        String product = null;
        String code = "unknown";
        if (throwable instanceof IMTUProductsResponse.IMTUProductsException) {
            IMTUProductsResponse.IMTUProductsException e = ((IMTUProductsResponse.IMTUProductsException) throwable);
            if ("invalid_number".equals(e.getError())) {
                resMessage = R.string.mobile_topup_bad_phone_number;
                code = "http_" + e.getStatusCode();
                product = "invalid_number";

            } else if ("landline_or_voip".equals(e.getError())) {
                resMessage = R.string.imtu_error_not_prepaid_number;
                code = "http_" + e.getStatusCode();
                product = "landline_or_voip";
            }

        } else if (throwable instanceof HttpException) {
            code = "http_" + ((HttpException) throwable).code();
        } else if (throwable instanceof IOException) {
            if (!NetworkUtils.isConnected(activity)) {
                code = "no_internet_connection";
                resMessage = R.string.no_internet_connection;
            } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
                code = "timeout";
            }
        }

        HashMap<String, Object> attrs = LowMoneyReasonMapper.singletonHashMap("error", code);
        if (!TextUtils.isEmpty(product)) {
            attrs.put("status", product);
        }
        tracker.logEventWithProperties("IMTU Products Failure", attrs, Tracker.TrackingType.OTHER);

        String boundError = activity.getString(resMessage);
        // Outside the carrier list the error replaces the content with NO_PRODUCTS. In
        // CARRIER_LIST the list stays and the error is shown as an alert. Example: an offline
        // failure while uiState is CARRIER_LIST keeps the carriers on screen and pops the
        // no-internet alert.
        switch (uiState) {
            case INITIAL_LOADING:
                setErrorMessage(boundError);
                uiState = OrderUiState.NO_PRODUCTS;
                notifyAllChanged();
                break;
            case PRODUCT_LIST:
                setErrorMessage(boundError);
                uiState = OrderUiState.NO_PRODUCTS;
                notifyAllChanged();
                break;
            case NO_PRODUCTS:
                setErrorMessage(boundError);
                uiState = OrderUiState.NO_PRODUCTS;
                notifyAllChanged();
                break;
            case CARRIER_LIST:
                showError(boundError);
                notifyPropertyChanged(335);
                notifyPropertyChanged(79);
                notifyPropertyChanged(139);
                break;
        }
    }

    /**
     * Rebuilds listItems from the mobile top-up config mapped through ImtuPromoMapper; with no
     * selected carrier, or on error, it sets an empty list. Each outcome clears itemCache and
     * notifies the same property id, so the list rebinds. The cancel runs before the closed check,
     * so a closed view model still drops a running request.
     */
    public final void loadCarriers() {
        cancelCarriersLoad();

        if (isClosed) {
            // view has been removed, don't do anything
            return;
        }

        if (selectedCarrier == null) {
            // no carrier selected
            List<ImtuPromoViewModel> imtuCarriers = new ArrayList<>();
            itemCache.clear();
            listItems = imtuCarriers;
            notifyPropertyChanged(450);
            return;
        }
        carriersDisposable = paymentController.getMobileTopUpConfig()
                .map(new ImtuPromoMapper(this, 0))
                .map(results -> (List<ImtuPromoViewModel>) results)
                .subscribeOn(RxSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new DisposableObserverBase<List<ImtuPromoViewModel>>() {
                    @Override
                    public void onNext(List<ImtuPromoViewModel> results) {
                        results.size();
                        itemCache.clear();
                        listItems = results;
                        notifyPropertyChanged(450);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        List<ImtuPromoViewModel> imtuCarriers = new ArrayList<>();
                        itemCache.clear();
                        listItems = imtuCarriers;
                        notifyPropertyChanged(450);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns to carrier selection only when there are at least two carriers. Clearing the carrier
     * also empties the promo list through loadCarriers.
     */
    public void showCarrierList() {
        if (getCarriers().size() < 2) {
            return;
        }

        setCarrier(null);
        setProduct(null);
        uiState = OrderUiState.CARRIER_LIST;
        notifyAllChanged();
    }

    /**
     * Hands the recipient to imtuState and replaces the container with a receipt built from the
     * purchase response, the selected carrier and the products response's short terms (null when
     * there is no response). The transaction is added to the back stack as FundsImtuReceipt.
     */
    public final void showReceipt() {
        imtuState.selectedRecipient = recipient;
        String terms = productsResponse != null ? productsResponse.getShortTermsContent() : null;

        ImtuReceiptFragment receiptFragment = ImtuReceiptFragment.newInstance(purchaseResponse, selectedCarrier, terms);
        SharedAdapter.beginTransactionWithAnimations(activity, R.anim.slide_in_from_end, R.anim.slide_out_to_start, R.anim.slide_in_from_start, R.anim.slide_out_to_end)
                .replace(getContainerId(), receiptFragment, ImtuReceiptFragment.TAG)
                .addToBackStack("FundsImtuReceipt")
                .commit();
        receiptShown = true;
    }

    /**
     * Notifies a fixed set of sixteen property ids. It covers every id that the selection,
     * same-number lookup and purchase callbacks notify, but not those of setErrorMessage,
     * setProduct or loadCarriers. Callers use it after changing uiState.
     */
    public final void notifyAllChanged() {
        notifyPropertyChanged(81);
        notifyPropertyChanged(79);
        notifyPropertyChanged(80);
        notifyPropertyChanged(209);
        notifyPropertyChanged(364);
        notifyPropertyChanged(200);
        notifyPropertyChanged(510);
        notifyPropertyChanged(503);
        notifyPropertyChanged(114);
        notifyPropertyChanged(115);
        notifyPropertyChanged(432);
        notifyPropertyChanged(436);
        notifyPropertyChanged(335);
        notifyPropertyChanged(404);
        notifyPropertyChanged(139);
        notifyPropertyChanged(574);
    }

    /**
     * Starts from adController.fetchAdClicked("imtu") and flat-maps its result through
     * PurchaseRequestFunction with the current recipient, product and CVV. Success records
     * tracking, reports the ad conversion, logs a purchase event and shows the success UI.
     * pending_3ds with a redirect URL saves the 3-D Secure transaction id and CVV and opens the
     * URL in WebActivity for a result. Any other status goes through handlePurchaseError with code
     * 200.
     */
    public final void submitPurchase(@Nullable final String cvv) {
        Single<MobileTopUpResponse> single = adController.fetchAdClicked("imtu")
                .flatMap(new PurchaseRequestFunction(this, recipient, selectedProduct, cvv))
                .subscribeOn(RxSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread());

        DisposableObserverBase2<MobileTopUpResponse> observer = new DisposableObserverBase2<MobileTopUpResponse>() {
            @Override
            public void onSuccess(MobileTopUpResponse response) {
                response.getStatus();

                io.reactivex.internal.disposables.DisposableHelper.dispose(upstream);

                // Both pending values are cleared first, so only the pending_3ds branch leaves
                // them set.
                boolean success = "success".equals(response.getStatus());
                paymentController.pendingMessage = null;
                pendingCvv = null;
                if (success) {
                    adController.reportAdConverted(true, "imtu");
                    purchaseResponse = response;

                    tracker.logEvent("IMTU Purchase", Tracker.TrackingType.TRANSACTION);

                    // Country for the purchase event: the transaction's recipient country, then
                    // the selected product's country, then the formatted recipient number.
                    String countryCode = null;
                    if (response.getTransaction() != null && response.getTransaction() != null) {
                        countryCode = response.getTransaction().getRecipientCountryIsoCode();
                    }
                    if (TextUtils.isEmpty(countryCode) && selectedProduct != null) {
                        countryCode = selectedProduct.getCountryIsoCode();
                    }
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = getFormattedRecipient();
                        TextUtils.isEmpty(countryCode);
                    }
                    String carrier = null;
                    if (response.getTransaction() != null && response.getTransaction().getCarrier() != null) {
                        carrier = response.getTransaction().getCarrier().getCode();
                    }

                    if (TextUtils.isEmpty(carrier)
                            && selectedCarrier != null) {
                        carrier = selectedCarrier.getCode();
                    }
                    // The purchase id is built with RatesConfigMapper.concat from the carrier, "_"
                    // and the country, and logged to Braze at zero price only while tracking is
                    // enabled. When either part is missing, an info line is logged instead.
                    if (!TextUtils.isEmpty(carrier) && !TextUtils.isEmpty(countryCode)) {
                        String purchaseId = RatesConfigMapper.concat(carrier, "_", countryCode);
                        if (!tracker.disabled) {
                            Braze.getInstance(tracker.context).logPurchase(purchaseId, "USD", new BigDecimal(0));
                        }
                    } else {
                        Logger.info("logging purchase failed, carr=%s, cc=%s", carrier, countryCode);
                    }
                    // After destroy the success UI is skipped, but the analytics and ad conversion
                    // above are still recorded.
                    if (!isClosed) {
                        onPurchaseSuccess();
                    }
                } else if ("pending_3ds".equals(response.getStatus()) && response.getRedirectUrl3ds() != null) {
                    // The 3-D Secure transaction id is parked on the controller, and the web
                    // page's result comes back to the activity under this fixed request code.
                    paymentController.pendingMessage = response.getTransactionId3ds();
                    pendingCvv = cvv;
                    String redirectUrl3ds = response.getRedirectUrl3ds();
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("EXTRA_WEB_URL", redirectUrl3ds);
                    intent.putExtra("EXTRA_CACHE_ENABLED", false);
                    intent.putExtra("EXTRA_SHARE_ENABLED", false);
                    activity.startActivityForResult(intent, 555123102);
                } else {
                    // A non-success status reuses the failure mapping: for example, status
                    // topup_too_soon shows the too-soon message and is tracked as http_200.
                    handlePurchaseError(IMTUOrderViewModel.this, new MobileTopUpResponse.MobileTopUpException(response.getStatus(), 200));
                }

                notifyPropertyChanged(335);
                notifyPropertyChanged(79);
                notifyPropertyChanged(139);

                cancelLoadingTimer(IMTUOrderViewModel.this);
            }

            @Override
            public void onError(Throwable exc) {
                paymentController.pendingMessage = null;
                pendingCvv = null;
                io.reactivex.internal.disposables.DisposableHelper.dispose(upstream);

                handlePurchaseError(IMTUOrderViewModel.this, exc);

                notifyPropertyChanged(335);
                notifyPropertyChanged(79);
                notifyPropertyChanged(139);

                cancelLoadingTimer(IMTUOrderViewModel.this);
            }
        };
        single.subscribe(observer);
        purchaseDisposable = observer;
        // The handle is stored before these notifications, so any binding that re-reads isLoading
        // then sees true.
        notifyPropertyChanged(335);
        notifyPropertyChanged(79);
        notifyPropertyChanged(139);
        startLoadingTimer();
    }

    /**
     * Stores the bound error text and notifies its own property id, which notifyAllChanged does
     * not include.
     */
    public void setErrorMessage(@Nullable String errorMessage) {
        pendingError = errorMessage;
        notifyPropertyChanged(228);
    }

    /**
     * Every call, with null or an unchanged carrier too, rebuilds the promo list through
     * loadCarriers.
     */
    public void setCarrier(@Nullable IMTUCarrier carrier) {
        if (carrier != null) {
            carrier.getDisplayName();
        }
        selectedCarrier = carrier;
        loadCarriers();
    }

    /**
     * True while a products load or a purchase is running; lookups and carrier-config requests do
     * not count.
     */
    @Override
    @Bindable
    public boolean isLoading() {
        return (productsDisposable != null && !productsDisposable.isDisposed())
                || (purchaseDisposable != null && !purchaseDisposable.isDisposed());
    }

    /**
     * A null recipient is logged as an unexpected state and leaves the flow through reset.
     */
    public void setRecipient(@Nullable ErrorMessageHolder recipient) {
        this.recipient = recipient;
        if (recipient == null) {
            Logger.info("unexpected state");
            reset();
        }
    }

    /**
     * The ISO code of the country picked for the recipient's number, or null while no recipient or
     * country is set. The order screen's promo list keeps only the promos of this country.
     */
    @Nullable
    public String selectedCountryIsoCode() {
        return recipient != null ? recipient.countryCode : null;
    }

    /**
     * Marks productChanged and notifies three property ids of its own. The selection callback then
     * notifies three further ids afterwards.
     */
    public void setProduct(@Nullable IMTUProduct product) {
        if (product != null) {
            product.getName();
        }
        selectedProduct = product;
        productChanged = true;
        notifyPropertyChanged(435);
        notifyPropertyChanged(434);
        notifyPropertyChanged(433);
    }

    /**
     * Restarts the 15-second timer. Any earlier timer is disposed, so at most one toast is
     * pending. When it fires on the main thread, the long-loading message appears as a long toast
     * unless cancelLoadingTimer ran first. Example: loadProducts at 0 s and submitPurchase at 10 s
     * leave one timer, firing at 25 s unless the purchase ends first.
     */
    public final void startLoadingTimer() {
        if (loadingTimerDisposable != null) {
            loadingTimerDisposable.dispose();
        }

        Completable
                c = Completable.timer(15L, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread());
        DisposableCompletionObserver observer = new DisposableCompletionObserver() {
            @Override
            public void onComplete() {
                Toast.makeText(activity, R.string.funds_boss_share_long_loading_message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        c.subscribe(observer);
        loadingTimerDisposable = observer;
    }

    /**
     * Nothing is shown for a finishing or destroyed activity, and after destroy the text is kept
     * in pendingError instead. Otherwise an alert with an OK button and no listener is shown, and
     * pendingError is cleared.
     */
    public final void showError(@NonNull String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (isClosed) {
            pendingError = message;
            return;
        }

        AlertDialogViewModel alertModel = new AlertDialogViewModel();
        alertModel.iconRes = 2131232425;
        alertModel.message = message;
        alertModel.negativeText = activity.getString(android.R.string.ok);
        alertModel.negativeListener = null;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ItemRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_custom, null, false);
        AlertDialog alertDialog = DialogBuilder.create(binding, DialogButtonsBuilder.build(binding, alertModel, activity));
        if (alertDialog.getWindow() != null) {
            WindowUtils.setBackground(0, alertDialog.getWindow());
        }
        alertModel.dialog = alertDialog;
        StackTraceConsumer.showDialog(alertDialog, false, false);

        pendingError = null;
    }

    /**
     * A purchase whose info is queued gets a notice dialog whose OK button uses
     * ButtonClickListener; every other success goes straight to the receipt.
     */
    public final void onPurchaseSuccess() {
        if (purchaseResponse != null && "queued".equals(purchaseResponse.getInfo())) {
            AlertDialogViewModel dialogModel = new AlertDialogViewModel();
            dialogModel.iconRes = 2131232635;
            dialogModel.title = activity.getString(R.string.imtu_queued_title_new);
            dialogModel.message = activity.getString(R.string.imtu_queued_description_short);
            dialogModel.positiveText = activity.getString(R.string.app_button_ok);
            dialogModel.positiveListener = new ButtonClickListener(this, 0);
            LayoutInflater inflater = LayoutInflater.from(activity);
            ItemRowBinding dialogBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_custom, null, false);
            AlertDialog dialog = DialogBuilder.create(dialogBinding, DialogButtonsBuilder.build(dialogBinding, dialogModel, activity));
            if (dialog.getWindow() != null) {
                WindowUtils.setBackground(0, dialog.getWindow());
            }
            dialogModel.dialog = dialog;
            StackTraceConsumer.showDialog(dialog, false, false);
        } else {
            showReceipt();
        }
    }

    /**
     * Returns false without resetting while a purchase is running. Once closed it returns true
     * without resetting. Otherwise it resets the flow and returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (purchaseDisposable != null && !purchaseDisposable.isDisposed()) {
            return false;
        }
        if (isClosed) {
            return true;
        }
        reset();
        return false;
    }
}
