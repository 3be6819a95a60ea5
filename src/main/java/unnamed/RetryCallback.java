package unnamed;

import com.obnezo.sdk.data.CalledCountry;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Handles the called countries fetched from the server: a list that differs from the cached one is
 * saved (kind 1), and the fetched list is passed on.
 */
public final class RetryCallback implements Function<List<CalledCountry>, List<CalledCountry>> {

    public final CallHistoryRepository repository;
    public final List<CalledCountry> cached;
    public final int kind;

    public RetryCallback(CallHistoryRepository repository, List<CalledCountry> cached, int kind) {
        this.repository = repository;
        this.cached = cached;
        this.kind = kind;
    }

    @Override
    public List<CalledCountry> apply(List<CalledCountry> fetched) {
        if (kind == 1 && (cached == null || !cached.equals(fetched))) {
            repository.saveCalledCountries(fetched);
        }
        return fetched;
    }
}
