package unnamed;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDestination;

import io.reactivex.functions.Predicate;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Passes the calling plans the plan search (filter code 7) matches: a plan whose title, or the name of
 * one of its countries in the given language, matches includePattern (the query at a word's start);
 * or, for a typed number, one of whose countries' calling code matches excludePattern.
 */
public final class ContactFilter implements Predicate<Object> {
    public final ContactRepository repository;
    public final String language;
    public final Locale locale;
    public final Pattern includePattern;
    public final Pattern excludePattern;

    public ContactFilter(ContactRepository repository, String language, Locale locale, Pattern includePattern, Pattern excludePattern) {
        this.repository = repository;
        this.language = language;
        this.locale = locale;
        this.includePattern = includePattern;
        this.excludePattern = excludePattern;
    }

    @Override
    public boolean test(Object item) {
        CallingPlan plan = (CallingPlan) item;
        if (includePattern.matcher(plan.getTitle()).find()) {
            return true;
        }
        for (CallingPlanDestination destination : plan.getCallingPlanDetail().getDestinations()) {
            String code = destination.getCountryCode();
            if (code != null && (includePattern.matcher(new Locale(language, code).getDisplayCountry(locale)).find()
                    || excludePattern != null && excludePattern.matcher(
                            String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(code))).find())) {
                return true;
            }
        }
        return false;
    }
}
