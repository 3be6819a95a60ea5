/*
 * Funds home view model that builds a list of service tiles once top-up data arrives and sends
 * tile clicks to the matching flow. onResume starts auto-recharge observation and subscribes to
 * the adapter's click stream, keeping the Disposable in subscription. Each click pops the
 * "FundsConfirm" back stack entry before acting on the item code. onTopUpLoaded rebuilds the items
 * from payment feature flags and fundsHelper, pushes them into the adapter, emits the item count
 * on actionSubject and notifies bound properties.
 */
package unnamed;

import androidx.databinding.Bindable;
import androidx.fragment.app.FragmentManager;

import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterActivity;
import com.obnezo.app.home.funds.home.FundsHomeAdapter;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

public class FundsHomeViewModel2 extends FundsViewModel {

    public FundsHomeAdapter fundsHomeModel = new FundsHomeAdapter();

    /**
     * Receives the number of service items after each onTopUpLoaded call.
     */
    public ValueSubject<Integer> actionSubject = new ValueSubject<>();

    @Inject
    public FundsHomeViewModel2(BaseActivity baseActivity, PaymentController paymentController, UserController userController, TrackingManager trackingManager) {
        super(baseActivity, paymentController, userController, trackingManager);
    }

    @Inject
    public FlagHolder2 fundsHelper;

    /**
     * Holds the click-stream subscription; each onResume replaces it with the new one.
     */
    public Disposable subscription;

    @Override
    public void onResume() {
        super.onResume();
        observeAutoRecharge();
        fundsHomeModel.clickEvents().subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                subscription = d;
            }

            @Override
            public void onNext(Integer integer) {
                // The inclusive pop removes the FundsConfirm entry and everything above it, so any
                // open confirmation screen closes before the chosen flow starts.
                activity.getSupportFragmentManager().popBackStackImmediate("FundsConfirm", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // Codes 1, 3, 9 and 4 match those passed to createItem in onTopUpLoaded; 11 is not
                // produced there. Unknown codes do nothing beyond the pop.
                switch (integer) {
                    case 1:
                        openBossShare();
                        break;
                    case 3:
                        SendMoneyFlutterActivity.start(activity);
                        break;
                    case 11:
                        openAutoRecharge();
                        break;
                    case 9:
                        openAutoRechargeSettings();
                        break;
                    case 4:
                        startImtuFlow(null, activity.getScreenName());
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
    @Bindable
    public boolean isLoading() {
        // Loading is reported while initTopUp is still null.
        return initTopUp == null;
    }

    @Override
    public void onTopUpLoaded() {
        ArrayList<FundsHomeAdapter.ServiceItem> items = new ArrayList<>();

        // Item 9 is always listed and the rest depend on flags; for example, with only balance
        // transfer available the list is [9, 1] and actionSubject receives 2.
        items.add(FundsHomeAdapter.ServiceItem.createItem(9, activity));
        if (paymentFeatures.isBalanceTransferAvailable()) {
            items.add(FundsHomeAdapter.ServiceItem.createItem(1, activity));
        }
        if (fundsHelper.sendMoneyEnabled) {
            items.add(FundsHomeAdapter.ServiceItem.createItem(3, activity));
        }
        if (paymentFeatures.isInAppMobileTopUpEnabled() || paymentFeatures.isMobileTopUpDeeplinkAvailable()) {
            items.add(FundsHomeAdapter.ServiceItem.createItem(4, activity));
        }

        fundsHomeModel.updateItems(items);
        // Notified after updateItems so bound views read the new list.
        notifyPropertyChanged(520);
        actionSubject.onNext(items.size());
        notifyPropertyChanged(195);
        notifyPropertyChanged(335);
    }

}
