/*
 * Backs a calling-plan details screen: it holds the current CallingPlan, three adapters built on
 * the host activity and the list of destination items. loadDestinations fetches the plan's
 * destination numbers off the main thread and turns each into an item. It passes each item through
 * a function chosen by whether contacts permission is granted, then publishes the finished list on
 * the main thread while loadingState tracks progress. One load runs at a time: its subscription is
 * kept in loadDisposable and cancelled when a new load starts.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CallingPlanDetailsViewModel extends BaseViewModel implements CallingPlanItem.Listener {
    /**
     * Field initializers run after super(hostActivity) returns, so the adapters are built with
     * whatever activity the base constructor set.
     */
    public DestinationAdapter activeAdapter = new DestinationAdapter(this.activity);
    @Inject
    public com.obnezo.sdk.conversations.ConversationController conversations;
    @Inject
    public PermissionRequester permissions;
    @Inject
    public CallingPlanPresenter loadingState;
    public List<CallingPlanItem> items = new ArrayList<>();
    public CallingPlanAdapter headerAdapter = new CallingPlanAdapter(this.activity);
    public CallingPlanFootNoteAdapter inactiveAdapter = new CallingPlanFootNoteAdapter(this.activity);
    @Inject
    public PurchaseErrorMapper repository;
    public Disposable contactsDisposable;
    public Disposable destinationDisposable;
    public Disposable callingPlanDisposable;
    public CallingPlan callingPlan;
    public Disposable loadDisposable;

    @BindingAdapter({"callingPlanDnlNumbersVisibility"})
    public static void setDnlNumbersVisibility(View view, CallingPlan callingPlan) {
        // 8 and 0 are View.GONE and View.VISIBLE. A null or non-active plan, or an active plan
        // allowing 0 destinations, hides the view; an active plan allowing 3 shows it.
        view.setVisibility((!(callingPlan instanceof CallingPlanActive) || callingPlan.getNumberOfDestinationAllowed() <= 0) ? 8 : 0);
    }

    @Inject
    public CallingPlanDetailsViewModel(@NonNull BaseActivity hostActivity) {
        super(hostActivity);
    }

    public void closeScreen() {
        this.activity.getSupportFragmentManager().popBackStack();
    }

    public final void loadDestinations() {
        CallingPlan callingPlan = this.callingPlan;
        // Until callingPlan is set, nothing is loaded and items keep their current contents.
        if (callingPlan == null) {
            return;
        }
        callingPlan.getNumberOfDestinationAllowed();
        Disposable disposable = this.loadDisposable;
        // Cancels a load still in flight, so its result cannot overwrite the list produced by this
        // newer call.
        if (disposable != null && !disposable.isDisposed()) {
            this.loadDisposable.dispose();
        }
        if (this.callingPlan.getNumberOfDestinationAllowed() > 0) {
            this.loadingState.setLoading(true);
            // The per-item function depends on whether READ_CONTACTS is granted at the moment of
            // the call; the choice is not revisited during the load.
            Function function = this.permissions.isGranted("android.permission.READ_CONTACTS") ? new ResultMapper5(this, 1) : ToSingleFunction.INSTANCE;
            PurchaseErrorMapper repository = this.repository;
            String planId = this.callingPlan.getPlanId();
            Single single = ApiResponses.wrap(repository.getApi.getDestinationNumbers(planId));
            Scheduler scheduler = AppSchedulers.computationScheduler;
            Single subscribedSingle = single.subscribeOn(scheduler);
            ResultMapper6 mapper = new ResultMapper6(this, 0);
            // Fetches the plan's destination numbers and flattens them into one item each. Each
            // item is mapped through function, and the list is delivered via
            // MainThreadSchedulers.mainThread().
            new MappedSingle<>(subscribedSingle, mapper).toObservable().flatMapIterable(DestinationListFlattener.INSTANCE).map(new DestinationItemMapper(this, 1))
                    .flatMapSingle(function).toList().subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new SingleResultObserver() {
                @Override
                public void onError(Throwable th) {
                    // On failure the loading flag is cleared, but items keep their previous
                    // contents.
                    CallingPlanDetailsViewModel.this.loadingState.setLoading(false);
                    CallingPlanDetailsViewModel.this.loadDisposable.dispose();
                }

                @Override
                public void onSubscribe(Disposable disposable2) {
                    // Stored here so a later call, and the callbacks in this observer, can dispose
                    // this subscription.
                    CallingPlanDetailsViewModel.this.loadDisposable = disposable2;
                }

                @Override
                public void onSuccess(Object result) {
                    List list = (List) result;
                    CallingPlanDetailsViewModel.this.loadingState.setLoading(false);
                    // clear empties the old list object before it is replaced, so anything still
                    // holding that reference sees it empty.
                    CallingPlanDetailsViewModel.this.items.clear();
                    CallingPlanDetailsViewModel.this.items = list;
                    CallingPlanDetailsViewModel.this.notifyPropertyChanged(107);
                    CallingPlanDetailsViewModel.this.notifyPropertyChanged(106);
                    CallingPlanDetailsViewModel.this.loadDisposable.dispose();
                }
            });
        } else {
            // A plan allowing no destinations skips the request and publishes an empty list
            // straight away, notifying the same two property ids.
            ArrayList<CallingPlanItem> arrayList = new ArrayList<>(0);
            this.items.clear();
            this.items = arrayList;
            notifyPropertyChanged(107);
            notifyPropertyChanged(106);
            this.loadingState.setLoading(false);
        }
    }
}
