/*
 * View model for a list built from call history plus action entries, filled by load() in one of
 * two modes. load() combines call history with a payment-side source and runs on the computation
 * scheduler. Each combined ActionResult goes to applyResult on the main thread, which sends
 * actions to the Listener and refills items. onChanged turns a selected item's value into the
 * matching Listener call, and setRecentItemText gives bound TextViews the label for the same
 * values. Only the latest load subscription is kept.
 */
package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class RecentItemsViewModel extends BaseViewModel implements CounterHolder.Listener {

    @Inject
    public CallHistoryRepository recentRepository;

    @Inject
    public PaymentController paymentController;

    @Inject
    public FlagHolder2 userRepository;

    public Listener listener;
    /**
     * Set by load(). A value of 0 or 1 picks the sources; any other value yields an empty result.
     */
    public int mode;

    public Disposable loadSubscription;

    /**
     * True from the start of load() until the first result or the error arrives.
     */
    public boolean loading;

    @NonNull
    public List<CounterHolder> items = new ArrayList<>(0);

    @NonNull
    public InviteFriendState defaultItems = new InviteFriendState();

    /**
     * Created once in the constructor from this view model and the activity.
     */
    public final RecentItemBinder itemBinder;

    @Inject
    public RecentItemsViewModel(BaseActivity context) {
        super(context);

        itemBinder = new RecentItemBinder(this, context);
    }

    public void load(int mode, @NonNull Listener listener) {

        this.mode = mode;
        this.listener = listener;
        notifyPropertyChanged(226);

        loading = true;
        notifyPropertyChanged(335);

        Observable observable;

        // A failed top-up fetch becomes an empty InitTopUp, so history alone still yields results.
        // A history error still reaches onError.
        if (this.mode == 0) {
            observable = Observable.combineLatest(recentRepository.loadCallHistory(20, false),
                    paymentController.getInitTopUp().onErrorReturnItem(new InitTopUp()),
                    new DispatchHandler(this, 2));
        } else if (this.mode == 1) {
            // startWith makes the invite side emit defaultItems at once, so combineLatest can emit
            // with the history before the config arrives. distinct then drops any config equal to
            // one already seen, including a later default.
            observable = Observable.combineLatest(
                    recentRepository.loadCallHistory(20, true).onErrorReturnItem(new ArrayList<>()),
                    paymentController.getInviteFriendConfig()
                            .doOnNext(new FieldAssigningConsumer(this))
                            .startWith(defaultItems)
                            .onErrorReturnItem(defaultItems)
                            .distinct(),
                    new InviteItemsCombiner(this, 2)
            );
        } else {
            Logger.info("unexpected mode: %d", this.mode);
            // Other modes emit one empty ActionResult, so the list is cleared and loading ends.
            observable = Observable.just(new ActionResult());
        }

        // The previous load is disposed before the new one subscribes, so a slower old result
        // cannot overwrite the new one.
        Disposable loadSubscription = this.loadSubscription;
        if (loadSubscription != null)
            loadSubscription.dispose();
        // combineLatest emits again whenever either source emits, so applyResult can run several
        // times per load. Each run replaces the whole list.
        loadSubscription = (Disposable) observable
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new DisposableObserverBase() {
                    @Override
                    public void onNext(Object detail) {
                        applyResult(RecentItemsViewModel.this, (ActionResult) detail);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // on failure the screen is filled with empty results
                        RecentItemsViewModel model = RecentItemsViewModel.this;
                        List<DisplayDetails> actions = new ArrayList<>(0);
                        List<CounterHolder> emptyItems = new ArrayList<>(0);
                        if (model.listener != null)
                            model.listener.showActions(actions.toArray(new DisplayDetails[0]));
                        model.loading = false;
                        model.notifyPropertyChanged(335);
                        model.items.clear();
                        model.items.addAll(emptyItems);
                        model.notifyPropertyChanged(469);
                        model.notifyPropertyChanged(226);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        this.loadSubscription = loadSubscription;
    }

    /**
     * Refills items in place with clear() and addAll(), so the same list object stays bound. For
     * example, three old items and a result of two leave exactly those two.
     */
    public static void applyResult(RecentItemsViewModel model, ActionResult result) {
        if (model.listener != null)
            model.listener.showActions(result.actions.toArray(new DisplayDetails[0]));
        model.loading = false;
        model.notifyPropertyChanged(335);
        model.items.clear();
        model.items.addAll(result.items);
        model.notifyPropertyChanged(469);
        model.notifyPropertyChanged(226);
    }

    @Override
    public void onChanged(CounterHolder s) {
        // Null items and a missing listener are ignored. Values outside 0 to 7 match no case and
        // make no call.
        if (s != null && listener != null) {

            switch (s.value) {
                case 0:
                    // Only a ValueWrapper carries the source details passed to onItemSelected; any
                    // other value-0 item is ignored.
                    if (s instanceof ValueWrapper) {
                        listener.onItemSelected(((ValueWrapper) s).source);
                    }
                    break;
                case 1:
                    listener.onShowCallingPlans();
                    break;
                case 2:
                    listener.onSendMoney();
                    break;
                case 3:
                    listener.onTopUp();
                    break;
                case 4:
                    listener.onAddContact();
                    break;
                case 5:
                    listener.onStartConversation();
                    break;
                case 6:
                    listener.onReferFriend();
                    break;
                case 7:
                    listener.onSeeAllContacts();
                    break;
            }
        }
    }

    /**
     * Sets the label for action values 1 to 7. Null and any other value leave the TextView's text
     * unchanged.
     */
    @BindingAdapter("recentItemText")
    public static void setRecentItemText(TextView itemText, CounterHolder s) {
        if (s == null)
            return;

        switch (s.value) {
            case 1:
                itemText.setText(R.string.funds_calling_plans_title_fixed);
                break;
            case 2:
                itemText.setText(R.string.funds_home_send_money_fixed);
                break;
            case 3:
                itemText.setText(R.string.funds_home_top_up_fixed);
                break;
            case 4:
                itemText.setText(R.string.calling_plan_dnl_add_contact);
                break;
            case 5:
                itemText.setText(R.string.contacts_start_conversation_label);
                break;
            case 6:
                itemText.setText(R.string.contacts_menu_refer_friend);
                break;
            case 7:
                itemText.setText(R.string.contacts_see_all_contacts_label);
                break;
        }
    }

    public interface Listener {
        void onItemSelected(DisplayDetails contact);

        void showActions(@NonNull DisplayDetails[] actions);

        void onAddContact();

        void onRefresh();

        void onStartConversation();

        void onReferFriend();

        void onSeeAllContacts();

        void onShowCallingPlans();

        void onSendMoney();

        void onTopUp();
    }

    /**
     * The no-argument form gives two empty lists; the two-argument form stores the given lists as
     * they are.
     */
    public class ActionResult {

        @NonNull
        public final List<DisplayDetails> actions;
        public final List<CounterHolder> items;

        public ActionResult() {
            this.actions = new ArrayList<>(0);
            this.items = new ArrayList<>(0);
        }

        public ActionResult(@NonNull List<DisplayDetails> actions, @NonNull List<CounterHolder> items) {
            this.actions = actions;
            this.items = items;
        }
    }
}
