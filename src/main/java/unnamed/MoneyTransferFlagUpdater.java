package unnamed;

import io.reactivex.functions.Function;

/**
 * Stores the "use_flutter_money_transfer" switch in the money flags and passes it on.
 */
public final class MoneyTransferFlagUpdater implements Function<Boolean, Boolean> {
    public final FlagHolder2 repository;

    public MoneyTransferFlagUpdater(FlagHolder2 repository) {
        this.repository = repository;
    }

    @Override
    public Boolean apply(Boolean enabled) {
        repository.sendMoneyEnabled = enabled;
        return enabled;
    }
}
