/*
 * Turns a ChatItemsHolder into the presenter's calling-plan list items. The holder's calling plans
 * and rejected rates go to SearchResultsBuilder.buildCallingPlanItems, together with the
 * presenter, its activity and three section header items built from localized strings.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

public final class CallingPlanSectionsMapper implements Function
{
    public final CallingPlanPresenter presenter;
    
    public CallingPlanSectionsMapper(final CallingPlanPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public final Object apply(final Object o) {
        final CallingPlanPresenter presenter = this.presenter;
        final ChatItemsHolder chatItemsHolder = (ChatItemsHolder)o;
        Objects.requireNonNull(presenter);
        final List<CallingPlan> callingPlans = chatItemsHolder.callingPlans;
        final List<CallingRateInfo> rateInfos = chatItemsHolder.rejectedRates;
        final BaseActivity activity = presenter.activity;
        final Boolean falseValue = Boolean.FALSE;
        // The headers use indexes 0, 1 and 2 for the active, suggested and all-plans sections, in
        // that order. Each also gets 0L and Boolean.FALSE as its remaining two arguments.
        return SearchResultsBuilder.buildCallingPlanItems(callingPlans, presenter, rateInfos, activity, new CallingPlanHeaderItem(activity.getString(net.synovo.um.android.bossrevapp.R.string.calling_plans_list_active_plans_section_header), 0, 0L, falseValue), new CallingPlanHeaderItem(activity.getString(net.synovo.um.android.bossrevapp.R.string.calling_plans_list_suggested_plans_section_header), 1, 0L, falseValue), new CallingPlanHeaderItem(activity.getString(net.synovo.um.android.bossrevapp.R.string.calling_plans_list_all_plans_section_header), 2, 0L, falseValue));
    }
}
