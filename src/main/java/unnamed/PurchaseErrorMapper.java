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
import io.reactivex.disposables.Disposable;

/**
 * The user's calling plans and the state of a plan purchase in progress. The plan list is loaded
 * once and shared on plansSubject; a failed load ends the subject, so the next caller loads again.
 * Error bodies of the plan requests are read with statusAdapter.
 */
public class PurchaseErrorMapper {
    public CallingPlansGetApi getApi;
    public CallingPlansModifyingApi modifyingApi;
    public CallingPlansContentGetApi contentApi;

    public final JsonAdapter<GenericStatus> statusAdapter = new Moshi.Builder().build().adapter(GenericStatus.class);

    @Nullable
    public ValueSubject<CallingPlans> plansSubject;
    @Nullable
    public Disposable plansDisposable;
    /** Plans handed over by a purchase answer, shown until the list is loaded again. */
    @Nullable
    public CallingPlans pendingPlans;

    /** Where the purchase was started from, sent with the purchase request. */
    @Nullable
    public String source;
    /** The card check of a purchase: its transaction and whether the card passed. */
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

    /** The user's calling plans: the loaded list at once, else after a load (started if none runs). */
    public synchronized Observable<CallingPlans> loadCallingPlans() {
        ValueSubject<CallingPlans> subject = plansSubject;
        if (subject == null || subject.hasThrowable() || subject.hasComplete()) {
            subject = new ValueSubject<>();
            plansSubject = subject;
        }
        if (!subject.hasValue() && (plansDisposable == null || plansDisposable.isDisposed())) {
            final ValueSubject<CallingPlans> target = subject;
            plansDisposable = ApiResponses.wrap(getApi.getCallingPlans("android"))
                    .subscribe(target::onNext, target::onError);
        }
        return subject;
    }
}
