/*
 * Maps an Rx value in one of two ways, chosen by kind. Kind 0 maps a Boolean to
 * EmptyCompletable.INSTANCE or NeverCompletable.neverInstance. Any other kind maps a list of
 * CalledCountry to the ISO code of its first entry.
 */
package unnamed;

import com.obnezo.sdk.data.CalledCountry;

import io.reactivex.functions.Function;

import java.util.List;

public final class ResultMapper3 implements Function<Object, Object> {
    public static final ResultMapper3 BOOLEAN_MAPPER = new ResultMapper3(0);
    public static final ResultMapper3 COUNTRY_CODE_MAPPER = new ResultMapper3(1);

    public final int kind;

    public ResultMapper3(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0: {
                // A null value throws NullPointerException when unboxed.
                boolean result = (Boolean) value;
                return result ? EmptyCompletable.INSTANCE : NeverCompletable.neverInstance ;
            }
            // Every kind other than 0 lands here. An empty list throws, which the Rx operator
            // calling apply turns into an error signal. For example, a list [X, Y] gives X's
            // countryIsoCode.
            default: {
                List<CalledCountry> calledCountries = (List<CalledCountry>) value;
                if (calledCountries.isEmpty())
                    throw new RuntimeException("no call history available");
                else
                    return calledCountries.get(0).countryIsoCode;
            }
        }
    }
}
