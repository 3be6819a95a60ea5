/*
 * RxJava mapping step that first pushes each incoming list to a BehaviorSubject and then returns a
 * Single. For an empty list it asks the repository for called countries, passing that empty list
 * along. For a non-empty list it emits a fresh empty ArrayList.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class EmptyListFunction implements Function {
    public final CallHistoryRepository repository;
    public final BehaviorSubject subject;

    public EmptyListFunction(CallHistoryRepository callHistoryRepository, BehaviorSubject listSubject) {
        this.repository = callHistoryRepository;
        this.subject = listSubject;
    }

    @Override
    public final Object apply(Object obj) {
        CallHistoryRepository repository = this.repository;
        BehaviorSubject subject = this.subject;
        List list = (List) obj;
        // A null repository throws NullPointerException here, before the subject receives the
        // list.
        Objects.requireNonNull(repository);
        // Emission precedes the branch, so subject subscribers see every list, empty or not,
        // whatever the returned Single later does.
        subject.onNext(list);
        Single single;
        if (list.isEmpty()) {
            single = repository.fetchCalledCountries(list);
        } else {
            ArrayList emptyList = new ArrayList<>();
            single = Single.just(emptyList);
        }
        return single;
    }
}
