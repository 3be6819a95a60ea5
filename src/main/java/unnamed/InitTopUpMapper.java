/*
 * RxJava Function with two shared modes. Mode 0 maps an InitTopUp to a Boolean of its
 * auto-recharge flag. Any other mode returns the input unchanged.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.functions.Function;

public final class InitTopUpMapper implements Function {
    public static final InitTopUpMapper IDENTITY = new InitTopUpMapper(1);
    public static final InitTopUpMapper AUTO_RECHARGE_ENABLED = new InitTopUpMapper(0);
    public final int mode;

    public InitTopUpMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object v) {
        switch (this.mode) {
            case 0:
                // In mode 0, an input that is not an InitTopUp throws ClassCastException.
                return Boolean.valueOf(((InitTopUp) v).isAutoRechargeEnabled());
            default:
                return v;
        }
    }
}
