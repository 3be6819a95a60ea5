/*
 * Turns a stream of collections into a single list of the elements that pass a ContactFilter. The
 * filter is built from a contact repository, a query, a locale, and include and exclude patterns.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.ObservableTransformer;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * A transformer that flattens the source items, filters them and emits the result as a list.
 */
public final class SearchFilterTransformer implements ObservableTransformer {
    public final ContactRepository dataSource;
    public final String query;
    public final Locale locale;
    public final Pattern includePattern;
    public final Pattern excludePattern;

    public SearchFilterTransformer(ContactRepository dataSource, String query, Locale locale, Pattern includePattern, Pattern excludePattern) {
        this.dataSource = dataSource;
        this.query = query;
        this.locale = locale;
        this.includePattern = includePattern;
        this.excludePattern = excludePattern;
    }

    @Override
    public final ObservableSource apply(Observable observable) {
        ContactRepository dataSource = this.dataSource;
        String query = this.query;
        Locale locale = this.locale;
        Pattern includePattern = this.includePattern;
        Pattern excludePattern = this.excludePattern;
        // This is checked when apply runs, so a missing repository fails with a
        // NullPointerException before anything is subscribed.
        Objects.requireNonNull(dataSource);
        // Each source item must be Iterable. toList emits a single list only after the source
        // completes, and an empty source yields an empty list.
        return observable.flatMapIterable(Functions.identity()).filter(new ContactFilter(dataSource, query, locale, includePattern, excludePattern)).toList().toObservable();
    }
}
