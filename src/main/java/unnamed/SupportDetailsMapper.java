/*
 * Groups three helpers. As a Function it extracts the support details from an InitTopUp response.
 * Its static methods start a fragment transaction with custom enter and exit animations, or append
 * a temporal field's string form to a string.
 */
package unnamed;

import androidx.fragment.app.FragmentTransaction;

import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.functions.Function;

import org.threeten.bp.temporal.TemporalField;

public final class SupportDetailsMapper implements Function {

    /**
     * One shared instance, since apply keeps no state.
     */
    public static final SupportDetailsMapper INSTANCE = new SupportDetailsMapper();

    public static FragmentTransaction beginAnimatedTransaction(BaseActivity activity, int enter, int exit) {
        return activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit);
    }

    public static String concatField(String str, TemporalField temporalField) {
        return str + temporalField;
    }

    @Override
    public final Object apply(Object obj) {
        return ((InitTopUp) obj).getSupportDetails();
    }
}
