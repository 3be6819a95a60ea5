/*
 * A single class serving as several unrelated RxJava callbacks, selected by the switchCase index
 * given at construction. As a consumer, 0 stores a balance on a share-funds view model and
 * notifies two properties, and any other index pushes calling plans into a subject created on
 * first use. As a function, 0 fills a filter result and 1 maps a top-up to a Single that may first
 * send a share message. Also as a function, 2 turns a purchase error into an error Single, and any
 * other index finds display details for a user id. The target must have the type the chosen case
 * casts it to.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanPurchaseResponse;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlans;
import com.obnezo.app.payment.common.response.GenericStatus;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Contact;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public final class TaskDispatcher implements Consumer, Function {

    /**
     * The same index means different things for accept and apply; for example, 0 is a balance
     * update in accept but a filter result in apply.
     */
    public final int switchCase;
    public final Object target;

    public TaskDispatcher(Object target, int switchCase) {
        this.switchCase = switchCase;
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        switch (this.switchCase) {
            case 0:
                BossShareFundsViewModel bossShareFundsViewModel = (BossShareFundsViewModel) this.target;
                bossShareFundsViewModel.balance = (CurrencyAmount) obj;
                // The ids 66 and 178 are data-binding property ids, both notified after the
                // balance field is set.
                bossShareFundsViewModel.notifyPropertyChanged(66);
                bossShareFundsViewModel.notifyPropertyChanged(178);
                return;
            default:
                PurchaseErrorMapper purchaseErrorMapper = (PurchaseErrorMapper) this.target;
                CallingPlans callingPlans = (CallingPlans) obj;
                // Created on first use; later calls push each plan list into the same subject.
                if (purchaseErrorMapper.plansSubject == null) {
                    purchaseErrorMapper.plansSubject = new ValueSubject<>();
                }
                purchaseErrorMapper.plansSubject.onNext(callingPlans);
                return;
        }
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) throws IOException {
        switch (this.switchCase) {
            case 0:
                SearchFilterViewModel.FilterResult filterResult = (SearchFilterViewModel.FilterResult) this.target;
                filterResult.items = (List) obj;
                return filterResult;
            case 1:
                BossShareFundsViewModel viewModel = (BossShareFundsViewModel) this.target;
                TopUp item = (TopUp) obj;
                Single single;
                // With autoRefresh on, the idling counter is decremented, a TaskRunnable is posted
                // to the main thread, and the share message is sent to the selected contact before
                // the top-up is emitted. With it off, the top-up is emitted at once.
                if (viewModel.autoRefresh) {
                    EspressoIdlingResource.decrement(BossShareFundsViewModel.class.getName());
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable(viewModel, 1));
                    ChatController chatController = viewModel.contactStore;
                    Contact contact = viewModel.selectedContact.contact;
                    String shareMessage = viewModel.getShareMessage();
                    Objects.requireNonNull(chatController);
                    Completable completable;
                    // A missing contact, an empty userId or an empty message becomes an error
                    // completable instead of a send.
                    if (contact != null && !TextUtils.isEmpty(contact.userId) && !TextUtils.isEmpty(shareMessage)) {
                        ConversationController conversationsHelper = chatController.conversationsHelper;
                        Objects.requireNonNull(conversationsHelper);
                        String str = contact.userId;
                        // An existing conversation with the user is looked up first. switchIfEmpty
                        // creates a one-person conversation only when none is found, and the
                        // message is then sent in it.
                        Observable observable = Single.fromCallable(new ConversationLookup(conversationsHelper, str)).toObservable().flatMap(ConversationMappers.flatten);
                        ArrayList<Contact> arrayList = new ArrayList<>();
                        arrayList.add(contact);
                        completable = observable.switchIfEmpty(conversationsHelper.createConversation(arrayList, null, null, null).toObservable())
                                .flatMapCompletable(new SendMessageFunction(chatController, shareMessage));
                    } else {
                        Throwable th = new Throwable("sendMessageToContact Invalid contact or body!");
                        completable = Completable.error(th);
                    }
                    // onErrorComplete turns any send failure, including the invalid-contact error,
                    // into completion, so the Single emits the top-up whether the send succeeds or
                    // fails.
                    single = completable.onErrorComplete().toSingle(Functions.justCallable(item));
                } else {
                    // Fails with "item is null" when the top-up is null on this path.
                    Objects.requireNonNull(item, "item is null");
                    single = new JustSingle<>(item);
                }
                return single;
            case 2:
                PurchaseErrorMapper purchaseErrorMapper = (PurchaseErrorMapper) this.target;
                Throwable exception = (Throwable) obj;
                Objects.requireNonNull(purchaseErrorMapper);
                // For an HTTP error whose body parses to a status, the error is replaced by a
                // calling-plan purchase exception carrying that status. A parse failure throws
                // IOException out of apply.
                if (exception instanceof HttpException) {
                    ResponseBody responseBody = ((HttpException) exception).response().errorBody();
                    if (responseBody != null) {
                        GenericStatus fromJson = purchaseErrorMapper.statusAdapter.fromJson(responseBody.source());
                        if (fromJson != null) {
                            CallingPlanPurchaseResponse.CallingPlanPurchaseException purchaseException =
                                    new CallingPlanPurchaseResponse.CallingPlanPurchaseException(fromJson.getStatus());
                            RxFunctions.ErrorHolder<Object> fulfillmentException = new RxFunctions.ErrorHolder<>(purchaseException);
                            return new ErrorSingle<>(fulfillmentException);
                        }
                    }
                }
                // Non-HTTP errors, and HTTP errors without a body or a parsed status, are passed
                // on unchanged in an error Single.
                Objects.requireNonNull(exception, "exception is null");
                RxFunctions.ErrorHolder<Object> error = new RxFunctions.ErrorHolder<>(exception);
                return new ErrorSingle<>(error);
            default:
                String userId = (String) this.target;
                ConversationController.ItemCache it = (ConversationController.ItemCache) obj;
                // getAll must return an ArrayList. The first entry that has a contact and whose
                // user id equals userId is returned; with no match, a new empty DisplayDetails is
                // returned instead of null.
                Iterator iterator = ((ArrayList) it.getAll()).iterator();
                while (iterator.hasNext()) {
                    DisplayDetails otherDetails = (DisplayDetails) iterator.next();
                    if (otherDetails.contact != null && otherDetails.getUserId().equals(userId)) {
                        return otherDetails;
                    }
                }
                return new DisplayDetails();
        }
    }
}
