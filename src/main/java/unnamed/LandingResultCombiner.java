package unnamed;

import io.reactivex.functions.BiFunction;

/**
 * Joins the chosen landing with the phone-number lookup, which only has to finish (or fail)
 * first; the landing itself is passed on unchanged.
 */
public final class LandingResultCombiner implements BiFunction<LandingInfo, Boolean, LandingInfo> {
    public static final LandingResultCombiner INSTANCE = new LandingResultCombiner();

    @Override
    public LandingInfo apply(LandingInfo landing, Boolean phoneNumberLoaded) {
        return landing;
    }
}
