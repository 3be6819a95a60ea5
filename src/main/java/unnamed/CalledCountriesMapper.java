/*
 * Maps a boolean flag to an asynchronous read of the stored called-countries list, run on the
 * repository's scheduler and then flat-mapped by one of two functions that both get the repository
 * and the subject.
 */
package unnamed;

import com.obnezo.sdk.data.CalledCountry;

import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

public final class CalledCountriesMapper implements Function {
    public final CallHistoryRepository store;
    public final BehaviorSubject ll;

    @Override
    public final Object apply(Object obj) {
        // True selects ListTransformFunction and false selects EmptyListFunction; the flag must be
        // a non-null Boolean since it is unboxed.
        return !((Boolean) obj).booleanValue() ? this.store.preferenceStore.getListAsync("called_countries_pref_key", CalledCountry.class).subscribeOn(this.store.scheduler).flatMap(new EmptyListFunction(this.store, this.ll)) : this.store.preferenceStore.getListAsync("called_countries_pref_key", CalledCountry.class).subscribeOn(this.store.scheduler).flatMap(new ListTransformFunction(this.store, this.ll));
    }

    public CalledCountriesMapper(CallHistoryRepository store, BehaviorSubject callback) {
        this.store = store;
        this.ll = callback;
    }
}
