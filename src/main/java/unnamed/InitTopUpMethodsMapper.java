/*
 * Ignores the emitted value and returns the captured InitTopUp after setting its methods to the
 * captured list. Every call changes and returns the same InitTopUp instance.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.functions.Function;

import java.util.List;

public final class InitTopUpMethodsMapper implements Function {
    public final InitTopUp initTopUp;
    public final List methods;

    public InitTopUpMethodsMapper(InitTopUp initTopUp, List list) {
        this.initTopUp = initTopUp;
        this.methods = list;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        this.initTopUp.setMethods(this.methods);
        return this.initTopUp;
    }
}
