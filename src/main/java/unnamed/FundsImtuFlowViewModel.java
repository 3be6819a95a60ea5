/*
 * Holds state for the mobile top-up funds flow, chiefly the current order, the top-up response and
 * a pending order id, and exposes values derived from them to data binding. setState replaces the
 * order and raises property changes so bound views refresh. While active it takes the back press
 * and pops each named fragment of the flow off the back stack. Dispose releases the base class's
 * resources and then this class's own subscription.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.fragment.app.FragmentManager;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class FundsImtuFlowViewModel extends FundsViewModel {
    @Nullable
    public ErrorMessageHolder orderState;
    @Inject public CallViewModel2 imtuRepository;

    public Disposable disposable;
    public Disposable pendingDisposable2;
    public String pendingTag;
    public String pendingOrderId;
    @Nullable
    public IMTUCarrier selectedCarrier;
    public MobileTopUpResponse topUpResponse;

    /** The receipt's lookups: the recipient's contact details and the signed-in user. */
    public Disposable conversationDisposable;
    public Disposable userDisposable;

    @Inject public UserController userController;
    @Inject public ConversationController conversationController;

    @Inject
    public FundsImtuFlowViewModel(BaseActivity activity, PaymentController paymentController, UserController userController,
                                     TrackingManager trackingManager) {
        super(activity, paymentController, userController, trackingManager);
    }

    /**
     * Performs the same steps as dispose: the base class's cleanup first, then this class's
     * subscription if one was made.
     */
    public void releaseResources() {
        super.dispose();
    if (this.disposable != null) {
        this.disposable.dispose();
    }
}

    @Bindable
    @NonNull public DisplayDetails getOrderSummary() {
        // Falls back to an empty DisplayDetails when there is no order or the order has no
        // details, so bindings never receive null.
        DisplayDetails orderDetails = orderState != null ? orderState.displayDetails : null;
        return orderDetails != null ? orderDetails : new DisplayDetails();
    }

    @Bindable
    public String getFormattedOrderId() {
        final String order = orderState != null ? orderState.getNumber() : null;
        // Yields null when there is no order number, so the bound view gets nothing rather than a
        // formatted empty value.
        return order != null ? PhoneFormatter.format(order, null) : null;
    }

    public boolean isQueued() {
        // True only when the response info equals "queued" exactly; a null response or any other
        // info gives false.
        return topUpResponse != null && "queued".equals(topUpResponse.getInfo());
    }

    public final boolean isPendingOrderActive() {
        // True only when a pending id exists and equals the current order's number, e.g. pending
        // "A1" against order number "A1".
        return pendingOrderId != null && orderState != null && pendingOrderId.equals(orderState.getNumber());
    }

    public void setState(@Nullable ErrorMessageHolder orderState) {
        this.orderState = orderState;
        // A null state is still stored and the bindings are still notified; the case is only
        // logged.
        if (orderState == null) Logger.info("unexpected state");
        notifyPropertyChanged(209);
        notifyPropertyChanged(200);
        notifyPropertyChanged(510);
    }

    /** The shown IMTU screen takes the back press, which leaves the whole flow. */
    public void setActive(boolean active) {
        setHandlesBackPress(active);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (disposable != null) disposable.dispose();
    }

    @Override
    public boolean onBackPressed() {
        // Clearing the handler first returns later back presses to the activity's default
        // handling.
        activity.backPressHandler = null;
        // Each named entry is popped inclusively, so that entry and everything above it leave the
        // stack; a name not on the stack pops nothing.
        activity.getSupportFragmentManager().popBackStack("FundsImtuStart", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activity.getSupportFragmentManager().popBackStack("FundsImtuOrder", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activity.getSupportFragmentManager().popBackStack("FundsAddCreditCard", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activity.getSupportFragmentManager().popBackStack("FundsInputNumber", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activity.getSupportFragmentManager().popBackStack("FundsImtuReceipt", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return false;
    }
}
