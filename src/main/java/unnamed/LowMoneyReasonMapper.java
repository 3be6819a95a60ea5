/*
 * Maps an InitTopUp response to a LowMoneyReason for an RxJava chain. NO_CARD means a creditcard
 * method is offered but no card is stored. AR_OFF means a card is stored but auto-recharge is off.
 * Every other case is OTHER. Two static helpers build a string and a one-entry map.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.InitTopUpEmpty;
import com.obnezo.app.payment.common.response.PaymentMethod;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

public final class LowMoneyReasonMapper implements Function {

    public static final LowMoneyReasonMapper INSTANCE = new LowMoneyReasonMapper();

    @Override
    public Object apply(Object o) {
        // Input that is not an InitTopUp throws ClassCastException.
        InitTopUp initData = (InitTopUp) o;
        if (initData instanceof InitTopUpEmpty) {
            return PaymentController.LowMoneyReason.OTHER;
        }

        List<PaymentMethod> methods = initData.getMethods();
        if (methods == null || methods.isEmpty()) {
            return PaymentController.LowMoneyReason.OTHER;
        }

        boolean hasCreditCard = false;
        for (PaymentMethod item: methods) {
            // The match ignores case, so "CreditCard" counts. Calling equalsIgnoreCase on the
            // literal makes a null type compare false.
            if ("creditcard".equalsIgnoreCase(item.getType())) {
                hasCreditCard = true;
                break;
            }
        }
        if (!hasCreditCard) {
            return PaymentController.LowMoneyReason.OTHER;
        } else if (initData.getCreditCard() == null || initData.getCreditCard().isEmpty()) {
            return PaymentController.LowMoneyReason.NO_CARD;
        } else if(!initData.isAutoRechargeEnabled()) {
            return PaymentController.LowMoneyReason.AR_OFF;
        }
		return PaymentController.LowMoneyReason.OTHER;
    }

    public static String appendIntAndString(StringBuilder builder, int i, String s) {
        builder.append(i);
        builder.append(s);
        // Returns the builder's whole content, not just the appended part, and the builder keeps
        // the additions. Example: "a" with 5 and "x" gives "a5x".
        return builder.toString();
    }

    public static HashMap singletonHashMap(String key, String value) {
        // A new mutable map on every call, holding exactly one entry.
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }

}
