package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Asks for the BR Club status once a running top-up data load has ended; the top-up data is only
 * waited for, the status always comes from its own request.
 */
public final class BrClubStatusMapper implements Function<InitTopUp, SingleSource<BrClubOptinStatusResponse>> {
    public final PaymentController controller;
    public final int kind;

    public BrClubStatusMapper(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public SingleSource<BrClubOptinStatusResponse> apply(InitTopUp ignored) {
        return ApiResponses.wrap(controller.paymentGetApi.getBrClubOptInStatus("android"));
    }
}
