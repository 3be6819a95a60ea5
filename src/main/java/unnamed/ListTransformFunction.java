/*
 * RxJava mapping step that first pushes each incoming list to the subject and then maps the same
 * list to the repository's fetchCalledCountries result.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.Objects;

public final class ListTransformFunction implements Function {
    public final CallHistoryRepository transformer;
    public final BehaviorSubject subject;

    public final Object apply(Object o) {
        CallHistoryRepository repository = this.transformer;
        BehaviorSubject subject = this.subject;
        List list = (List) o;
        // Throws NullPointerException when no repository was given; the subject then never sees
        // the list.
        Objects.requireNonNull(repository);
        subject.onNext(list);
        return repository.fetchCalledCountries(list);
    }

    public ListTransformFunction(CallHistoryRepository transformer, BehaviorSubject subject) {
        this.transformer = transformer;
        this.subject = subject;
    }
}
