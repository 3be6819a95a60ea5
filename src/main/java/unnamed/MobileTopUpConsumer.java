package unnamed;

import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;

import io.reactivex.functions.Consumer;

/** Keeps the answer of a successful mobile top-up for the screens that show its outcome. */
public final class MobileTopUpConsumer implements Consumer<MobileTopUpResponse> {
    public final FundsTopUpViewModel2 repository;

    public MobileTopUpConsumer(FundsTopUpViewModel2 repository) {
        this.repository = repository;
    }

    @Override
    public void accept(MobileTopUpResponse response) {
        repository.topUpResponse = response;
    }
}
