package unnamed;

import com.obnezo.sdk.data.CalledCountry;

import io.reactivex.functions.Function;

public final class CalledCountriesMapper implements Function {
    public final CallHistoryRepository store;
    public final CalledCountriesCallback ll;

    @Override
    public final Object apply(Object obj) {
        return !((Boolean) obj).booleanValue() ? this.store.preferenceStore.c("called_countries_pref_key", CalledCountry.class).v(this.store.scheduler).h(new EmptyListFunction(this.store, this.ll)) : this.store.preferenceStore.c("called_countries_pref_key", CalledCountry.class).v(this.store.scheduler).h(new ListTransformFunction(this.store, this.ll));
    }

    public CalledCountriesMapper(CallHistoryRepository store, CalledCountriesCallback callback) {
        this.store = store;
        this.ll = callback;
    }
}
