/*
 * Maps a list of call-history responses to an Observable that emits one list of contact entries.
 * Each response with a non-null callee id gets the first emission of the repository's contact
 * lookup, mapped by a ContactEntryMapper built from includeAll. Responses without a callee id are
 * skipped. The per-contact sources are concatenated, so the entries keep the order of the
 * responses.
 */
package unnamed;

import com.obnezo.sdk.data.CallHistoryResponse;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.single.SingleToObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CallHistoryContactsMapper implements Function {

    public final CallHistoryRepository repository;
    public final boolean includeAll;

    public  CallHistoryContactsMapper(CallHistoryRepository repository, boolean includeAll) {
        this.repository = repository;
        this.includeAll = includeAll;
    }

    @Override
    public final Object apply(Object input) {
        CallHistoryRepository repository = this.repository;
        boolean includeAll = this.includeAll;
        List list = (List) input;
        Objects.requireNonNull(repository);
        list.size();
        ArrayList sources = new ArrayList<>();
        for (CallHistoryResponse response : (List<CallHistoryResponse>) list) {
            String calleeId = response.calleeId;
            if (calleeId != null) {
                // Looks up the callee, falling back to empty details when none is emitted.
                Single single = repository.conversations.observeContact(calleeId).first(new DisplayDetails());
                ContactEntryMapper mapper = new ContactEntryMapper(includeAll);
                Objects.requireNonNull(single);
                MappedSingle mapped = new MappedSingle<>(single, mapper);
                // Uses the fused observable when the wrapper supports it; otherwise it wraps the
                // Single in a SingleToObservable.
                sources.add((Object) mapped instanceof FuseToObservable ? ((FuseToObservable) (Object) mapped).fuseToObservable() : new SingleToObservable(mapped));
            }
        }
        // An empty input, or one in which every callee id is null, yields an Observable that emits
        // an empty list.
        return Observable.concat(sources).toList().toObservable();
    }
}
