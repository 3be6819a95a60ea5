package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlans;

import io.reactivex.functions.Function;

/** The calling plans the search looks in, as one list: active, then available, then not purchasable (PlanListMapper). */
public final class CatalogItemsMapper implements Function<CallingPlans, Object> {
    public static final CatalogItemsMapper INSTANCE = new CatalogItemsMapper();

    @Override
    public Object apply(CallingPlans plans) {
        return PlanListMapper.PLANS_TO_LIST.apply(plans);
    }
}
