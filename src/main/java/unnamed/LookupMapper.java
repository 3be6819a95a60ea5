/*
 * Maps a key string to a stream of at most one (key, CallingRate) pair. The rate comes from the
 * first value that the calling-rate subject yields after RateLookup maps it.
 */
package unnamed;

import android.util.Pair;

import com.obnezo.app.payment.common.CallingRate;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class LookupMapper implements Function<String, ObservableSource<Pair<String, CallingRate>>> {
    public final ContactDetailViewModel presenter;

    public LookupMapper(ContactDetailViewModel contactDetailViewModel) {
        this.presenter = contactDetailViewModel;
    }

    @Override
    public final ObservableSource<Pair<String, CallingRate>> apply(String obj) {
        ContactDetailViewModel presenter = this.presenter;
        String key = obj;
        CallingRateCalculator cache = presenter.callViewModel.callingRateController;
        // take(1) ends the stream after one rate, so later updates to ratesSubject are not
        // delivered. Pairing the key with the rate keeps results for different keys
        // distinguishable.
        return cache.ratesSubject.map(new RateLookup(cache, key, null)).take(1L)
                .map(rate -> new Pair<>(key, (CallingRate) rate));
    }
}
