/*
 * Turns a calling plan into an Observable of its detail, fetched from the content API by the
 * plan's content URL and paired with the plan through PlanMapper.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDetail;

import io.reactivex.functions.Function;

public final class CallingPlanDetailMapper implements Function {
  public final PurchaseErrorMapper repository;

  @Override
  public final Object apply(Object object) {
    final PurchaseErrorMapper callingPlanRepository = this.repository;
    final CallingPlan callingPlan = (CallingPlan) object;

    // Runs on the computation scheduler. Because of onErrorReturnItem, a failed request emits the
    // empty calling plan detail instead of an error. toObservable lets callers flatMap the result
    // into an Observable chain.
    return ServiceFactory2.subscribeQuietly(callingPlanRepository.contentApi.getCallingPlanDetail(callingPlan.getContentUrl())).subscribeOn(AppSchedulers.computationScheduler).onErrorReturnItem(CallingPlanDetail.getEmptyCallingPlanDetail()).map(new PlanMapper(callingPlan, 1)).toObservable();
  }

  public CallingPlanDetailMapper(PurchaseErrorMapper callingPlanRepository) {
    this.repository = callingPlanRepository;
  }
}
