package unnamed;

import androidx.annotation.Nullable;

import com.obnezo.app.payment.calling_plan.api.CallingPlansContentGetApi;
import com.obnezo.app.payment.calling_plan.api.CallingPlansGetApi;
import com.obnezo.app.payment.calling_plan.api.CallingPlansModifyingApi;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlans;
import com.obnezo.app.payment.common.response.GenericStatus;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * The user's calling plans and the state of a plan purchase in progress. The plans, each with its
 * details, are loaded once (pendingPlans) and shared on plansSubject; a purchase drops the load, and
 * a failed load ends the subject, so the next caller loads again. Error bodies of the plan requests
 * are read with statusAdapter.
 */
public class PurchaseErrorMapper {
    public CallingPlansGetApi getApi;
    public CallingPlansModifyingApi modifyingApi;
    public CallingPlansContentGetApi contentApi;

    public final JsonAdapter<GenericStatus> statusAdapter = new Moshi.Builder().build().adapter(GenericStatus.class);

    @Nullable
    public ValueSubject<CallingPlans> plansSubject;
    /** The load of the plans that plansSubject holds the answer of; null once they are to be loaded again. */
    @Nullable
    public Single<CallingPlans> pendingPlans;

    /** The card check of a purchase: its 3DS transaction (sent with the purchase request) and whether the card passed. */
    @Nullable
    public String transactionId;
    public boolean cardVerified;
    /** Set when the user left to add a card, so the purchase (or subscription) resumes on return. */
    public boolean purchaseFlag;
    public boolean subscribeFlag;

    public PurchaseErrorMapper() {
    }

    /** Adds the numbers to the destinations of the plan. */
    public Completable addContactsToPlan(String planId, String[] numbers) {
        return modifyingApi.addDestinationNumbers(new CallingPlansModifyingApi.AddDestinationNumberRequest(planId, numbers));
    }

    /** The user's calling plans, once: the loaded ones at once, or those of a load started when none was started since they changed (pendingPlans dropped, as a purchase does). */
    public synchronized Observable<CallingPlans> loadCallingPlans() {
        if (plansSubject == null || pendingPlans == null || plansSubject.hasThrowable() || plansSubject.hasComplete()) {
            plansSubject = new ValueSubject<>();
            final ValueSubject<CallingPlans> target = plansSubject;
            pendingPlans = ApiResponses.wrap(getApi.getCallingPlans("android")).flatMap(this::withDetails);
            pendingPlans.subscribe(new TaskDispatcher(this, 1), target::onError);
        }
        return plansSubject.take(1);
    }

    /** The plans the calling-plan search (filter code 7) looks in: the loaded ones, once. */
    public Observable<CallingPlans> observeCatalog() {
        return loadCallingPlans().take(1);
    }

    /** The plans, each with its title, texts and countries from its content URL (CallingPlanDetailMapper). */
    @SuppressWarnings("unchecked")
    public Single<CallingPlans> withDetails(CallingPlans plans) {
        return Observable.fromIterable((List<Object>) PlanListMapper.PLANS_TO_LIST.apply(plans))
                .flatMap(new CallingPlanDetailMapper(this)).toList().map(loaded -> plans);
    }
}
