/*
 * View model for a funds top-up screen, built on FundsViewModel. Once a top-up has loaded,
 * onTopUpLoaded builds the service items for fundsHomeState, pushes their count to countSubject
 * and refreshes the bound properties. onResume subscribes to the adapter's click events and routes
 * each item type to a screen or flow. The bindable promo getters pick auto-recharge text by
 * whether an amount was applied, then fill its placeholders from initTopUp. Back presses close the
 * sub-page first and otherwise pop a fixed set of named fragment entries.
 */
package unnamed;

import android.text.TextUtils;

import androidx.databinding.Bindable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterActivity;
import com.obnezo.app.home.funds.home.FundsHomeAdapter;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FundsTopUpViewModel3 extends FundsViewModel {

    /**
     * Receives the number of service items each time onTopUpLoaded runs.
     */
    public ValueSubject<Integer> countSubject = new ValueSubject<>();

    /**
     * Holds the Disposable of the click-event subscription made in onResume.
     */
    public Disposable disposable;
    /**
     * Destination passed to startImtuFlow when an item of type 4 is clicked.
     */
    public String pendingDestination;
    /**
     * Read by onBackPressed: while true, a back press only hides the sub-page.
     */
    public boolean showingSubPage;

    /**
     * Chooses a 4- or 2-column grid and the set and order of service items built in onTopUpLoaded.
     */
    public boolean isWideLayout = false;
    /** True when the shown top-up was charged to a credit card. */
    public boolean ccCharge;


    public AutoRechargePromoContent autoRechargePromo = null;
    public FundsHomeAdapter fundsHomeState = new FundsHomeAdapter();
    @Inject
    public FlagHolder2 fundsConfig;

    @Inject
    public FundsTopUpViewModel3(BaseActivity activity,
            PaymentController payment,
            UserController userSession,
            TrackingManager trackingManager) {
        super(activity, payment, userSession, trackingManager);
    }

    /**
     * Returns the "on" bullet list when the applied auto-recharge amount is above zero; a zero or
     * negative amount gets the "off" list. Returns null if the promo, the top-up, the applied
     * amount or the chosen list is missing. Null and empty bullets are dropped. In each remaining
     * bullet, both placeholders are replaced by display amounts from initTopUp, or by an empty
     * string when those are missing. For example, "Reload at AUTORECHARGE_THRESHOLD" with
     * threshold "$5" becomes "Reload at $5".
     */
    @Bindable
    public List<String> getPromoBullets() {
        List<String> bullets = null;
        if (autoRechargePromo != null && topUp != null && topUp.getAppliedAutoRechargeAmount() != null) {
            if (topUp.getAppliedAutoRechargeAmount().getAmount() > 0) {
                bullets = autoRechargePromo.getCcTopUpSuccessArPromoBulletsArOn();
            } else {
                bullets = autoRechargePromo.getCcTopUpSuccessArPromoBulletsArOff();
            }
        }
        if (bullets != null) {
            String threshold = initTopUp != null && initTopUp.getAutoRechargeThreshold() != null
                    ? initTopUp.getAutoRechargeThreshold().getDisplayAmountThreshold() : "";
            String autoRechargeDefaultAmount = "";
            if (initTopUp != null && initTopUp.getAutoRechargeDefaultAmount() != null) {
                autoRechargeDefaultAmount = initTopUp.getAutoRechargeDefaultAmount().getDisplayAmountThreshold();
            }
            List<String> bulletsUpdated = new ArrayList<>();
            for (String bullet : bullets) {
                if (!TextUtils.isEmpty(bullet)) {
                    bulletsUpdated.add(bullet.replace("AUTORECHARGE_THRESHOLD", threshold).replace("AUTORECHARGE_DEFAULT_AMOUNT", autoRechargeDefaultAmount));
                }
            }
            bullets = bulletsUpdated;
        }
        return bullets;
    }

    /**
     * Chooses the "on" or "off" description the same way as getPromoBullets. Each placeholder is
     * only replaced if it occurs. A null or empty description is returned unchanged.
     */
    @Bindable
    public String getPromoDescription() {
        String description = null;
        if (autoRechargePromo != null && topUp != null && topUp.getAppliedAutoRechargeAmount() != null) {
            if (topUp.getAppliedAutoRechargeAmount().getAmount() > 0) {
                description = autoRechargePromo.getCcTopUpSuccessArPromoDescriptionArOn();
            } else {
                description = autoRechargePromo.getCcTopUpSuccessArPromoDescriptionArOff();
            }
        }
        if (!TextUtils.isEmpty(description)) {
            if (description.contains("AUTORECHARGE_THRESHOLD")) {
                String threshold = initTopUp != null && initTopUp.getAutoRechargeThreshold() != null
                        ? initTopUp.getAutoRechargeThreshold().getDisplayAmountThreshold() : "";
                description = description.replace("AUTORECHARGE_THRESHOLD", threshold);
            }
            if (description.contains("AUTORECHARGE_DEFAULT_AMOUNT")) {
                String autoRechargeDefaultAmount = "";
                if (initTopUp != null && initTopUp.getAutoRechargeDefaultAmount() != null) {
                    autoRechargeDefaultAmount = initTopUp.getAutoRechargeDefaultAmount().getDisplayAmountThreshold();
                }
                description = description.replace("AUTORECHARGE_DEFAULT_AMOUNT", autoRechargeDefaultAmount);
            }
        }
        return description;
    }

    /**
     * The span count is 4 in the wide layout and 2 otherwise; TierSpanSizeLookup, given the tier,
     * decides how many of those spans each item takes.
     */
    public GridLayoutManager createGridLayoutManager(int tier) {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, isWideLayout ? 4 : 2);
        layoutManager.setSpanSizeLookup(new TierSpanSizeLookup(tier));
        return layoutManager;
    }

    /**
     * Notifies both bound properties so the views bound to the sub-page state refresh together.
     */
    public void setSubPageVisible(boolean visible) {
        this.showingSubPage = visible;
        notifyPropertyChanged(255);
        notifyPropertyChanged(594);
    }

    /**
     * Each resume calls super first, then observeAutoRecharge, then opens a new click
     * subscription, whose Disposable is stored in disposable.
     */
    @Override
    public void onResume() {
        super.onResume();
        observeAutoRecharge();

        fundsHomeState.clickEvents().subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(final Integer itemType) {

                // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the "FundsConfirm" entry and everything
                // above it are popped synchronously before the clicked item is handled. Types
                // outside the switch, such as 2, do nothing beyond this pop.
                activity.getSupportFragmentManager().popBackStackImmediate("FundsConfirm", 1);

                // Dispatches on the clicked service item type
                switch (itemType) {
                    case 1:
                        openBossShare();
                        break;
                    case 3:
                        SendMoneyFlutterActivity.start(activity);
                        break;
                    case 4:
                        startImtuFlow(pendingDestination, activity.getScreenName());
                        break;
                    case 9:
                        openAutoRecharge();
                        break;
                    case 11:
                        openAutoRechargeSettings();
                        break;
                }
            }

            // Errors and completion of the click stream are ignored.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Item 9 always comes first. Wide layout order: 9, 11, then 4 if in-app or deeplink mobile
     * top-up is available, then 1 if balance transfer is available. Narrow layout order: 9, then
     * 1, 3 and 4 under their flags. For example, a narrow layout with all flags on yields four
     * items, and 4 is emitted on countSubject; a wide layout with no flags on yields two.
     */
    @Override
    public void onTopUpLoaded() {
        List<FundsHomeAdapter.ServiceItem> serviceItems = new ArrayList<>();

        serviceItems.add(FundsHomeAdapter.ServiceItem.createItem(9, activity));


        if (isWideLayout) {
            serviceItems.add(FundsHomeAdapter.ServiceItem.createItem(11, activity));
            if (paymentFeatures.isInAppMobileTopUpEnabled() || paymentFeatures.isMobileTopUpDeeplinkAvailable()) {
                serviceItems.add(FundsHomeAdapter.ServiceItem.createItem(4, activity));
            }
            if (paymentFeatures.isBalanceTransferAvailable()) {
                serviceItems.add(FundsHomeAdapter.ServiceItem.createItem(1, activity));
            }
        } else {
            if (paymentFeatures.isBalanceTransferAvailable()) {
                serviceItems.add(FundsHomeAdapter.ServiceItem.createItem(1, activity));
            }
            if (fundsConfig.sendMoneyEnabled) {
                serviceItems.add(FundsHomeAdapter.ServiceItem.createItem(3, activity));
            }
            if (paymentFeatures.isInAppMobileTopUpEnabled() || paymentFeatures.isMobileTopUpDeeplinkAvailable()) {
                serviceItems.add(FundsHomeAdapter.ServiceItem.createItem(4, activity));
            }
        }
        // The adapter gets the new items before the count is emitted and the bound properties are
        // notified, so observers reading it see the current list.
        fundsHomeState.updateItems(serviceItems);

        notifyPropertyChanged(520);
        countSubject.onNext(serviceItems.size());
        notifyPropertyChanged(335);
        notifyPropertyChanged(31);
        notifyPropertyChanged(30);
        notifyPropertyChanged(29);
    }

    /**
     * Stays true until initTopUp is set.
     */
    @Override
    @Bindable
    public boolean isLoading() {
        return initTopUp == null;
    }

    /**
     * The five pops are inclusive but asynchronous, and any named entry that is absent is skipped.
     * The method returns false whether or not it handled the press.
     */
    @Override
    public boolean onBackPressed() {
        if (showingSubPage) {
            setSubPageVisible(false);
        } else {
            activity.getSupportFragmentManager().popBackStack("FundsTopUpConfirm", 1);
            activity.getSupportFragmentManager().popBackStack("FundsAddCreditCard", 1);
            activity.getSupportFragmentManager().popBackStack("FundsConfirm", 1);
            activity.getSupportFragmentManager().popBackStack("FundsBossShare", 1);
            activity.getSupportFragmentManager().popBackStack("FundsInApp", 1);
        }
        return false;
    }
}
