package unnamed;

import android.text.TextUtils;

import io.reactivex.functions.Predicate;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Passes the entries matching the search: names against includePattern and numbers against
 * excludePattern as RegexFilterPredicate does; without a name pattern, a name containing the query
 * (compared in the given locale, ignoring case) passes.
 */
public final class ContactFilter implements Predicate<Object> {
    public final ContactRepository repository;
    public final String query;
    public final Locale locale;
    public final Pattern includePattern;
    public final Pattern excludePattern;

    public ContactFilter(ContactRepository repository, String query, Locale locale, Pattern includePattern, Pattern excludePattern) {
        this.repository = repository;
        this.query = query;
        this.locale = locale;
        this.includePattern = includePattern;
        this.excludePattern = excludePattern;
    }

    @Override
    public boolean test(Object item) {
        if (includePattern != null) {
            return new RegexFilterPredicate(includePattern, excludePattern).test(item);
        }
        if (TextUtils.isEmpty(query)) {
            return true;
        }
        String name = ((DisplayDetails) item).getDisplayName();
        return name != null && name.toLowerCase(locale).contains(query.toLowerCase(locale));
    }
}
