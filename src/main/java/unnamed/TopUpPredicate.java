/*
 * Rx filter with two shared instances chosen by kind.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.InitTopUpEmpty;

import io.reactivex.functions.Predicate;

public final class TopUpPredicate implements Predicate {

    public static final TopUpPredicate remindersInstance = new TopUpPredicate(1);
    public static final TopUpPredicate instance = new TopUpPredicate(0);
    public final int kind;

    public TopUpPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object obj) {
        // Kind 0 passes any InitTopUp that is not an InitTopUpEmpty; any other kind treats the
        // input as a DeepLinkResult and passes only reminder links. Input of the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                // passes every top-up that is not the empty one
                return !(((InitTopUp) obj) instanceof InitTopUpEmpty);
            default:
                return ((DeepLinkResult) obj).isReminders();
        }
    }
}
