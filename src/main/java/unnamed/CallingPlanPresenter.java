/*
 * Runs the calling-plan screens: it loads the user's plans and saved card, filters the plan list
 * by search text, and opens the detail, purchase, add-card and confirm fragments. onResume calls
 * loadPlans, which fetches plans once and otherwise re-runs the search. Search box text goes
 * through searchSubject, is debounced for 400 ms, and reaches searchPlans through SearchObserver.
 * A purchase goes from selectPlan to purchasePlan, which either buys directly or calls
 * verifyCardAndPurchase; that method calls purchasePlan back once the card is verified. A 3DS
 * redirect is resumed in onResume through purchaseFlow's flags together with selectedPlan and
 * selectedAutoRenew. plans and planCache are swapped and read under the planCache lock, and
 * setLoading publishes every loading change to the bindings and to loadingSubject.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDestination;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDisable;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanPurchaseResponse;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlans;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.VerifyCardResponse;
import com.obnezo.app.payment.iap.Ignore;
import com.obnezo.app.utils.WebActivity;
import com.obnezo.app.utils.custom_views.SearchBoxView;
import com.obnezo.common.tracking.TrackingManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import retrofit2.HttpException;

public class CallingPlanPresenter extends BaseViewModel  implements BackPressHandler {

   /**
    * Created with no items; the constructor turns on DiffUtil-based change animations.
    */
   public FlexibleAdapter<CallingPlanItemModel> adapter = new FlexibleAdapter<>(null);
   public List<CallingPlanItemModel> items = new ArrayList<>();
   /**
    * Plans by plan id. findPlan fills it lazily from plans, and fetchPlans clears it whenever new
    * plans arrive; every access synchronizes on this map.
    */
   public final HashMap<String, CallingPlan> planCache = new HashMap<>();

   // Emits the loading state on every change
   public EventSubject<Boolean> loadingSubject = new EventSubject<>();

   public final TrackingManager trackingManager;
   /**
    * Last loaded plans. It is null before the first load and again after a successful purchase,
    * and loadPlans uses that null to choose between fetching and only re-searching.
    */
   public CallingPlans plans;
   /**
    * Set only after a successful purchase. fetchPlans then looks for this code among the active
    * plans to open the confirm screen, and clears it once that screen is opened.
    */
   public String purchasingProductCode;
   public final HomeLandingFragment homeFragment;

   // Disposable to retrieve the available plans
   public Disposable plansDisposable;

   // Disposable to retrieve init topup
   public Disposable initTopUpDisposable;

   public Disposable searchDisposable;

   // Disposable for the plan purchase
   public Disposable purchaseDisposable;

   /**
    * cancel disposes and clears this when it is set.
    */
   public Disposable cancelDisposable;

   /**
    * True while a plan fetch, a search or a purchase runs. SearchObserver drops debounced text
    * while it is true, and hasPlans reports false.
    */
   public boolean loading;
   /**
    * cancel emits into this; every loadPlans call subscribes a RefreshObserver to it with a 3
    * second debounce.
    */
   public EventSubject<Ignore> refreshSubject = new EventSubject<>();

   /**
    * Fires after each plan load that arrives while the presenter is not paused.
    */
   public EventSubject<Ignore> plansLoadedSubject = new EventSubject<>();
   /**
    * Product code asked for before plans were loaded. fetchPlans opens it once the list screen has
    * the new plans.
    */
   public String pendingProductCode;
   /**
    * Set by cancel and cleared by onResume. While it is true, fetched plans are stored but no
    * screen is opened or refreshed.
    */
   public boolean paused;

   // Set to know which plan to verify the card for
   public CallingPlan selectedPlan = null;
   // For auto renewable calling plans we know if is for auto renew or not
   public Boolean selectedAutoRenew = false;
   /**
    * Holds the purchase state that survives leaving for a 3DS page: subscribeFlag, purchaseFlag,
    * transactionId, cardVerified and pendingPlans. It also loads the plans.
    */
   public final PurchaseErrorMapper purchaseFlow;

   public final PaymentController paymentController;
   public final ContactRepository contactRepository;
   public final DeepLinkHandler deepLinkHandler;

   @NonNull
   public final AdController adController;

   public SearchBoxView.SearchBoxViewModel searchViewModel;

   /**
    * Assigned in the constructor after the listener that uses it; the listener reads the field
    * only when the user types, so it is set by then.
    */
   public EventSubject<String> searchSubject;

   /**
    * Source of the saved card; hasCreditCard reports no card while this is null.
    */
   public InitTopUp initTopUp;


   /**
    * Opens the URL in WebActivity with caching and sharing turned off. The result comes back to
    * the activity under the given request code.
    */
   public static void openWebPage(CallingPlanPresenter presenter, String url, int request) {
      Intent intent = new Intent(presenter.activity, WebActivity.class);
      intent.putExtra("EXTRA_WEB_URL", url);
      intent.putExtra("EXTRA_CACHE_ENABLED", false);
      intent.putExtra("EXTRA_SHARE_ENABLED", false);
      presenter.activity.startActivityForResult(intent, request);
   }

   /**
    * configRepository is taken but not stored.
    */
   @Inject
   public CallingPlanPresenter(@NonNull BaseActivity baseActivity, @NonNull PurchaseErrorMapper purchaseFlow, @NonNull PaymentController paymentController, @NonNull TrackingManager trackingManager, @NonNull HomeLandingFragment homeFragment, @NonNull ContactRepository contactRepository, @NonNull DeepLinkHandler deepLinkProcessor, @NonNull AdController adController, @NonNull MobileTopUpFlowState configRepository) {
      super(baseActivity);
      this.purchaseFlow = purchaseFlow;
      this.paymentController = paymentController;
      this.trackingManager = trackingManager;
      this.homeFragment = homeFragment;
      this.contactRepository = contactRepository;
      this.deepLinkHandler = deepLinkProcessor;
      this.adController = adController;
      adapter.setAnimateChangesWithDiffUtil(true);
      searchViewModel = new SearchBoxView.SearchBoxViewModel(activity);
      searchViewModel.setHint(activity.getString(R.string.calling_plans_search_placeholder_new));
      // Both a submitted search and each text change go into searchSubject, so both kinds of input
      // follow the same debounced path.
      searchViewModel.listener = new SearchBoxView.SearchListener() {
         @Override
         public void onSearchSubmitted() {
            searchSubject.onNext(searchViewModel.text);
         }

         @Override
         public void onTextChanged(String text) {
            searchSubject.onNext(text);
         }
      };

      searchSubject = new EventSubject<>();
      SearchObserver searchObserver = new SearchObserver();
      // Only the last text after 400 ms without changes is searched: typing "m", "me", "mex"
      // quickly gives one search for "mex".
      searchSubject.debounce(400, TimeUnit.MILLISECONDS)
              .subscribeOn(MainThreadSchedulers.mainThread())
              .observeOn(MainThreadSchedulers.mainThread())
              .subscribe(searchObserver);
   }

   /**
    * Clears paused before loading so that fetchPlans may navigate. It then resumes a purchase that
    * was waiting on a 3DS page.
    */
   public void onResume() {
      paused = false;
      loadPlans();

      // Paired with the unsubscribe in cancel.
      deepLinkHandler.subscribe(this, new CallingPlanResultConsumer(this), CallbackSingletons2.CREATOR);
      // subscribeFlag resumes the purchase itself. purchaseFlag, which verifyCardAndPurchase sets
      // before its 3DS redirect, re-runs the card check with the stored transaction id. Each flag
      // is cleared before use so that a second resume does not repeat the step.
      if (purchaseFlow.subscribeFlag) {
         purchaseFlow.subscribeFlag = false;
         purchasePlan(selectedPlan, selectedAutoRenew);
      } else if (purchaseFlow.purchaseFlag) {
         purchaseFlow.purchaseFlag = false;
         verifyCardAndPurchase(selectedPlan, selectedAutoRenew);
      }
   }

   /**
    * A null plan shows the general failure at once. While one purchase is running, later calls are
    * ignored, because purchaseDisposable stays live until onSuccess or onError disposes it.
    */
   public void purchasePlan(CallingPlan plan, boolean autoRenew) {
      if (plan == null) {
         showPurchaseError("general_failure", null);
         return;
      }

      if (purchaseDisposable != null && !purchaseDisposable.isDisposed()) {
         // A purchase is already in progress, ignore the new purchase
         return;
      }

      // Kept so that onResume can retry the same plan and renewal choice after a 3DS redirect.
      selectedPlan = plan;
      selectedAutoRenew = autoRenew;

      // Cleared so that a plan fetch started now cannot open the confirm screen for an earlier
      // purchase.
      purchasingProductCode = null;
      plan.getProductCode();

      setLoading(true);

      // Captured for the observer, which reports errors against this product code.
      String code = plan.getProductCode();

      SingleResultObserver<CallingPlanPurchaseResponse> observer = new SingleResultObserver<CallingPlanPurchaseResponse>() {
         @Override
         public void onSubscribe(Disposable d) {
            // Storing the disposable here is what makes the in-progress check above block later
            // purchases.
            purchaseDisposable = d;
         }

         @Override
         public void onSuccess(CallingPlanPurchaseResponse response) {
            // Reset the purchase flow state
            purchaseFlow.subscribeFlag = false;
            purchaseFlow.purchaseFlag = false;
            purchaseFlow.transactionId = null;
            purchaseFlow.cardVerified = false;
            // Disposing lets the next purchasePlan call pass the in-progress check.
            purchaseDisposable.dispose();

            response.getStatus();
            if ("success".equals(response.getStatus())) {
               adController.reportAdConverted(true, "calling_plan");
               purchasingProductCode = code;
               // Refresh init top up
               paymentController.refreshInitTopUp(true);

               // A fetch already running would make fetchPlans skip the reload, so it is dropped
               // first.
               if (plansDisposable != null) {
                  plansDisposable.dispose();
                  plansDisposable = null;
               }
               // With plans null, hasPlans and findPlan stop serving plans from before the
               // purchase until the reload arrives.
               plans = null;

               // Clears the plans held in purchaseFlow as well, so the delayed reload is not
               // served from them.
               purchaseFlow.pendingPlans = null;

               // Show the loading indicator while the plans are reloaded
               setLoading(true);

               // Reload the plans after a short delay
               Handler handler = new Handler(Looper.getMainLooper());
               // After the 2 second delay the reload calls fetchPlans(true). On the confirm or
               // card screens it then opens CallingPlanConfirmFragment for purchasingProductCode.
               handler.postDelayed(() -> {
                  fetchPlans(true);
               }, 2000L);
            } else if ("pending_3ds".equals(response.getStatus())) {
               // 3DS verification needed to continue, redirect the user
               purchaseFlow.transactionId = response.getTransactionId3ds();
               // Request code 55512313 is used only when an active plan is being switched to
               // auto-renew; every other case uses 55512314. verifyCardAndPurchase also uses
               // 55512313 for its redirect.
               if (selectedPlan instanceof CallingPlanActive) {
                  if (selectedAutoRenew && !selectedPlan.isAutoRenewActive()) {
                     openWebPage(CallingPlanPresenter.this, response.getRedirectUrl3ds(), 55512313);
                  } else {
                     openWebPage(CallingPlanPresenter.this, response.getRedirectUrl3ds(), 55512314);
                  }
               } else {
                  openWebPage(CallingPlanPresenter.this, response.getRedirectUrl3ds(), 55512314);
               }
            } else {
               // Any other status goes to showPurchaseError, which maps it to a message.
               showPurchaseError(response.getStatus(), code);
            }
         }

         @Override
         public void onError(Throwable throwable) {
            purchaseDisposable.dispose();
            // The exception's message is treated as a status key, so it gets the same mapping as a
            // failed status.
            if (throwable instanceof CallingPlanPurchaseResponse.CallingPlanPurchaseException) {
               showPurchaseError(((CallingPlanPurchaseResponse.CallingPlanPurchaseException) throwable).message, code);
            } else {
               showPurchaseError("general_failure", code);
            }
         }
      };

      // The card is verified first only when all four hold: it is not verified yet, the plan is
      // already active, auto-renew is requested, and auto-renew is off. For example, an active
      // plan with renewal off, bought with autoRenew true on an unverified card, is verified
      // first. An inactive plan is always bought directly.
      if (purchaseFlow.cardVerified || !(plan instanceof CallingPlanActive) || !autoRenew || plan.isAutoRenewActive()) {
         // either the card is already verified, or we don't have to verify for this plan.
         adController.fetchAdClicked("calling_plan")
                 .flatMap(new CallingPlanPurchaseFunction(this, autoRenew, plan, code))
                 .subscribeOn(AppSchedulers.worker)
                 .observeOn(MainThreadSchedulers.mainThread())
                 .subscribe(observer);
      } else {
         // verify the card and then call purchase plan
         verifyCardAndPurchase((CallingPlanActive) plan, autoRenew);
      }
   }

   /**
    * Turns a server status into a localized message and shows it in a dialog. A null status counts
    * as a payment communication failure, and unknown statuses get the generic funds error.
    */
   public final void showPurchaseError(String error, @Nullable String productCode) {
      if (error == null) {
         error = "payment_communication_failure";
      }

      String errorMessage;
      switch (error) {
         case "failed_card_declined":
            errorMessage = activity.getString(R.string.funds_creditcard_failed_card_declined);
            break;
         case "failed_card_expired":
            errorMessage = activity.getString(R.string.funds_creditcard_failed_card_expired);
            break;
         case "failed_card_restricted":
            errorMessage = activity.getString(R.string.funds_creditcard_failed_card_restricted);
            break;
         case "failed_lost_or_stolen_cc":
            errorMessage = activity.getString(R.string.funds_creditcard_failed_lost_or_stolen_cc);
            break;
         case "failed_no_credit":
            errorMessage = activity.getString(R.string.funds_creditcard_failed_no_credit);
            break;
         case "failed_invalid_card_info":
            errorMessage = activity.getString(R.string.funds_creditcard_failed_invalid_card_info);
            break;
         case "failed_invalid_card_number":
            errorMessage = activity.getString(R.string.funds_creditcard_failed_invalid_card_number);
            break;
         case "failed_no_card":
            errorMessage = activity.getString(R.string.funds_failed_no_card);
            break;
         case "payment_communication_failure":
            errorMessage = activity.getString(R.string.funds_failed_payment_communication_failure);
            break;
         // Calling plan related failures:
         case "not_allowed":
            errorMessage = activity.getString(R.string.calling_plan_purchase_failure_reason_not_allowed);
            break;
         case "incompatible_calling_plan":
            errorMessage = activity.getString(R.string.calling_plan_purchase_failure_reason_incompatible_calling_plan);
            break;
         case "unknown_calling_plan":
            errorMessage = activity.getString(R.string.calling_plan_purchase_failure_reason_unknown_calling_plan);
            break;
         // This status key is matched exactly as spelled here. The plan's own balance threshold is
         // used when the product code matches an available plan and the threshold is not empty;
         // otherwise the generic message is shown.
         case "account_balance_exeeded":
            // Try to use the limit specified
            CallingPlan plan = null;
            if (productCode != null && plans != null) {
               for (CallingPlan callingPlan : plans.getAvailablePlans()) {
                  if (productCode.equals(callingPlan.getProductCode())) {
                     plan = callingPlan;
                     break;
                  }
               }
            }
            String balance = null;
            if (plan != null && !TextUtils.isEmpty(plan.getBalanceExceededThreshold())) {
               // Use the available plan threshold if possible
               balance = plan.getBalanceExceededThreshold();
            }
            if (balance == null) {
               // and defaults to the general message if needed
               errorMessage = activity.getString(R.string.funds_generic_error);
            } else {
               // Use the specific message
               errorMessage = activity.getString(R.string.calling_plan_balance_exceeded_error_message, balance);
            }
            break;
         default:
            errorMessage = activity.getString(R.string.funds_generic_error);
            break;
      }

      // Reset the purchase flow as an error happened, so next time the subscription is retried it'll go through the whole verification flow again
      purchaseFlow.subscribeFlag = false;
      purchaseFlow.purchaseFlag = false;
      purchaseFlow.transactionId = null;
      purchaseFlow.cardVerified = false;

      // showErrorDialog also turns loading off, so the spinner stops even if no dialog can be
      // shown.
      showErrorDialog(errorMessage);
   }

   /**
    * Marks the presenter paused so that a fetch still running stores its plans without navigating.
    * It also emits a refresh event, stops loading and drops the deep-link subscription made in
    * onResume.
    */
   public void cancel() {
      paused = true;
      refreshSubject.onNext(Ignore.EMPTY);

      if (cancelDisposable != null) {
         cancelDisposable.dispose();
         cancelDisposable = null;
      }
      setLoading(false);
      deepLinkHandler.unsubscribe(this);
   }


   /**
    * Replaces the content with CreditCardInputFragment on the back stack. The plan's product code,
    * the renewal choice and the matching title go in the arguments, so the card flow can continue
    * the purchase.
    */
   public void openAddCreditCard(String productCode, boolean autoRenew) {
      FragmentManager fm = activity.getSupportFragmentManager();
      FragmentTransaction fragmentTx = fm.beginTransaction();
      int containerId = getContainerId();
      Bundle args = BundleUtils.of("EXTRA_NAVIGATION_KEY_ADD_CREDITCARD", "CallingPlanList");
      args.putInt("EXTRA_TITLE_KEY",
              autoRenew ? R.string.calling_plan_subscribe_flow_title : R.string.calling_plan_purchase_flow_title);
      args.putString("EXTRA_PLAN_ID", productCode);
      ArrayList<String> adTypes = new ArrayList<>();
      adTypes.add("calling_plan");
      args.putStringArrayList("EXTRA_AD_TYPES", adTypes);
      args.putBoolean("planAutoRenew", autoRenew);
      Fragment fragment = new CreditCardInputFragment();
      fragment.setArguments(args);
      fragmentTx.replace(containerId, fragment, CreditCardInputFragment.TAG);
      fragmentTx.addToBackStack(null);
      fragmentTx.commit();
   }

   /**
    * An unknown plan id does nothing. A free plan gets a dialog that buys it without auto-renew. A
    * paid plan goes to the purchase screen when a card is saved, and to the add-card flow when
    * none is.
    */
   public void selectPlan(String planId, boolean autoRenew, String backStackKey) {
      purchasingProductCode = null;
      CallingPlan plan = findPlan(planId);
      if (plan == null) {
         return;
      }
      if (plan.isFree()) {
         // Simple dialog
         Dialog dialog = new Dialog(activity);
         // The window background is made transparent so that only the inflated layout is visible.
         dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

         CallingPlanDialogBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.enroll_free_calling_plan_dialog, null, false);
         binding.setDialog(dialog);
         CallingPlanDialogHandler handler = new CallingPlanDialogHandler() {
            @Override
            public void showCallingPlan(Dialog dialog, CallingPlan plan) {
               // The dialog is closed before the purchase starts, so the loading state and any
               // error dialog are not shown under it.
               dialog.cancel();
               purchasePlan(plan, false);
            }
         };

         binding.setPresenter(handler);
         binding.setCallingPlan(plan);
         dialog.setContentView(binding.getRoot());
         dialog.show();
      } else {
         if (hasCreditCard()) {
            // Next screen with the plan selected

            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTx = fm.beginTransaction();
            int containerId = getContainerId();
            Fragment fragment = new PurchaseCallingPlanFragment();
            Bundle args = new Bundle();
            args.putString("planIdExtra", planId);
            args.putBoolean("planAutoRenew", autoRenew);
            fragment.setArguments(args);
            fragmentTx.replace(containerId, fragment, PlanDetailFragment.TAG);
            // The caller's back-stack key lets it pop back to its own screen.
            fragmentTx.addToBackStack(backStackKey);
            fragmentTx.commit();

         } else {
            // Add credit card flow
            openAddCreditCard(planId, autoRenew);
         }
      }
   }

   /**
    * Runs only while the list screen is shown. The contact repository search is mapped into plan
    * sections by CallingPlanSectionsMapper, sorted, and handed to ListObserver on the main thread.
    */
   public final void searchPlans(String text) {
      if (!"Calling Plans/List".equals(activity.getScreenName())) {
         // Only update the list while the calling plan list is shown
         return;
      }
      setLoading(true);
      contactRepository.search(text, null, 7, 2)
              .map(new CallingPlanSectionsMapper(this))
              .map(OrderedFunction.SORT_FUNCTION)
              .subscribeOn(AppSchedulers.worker)
              .observeOn(MainThreadSchedulers.mainThread())
              .subscribe(new ListObserver(this));
   }


   /**
    * A label is given only for type "B" plans counted in "MIN" with a non-zero unit count; for
    * example, 120 units gives the remaining-minutes text with "120". Every other plan gives null.
    */
   @Nullable
   public final String getRemainingMinutesLabel(CallingPlanActive plan) {
      if ("B".equals(plan.getType()) && "MIN".equals(plan.getCurrencyCode()) && plan.getUnits() != 0) {
         return activity.getString(R.string.calling_plan_bom_minutes_remaining, Integer.toString(plan.getUnits()));
      } else {
         return null;
      }
   }

   /**
    * An active plan shows its remaining minutes when they exist and the generic active label
    * otherwise; plans that are not active get "".
    */
   public String getPlanStatusLabel(CallingPlan plan) {

      if (plan instanceof CallingPlanActive) {
         String minutesLabel = getRemainingMinutesLabel((CallingPlanActive) plan);
         if (!TextUtils.isEmpty(minutesLabel)) {
            return minutesLabel;
         }
         return activity.getString(R.string.calling_plan_is_active_label);
      }
      return "";
   }

   /** The plan's price as the server formats it, or "" when it has none (the detail screen then hides the label). */
   public String getFormattedPriceText(CallingPlan plan) {
      return plan != null && !TextUtils.isEmpty(plan.getPriceDisplayAmount()) ? plan.getPriceDisplayAmount() : "";
   }

   /**
    * A missing price still formats the subscribe string, with an empty amount.
    */
   public String getSubscribeLabel(CallingPlan plan) {
      String total = plan != null && !TextUtils.isEmpty(plan.getPriceDisplayAmount()) ? plan.getPriceDisplayAmount() : "";

      return activity.getString(R.string.calling_plan_subscribe_for, total);
   }

   /**
    * On a cache miss, the cache is filled from the active, available and disabled lists in that
    * order, so a later list overwrites an earlier one with the same id. The result is null when
    * plans are not loaded or empty.
    */
   @Nullable
   public CallingPlan findPlan(String mPlanId) {
      // Holding this lock keeps the filling from mixing with fetchPlans clearing the cache for new
      // plans.
      synchronized (planCache) {
         CallingPlan callingPlan = planCache.get(mPlanId);
         if (callingPlan != null) {
            return callingPlan;
         } else if (plans != null && !plans.isEmpty()) {
            for (CallingPlanActive plan : plans.getActivePlans()) {
               planCache.put(plan.getPlanId(), plan);
            }

            for (CallingPlan plan : plans.getAvailablePlans()) {
               planCache.put(plan.getPlanId(), plan);
            }

            for (CallingPlanDisable callingPlanDisable : plans.getDisablePlans()) {
               planCache.put(callingPlanDisable.getPlanId(), callingPlanDisable);
            }

            return planCache.get(mPlanId);
         } else {
            return null;
         }
      }
   }

   /**
    * Gathers at most five labels: image URLs as type 1 and country codes as type 0. For example,
    * one destination with four images and a code returns those four images and then the code. With
    * destinations of two images plus a code each, the second destination's first image makes four
    * labels, its code is added, and five are returned.
    */
   public ArrayList<CallingPlanLabelAdapter.LabelData> getDestinationLabels(CallingPlan callingPlan) {
      ArrayList<CallingPlanLabelAdapter.LabelData> labels = new ArrayList<>();

      for (CallingPlanDestination destination : callingPlan.getCallingPlanDetail().getDestinations()) {
         for (String imageUrl : destination.getImageUrls()) {
            if (!TextUtils.isEmpty(imageUrl)) {
               labels.add(new CallingPlanLabelAdapter.LabelData(imageUrl, 1));
               // Once a fourth label exists, the destination's code is added if there is still
               // room, so the code is not cut off by later images.
               if (labels.size() > 3 && !TextUtils.isEmpty(destination.getCountryCode())) {
                  if (labels.size() < 5) {
                     labels.add(new CallingPlanLabelAdapter.LabelData(destination.getCountryCode(), 0));
                  }
                  return labels;
               }
               if (labels.size() > 4) {
                  return labels;
               }
            }
         }

         // The code follows the destination's images, so each country's label comes after its
         // flags.
         if (!TextUtils.isEmpty(destination.getCountryCode())) {
            labels.add(new CallingPlanLabelAdapter.LabelData(destination.getCountryCode(), 0));
         }

         if (labels.size() > 4) {
            // Show at most 5 labels
            return labels;
         }
      }

      return labels;
   }

   /** Whether the user holds an active calling plan (as last loaded). */
   public boolean hasCallingPlan() {
      return plans != null && plans.getActivePlans().length > 0;
   }

   @Bindable
   public String getActivePlanSummary() {
      // A summary is given only when exactly one plan is active; otherwise, or when that plan has
      // no minute label, "" is returned.
      if (plans != null && plans.getActivePlans().length == 1) {
         String reminingMinutes = getRemainingMinutesLabel(plans.getActivePlans()[0]);
         if (reminingMinutes != null) {
            return reminingMinutes;
         }
      }

      return "";
   }

   @Bindable
   public String getTitleText() {
      // The idling counter is raised on every call and reset only when a title is returned, so
      // returning "" leaves the counter raised.
      EspressoIdlingResource.increment(CallingPlanPresenter.class.getName());

      if (plans != null) {
         // One active plan uses its own title. Several use the plural string, for example three
         // plans pass 3 as both the count and the argument. With none active, the generic title is
         // used once hasPlans is true.
         if (plans.getActivePlans().length == 1) {
            EspressoIdlingResource.reset(CallingPlanPresenter.class.getName());
            return plans.getActivePlans()[0].getTitle();
         } else {
            int n = plans.getActivePlans().length;
            if (n > 1) {
               EspressoIdlingResource.reset(CallingPlanPresenter.class.getName());
               return activity.getResources().getQuantityString(R.plurals.funds_calling_plan_title_more_plan, n, n);
            }
         }
      }
      if (hasPlans()) {
         EspressoIdlingResource.reset(CallingPlanPresenter.class.getName());
         return activity.getString(R.string.plans_screen_view_calling_plans);
      }
      return "";
   }


   /**
    * True only when the init top-up has arrived and lists a non-empty card.
    */
   public final boolean hasCreditCard() {
      return initTopUp != null && initTopUp.getCreditCard() != null && !initTopUp.getCreditCard().isEmpty();
   }

   public void disableAnimations() {
      homeFragment.setAnimateTransitions(false);
   }

   /**
    * Fetches plans on the first load; later calls only re-run the search with the current text.
    */
   public void loadPlans() {
      if (plans == null) {
         fetchPlans(false);
      } else {
         searchPlans(searchViewModel.text);
      }

      // The init top-up request is started only when no earlier subscription is still live. The
      // filter lets through only values that TopUpPredicate accepts.
      if (initTopUpDisposable == null || initTopUpDisposable.isDisposed()) {
         // Subscribe to get the init top up
         paymentController.getInitTopUp()
                 .filter(TopUpPredicate.instance)
                 .subscribeOn(AppSchedulers.worker)
                 .observeOn(MainThreadSchedulers.mainThread())
                 .subscribe(new InitTopUpObserver(this));
      }

      if (searchDisposable != null && !searchDisposable.isDisposed()) {
         searchDisposable.dispose();
      }

      // A RefreshObserver is subscribed on each call, so events from cancel are handled after 3
      // seconds of quiet.
      refreshSubject.debounce(3, TimeUnit.SECONDS)
              .observeOn(MainThreadSchedulers.mainThread())
              .subscribe(new RefreshObserver(this));
   }

   /**
    * False while loading, so the bound views hide the plans during a load.
    */
   @Bindable
   public boolean hasPlans() {
      return !loading && plans != null && !plans.isEmpty();
   }

   /**
    * Only one fetch runs at a time. A call made while a fetch is running only keeps loading on,
    * and the running fetch handles the result.
    */
   public final void fetchPlans(boolean isRefresh) {
      if (plansDisposable == null || plansDisposable.isDisposed()) {
         setLoading(true);

         // map comes after observeOn, so PlanUpdateFunction runs on the main thread with the
         // isRefresh flag.
         purchaseFlow.loadCallingPlans()
                 .subscribeOn(AppSchedulers.worker)
                 .observeOn(MainThreadSchedulers.mainThread())
                 .map(new PlanUpdateFunction(this, isRefresh))
                 .subscribe(new Observer<CallingPlans>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                       plansDisposable = d;
                    }

                    @Override
                    public void onNext(CallingPlans callingPlans) {
                       // The plans and the cache are swapped under the same lock that findPlan
                       // uses, so no lookup can mix old cache entries with new plans.
                       synchronized (planCache) {
                          plans = callingPlans;
                          planCache.clear();
                       }

                       if (paused) {
                          setLoading(false);
                          return;
                       } else {
                          plansLoadedSubject.onNext(Ignore.EMPTY);
                       }

                       // What follows depends on the screen. The list screen is re-searched and
                       // opens any pending product code. The confirm and card-input screens open
                       // the confirm screen for the plan just bought. The funds screen refreshes
                       // its bindings.
                       if ("Calling Plans/List".equals(activity.getScreenName())) {
                          searchPlans(searchViewModel.text); // we Refresh the list to make sure it is updated with latest list.
                          if (!TextUtils.isEmpty(pendingProductCode)) {
                             openPlanByProductCode(pendingProductCode);
                          }
                       } else {
                          if ("Calling Plans/Confirm".equals(activity.getScreenName()) ||
                                  "Top Up/CC Input".equals(activity.getScreenName())) {
                             // The new plan must already be among the active plans. If it is not,
                             // loading simply stops and no screen is opened.
                             if (!TextUtils.isEmpty(purchasingProductCode) && callingPlans.getActivePlans().length != 0) {
                                for (CallingPlanActive plan : callingPlans.getActivePlans()) {
                                   if (purchasingProductCode.equals(plan.getProductCode())) {

                                      setLoading(false);

                                      FragmentManager fm = activity.getSupportFragmentManager();
                                      FragmentTransaction fragmentTx = fm.beginTransaction();
                                      int containerId = getContainerId();
                                      String planId = plan.getPlanId();
                                      boolean autoRenewActive = plan.isAutoRenewActive();
                                      Fragment fragment = new CallingPlanConfirmFragment();
                                      Bundle args = new Bundle();
                                      args.putString("planIdExtra", planId);
                                      args.putBoolean("planAutoRenew", autoRenewActive);
                                      fragment.setArguments(args);
                                      fragmentTx.replace(containerId, fragment, CallingPlanConfirmFragment.TAG);
                                      // Committed without a back-stack entry, so back does not
                                      // return to the purchase screens.
                                      fragmentTx.commit();

                                      purchasingProductCode = null;
                                      return;
                                   }
                                }
                             }
                          } else if ("Funds".equals(activity.getScreenName())) {
                             // Refreshes two bound properties, given here by their generated ids.
                             notifyPropertyChanged(624);
                             notifyPropertyChanged(623);
                          }
                          setLoading(false);
                       }
                    }

                    @Override
                    public void onError(Throwable e) {
                       // Failures are only logged; loading stops and the old plans stay in place.
                       Logger.logger.error(e);
                       setLoading(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                 });
      } else {
         // A fetch is already running; loading stays on until it finishes.
         setLoading(true);
      }

   }

   /**
    * Does nothing for a plan id that findPlan cannot resolve. The keyboard is hidden before the
    * detail screen is pushed.
    */
   public void openPlanDetails(String planId) {
      CallingPlan plan = findPlan(planId);
      if (plan == null) {
         return;
      }

      AmountUtils.hideKeyboard(activity);

      FragmentManager fm = activity.getSupportFragmentManager();
      FragmentTransaction fragmentTx = fm.beginTransaction();
      int containerId = getContainerId();
      Fragment fragment = new PlanDetailFragment();
      Bundle args = new Bundle();
      args.putString("planIdExtra", planId);
      fragment.setArguments(args);
      fragmentTx.replace(containerId, fragment, PlanDetailFragment.TAG);
      fragmentTx.addToBackStack("CallingPlanList");
      fragmentTx.commit();
   }


   /**
    * If plans are not loaded yet, the code is stored for fetchPlans. Otherwise the available,
    * active and disabled lists are searched in that order, and the first plan with that product
    * code is opened. No match does nothing.
    */
   public final void openPlanByProductCode(@androidx.annotation.NonNull String productCode) {
      if (plans == null) {
         pendingProductCode = productCode;
      } else {
         pendingProductCode = null;

         for (CallingPlan plan : plans.getAvailablePlans()) {
            if (productCode.equals(plan.getProductCode())) {
               openPlanDetails(plan.getPlanId());
               return;
            }
         }

         for (CallingPlan plan : plans.getActivePlans()) {
            if (productCode.equals(plan.getProductCode())) {
               openPlanDetails(plan.getPlanId());
               return;
            }
         }

         for (CallingPlan plan : plans.getDisablePlans()) {
            if (productCode.equals(plan.getProductCode())) {
               openPlanDetails(plan.getPlanId());
               return;
            }
         }
      }
   }

   /** Opens the calling plans list over the current screen. */
   public void showCallingPlans() {
      activity.getSupportFragmentManager().beginTransaction()
              .replace(getContainerId(), new CallingPlanListFragment(), CallingPlanListFragment.TAG)
              .addToBackStack("CallingPlans")
              .commit();
   }

   /**
    * Pushes the funds home screen onto the back stack under the key "FundsHome".
    */
   public void openFunds() {
      FragmentManager fm = activity.getSupportFragmentManager();
      FragmentTransaction fragmentTx = fm.beginTransaction()
              .replace(getContainerId(), new FundsHomeFragment(), FundsHomeFragment.TAG);
      fragmentTx.addToBackStack("FundsHome");
      fragmentTx.commit();
   }

   /**
    * Notifies three bound properties by generated id, then emits the new state on loadingSubject,
    * so views and subscribers see the same value.
    */
   public void setLoading(boolean loading) {
      this.loading = loading;
      notifyPropertyChanged(335);
      notifyPropertyChanged(424);
      notifyPropertyChanged(382);

      loadingSubject.onNext(loading);
   }


   /**
    * Loading is turned off before the activity check, so the spinner stops even when no dialog can
    * be shown.
    */
   public void showErrorDialog(@androidx.annotation.NonNull String errorMessage) {
      setLoading(false);


      if (activity.isFinishing() || activity.isDestroyed()) {
         return;
      }

      BaseActivity mActivity = activity;

      AlertDialogViewModel alertDialogViewModel = new AlertDialogViewModel();
      alertDialogViewModel.iconRes = 2131232425;
      alertDialogViewModel.message = errorMessage;
      alertDialogViewModel.negativeText = activity.getString(android.R.string.ok);
      alertDialogViewModel.negativeListener = null;

      ItemRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.dialog_custom, null, false);
      AlertDialog dialog = DialogBuilder.create(binding, DialogButtonsBuilder.build(binding, alertDialogViewModel, mActivity));
      // The window background is set only when the dialog has a window.
      if (dialog.getWindow() != null) {
         ExtractorsProvider.setBackgroundColor(0, dialog.getWindow());
      }
      alertDialogViewModel.dialog = dialog;

      StackTraceConsumer.showDialog(dialog, false, false);
   }

   /**
    * Returns false only when the funds home screen is in the content container and search text is
    * present; the text is then cleared. Every other case returns true.
    */
   @Override
   public boolean onBackPressed() {
      Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.boss_home_content);
      if (fragment instanceof FundsHomeFragment) {
         AmountUtils.hideKeyboard(activity);
         if (!TextUtils.isEmpty(searchViewModel.text)) {
            searchViewModel.setText(null);
            return false;
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   /**
    * Sends the stored transaction id for card verification. On success the card is marked verified
    * and purchasePlan runs again, this time skipping verification. On pending_3ds it sets
    * purchaseFlag and opens the 3DS page, and onResume later calls this method again.
    */
   public void verifyCardAndPurchase(CallingPlan callingPlan, boolean autoRenew) {
      // Raw Single; MappedSingle turns its result into a VerifyCardResponse.
      Single single = paymentController.paymentModifyingApi.verifyCreditCard(null, "https://payments.example/3ds_return_url", purchaseFlow.transactionId);
      new MappedSingle<>(single, VerifyCardResponseMapper.INSTANCE).observeOn(MainThreadSchedulers.mainThread()).subscribeOn(AppSchedulers.worker).subscribe(new SingleResultObserver<VerifyCardResponse>() {

         @Override
         public void onSubscribe(Disposable d) {

         }

         @Override
         public void onError(Throwable e) {
            setLoading(false);
            purchaseFlow.cardVerified = false;
            purchaseFlow.transactionId = null;
            // Every error first clears the verification state. Only an HTTP 404 then marks the
            // card verified and continues the purchase.
            if (e instanceof HttpException && ((HttpException) e).code() == 404) {
               // On 404 the purchase goes ahead without verification
               purchaseFlow.cardVerified = true;
               purchasePlan(callingPlan, autoRenew);
            } else {
               notifyPropertyChanged(335);
               // Some exception occurred
               activity.runOnUiThread(new DeferredActionRunnable(activity, 1));
            }
         }

         @Override
         public void onSuccess(VerifyCardResponse response) {
            setLoading(false);
            notifyPropertyChanged(335);
            if (response.getStatus().equals("success")) {
               purchaseFlow.cardVerified = true;
               // The transaction id from verification is kept in purchaseFlow.
               purchaseFlow.transactionId = response.getTransactionId3ds();
               purchasePlan(callingPlan, autoRenew);
            } else if (response.getStatus().equals("pending_3ds")) {
               // 3DS verification needed to continue, redirect the user
               purchaseFlow.transactionId = response.getTransactionId3ds();
               // onResume checks this flag to re-run verification when the 3DS page returns.
               purchaseFlow.purchaseFlag = true;
               openWebPage(CallingPlanPresenter.this, response.getRedirectUrl3ds(), 55512313);
            } else {
               notifyPropertyChanged(335);
               setLoading(false);
               purchaseFlow.cardVerified = true;
               purchaseFlow.transactionId = null;
               // The same failure toast as a failed verification request.
               activity.runOnUiThread(new DeferredActionRunnable(activity, 1));
            }
         }

      });
   }


   /**
    * Runs the search for debounced text only when no load is running. Text dropped during a load
    * is not searched until the next change, or until a refresh calls searchPlans.
    */
   public class SearchObserver implements Observer<String> {
      @Override
      public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
         // don't care
      }

      @Override
      public void onNext(String text) {
         if (!loading) {
            searchPlans(text);
         }
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onComplete() {
         // don't care
      }
   }
}
