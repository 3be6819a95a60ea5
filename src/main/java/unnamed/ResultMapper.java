package unnamed;

import com.obnezo.sdk.data.User;

import io.reactivex.functions.Function;

import java.util.Locale;

/**
 * Maps the signed-in user to the upper-case ISO code of the user's country, "" when the user has
 * none; the card form decides from it whether it asks for a postal code.
 */
public final class ResultMapper implements Function<User, String> {
    public static final ResultMapper INSTANCE = new ResultMapper();

    @Override
    public String apply(User user) {
        String country = user.getCountryCode();
        return country == null ? "" : country.trim().toUpperCase(Locale.US);
    }
}
