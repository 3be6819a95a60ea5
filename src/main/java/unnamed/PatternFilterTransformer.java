/*
 * Turns a stream of collections into filtered lists: each emitted collection is flattened, a
 * RegexFilterPredicate built from the include and exclude patterns keeps or drops each item, and
 * the kept items are gathered into one list. Because toList waits for completion, the result emits
 * a single list only once the upstream completes, combining the items of every emission.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.ObservableTransformer;

import java.util.Objects;
import java.util.regex.Pattern;

public final class PatternFilterTransformer implements ObservableTransformer {
    public final ContactRepository mapper;
    public final Pattern includePattern;
    public final Pattern excludePattern;

    public PatternFilterTransformer(ContactRepository contactRepository, Pattern pattern, Pattern pattern2) {
        this.mapper = contactRepository;
        this.includePattern = pattern;
        this.excludePattern = pattern2;
    }

    @Override
    public final ObservableSource apply(Observable observable) {
        // Throws NullPointerException at apply time when the repository is null.
        Objects.requireNonNull(this.mapper);
        return observable.flatMapIterable(Functions.identity())
                .filter(new RegexFilterPredicate(this.includePattern, this.excludePattern))
                .toList()
                .toObservable();
    }
}
