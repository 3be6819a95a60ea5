/*
 * RxJava mapping function whose behaviour depends on kind: 0 extracts the auto-recharge flag from
 * a top-up response, 1 merges a plans response into one list, and 2 extracts a call's last state.
 * Any other kind falls through to the last-state case.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlans;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.calling.model.CallDetail;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;

public final class FieldSelector implements Function {
	public final int kind;

	public static final FieldSelector AUTO_RECHARGE = new FieldSelector(0);
	public static final FieldSelector ALL_PLANS = new FieldSelector(1);
	public static final FieldSelector LAST_STATE = new FieldSelector(2);

	public FieldSelector(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object apply(Object t) {
		ArrayList activePlans;
		switch (this.kind) {
			case 0:
				return Boolean.valueOf(((InitTopUp) t).isAutoRechargeEnabled());
			case 1:
				CallingPlans plans = (CallingPlans) t;
				activePlans = new ArrayList<>();
				// The result lists active plans, then available plans, then disabled plans; for
				// example, 1, 2 and 0 plans give a 3-element list.
				activePlans.addAll(Arrays.asList(plans.getActivePlans()));
				activePlans.addAll(Arrays.asList(plans.getAvailablePlans()));
				activePlans.addAll(Arrays.asList(plans.getDisablePlans()));
				return activePlans;
			case 2:
			default:
				return ((CallDetail) t).getLastState();
		}
	}
}
