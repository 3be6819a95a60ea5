package unnamed;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

import io.reactivex.functions.Function4;

/**
 * Builds the vista (magic words) page from its descriptor, the user id, the user's country and the
 * suggested (last called) countries. The same mapping as FlutterWebChromeMapper's Function4.
 */
public final class AccountInfoCombiner implements Function4<PoppersInstanceDescriptor, String, String, String, PoppersInstanceParcel> {
    public static final AccountInfoCombiner INSTANCE = new AccountInfoCombiner();

    @Override
    public PoppersInstanceParcel apply(PoppersInstanceDescriptor descriptor, String userId, String country, String suggestedCountries) {
        // The descriptor passed in is changed too, so it carries the user id.
        descriptor.userId = userId;
        return new PoppersInstanceParcel(descriptor, null,
                StringFormatter.format("section=vista&country=", country, "&suggestedCountries=", suggestedCountries), null, userId, 2, true);
    }
}
