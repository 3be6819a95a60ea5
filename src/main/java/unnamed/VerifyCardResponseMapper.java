package unnamed;

import com.obnezo.app.payment.common.response.VerifyCardResponse;

import io.reactivex.functions.Function;

import java.util.Objects;

/**
 * Passes on the answer of a card verification. The screens branch on its status ("success",
 * "pending_3ds", anything else fails), so an answer without a status ends the chain with an error
 * that reaches their onError instead of failing inside onSuccess.
 */
public final class VerifyCardResponseMapper implements Function<VerifyCardResponse, VerifyCardResponse> {
    public static final VerifyCardResponseMapper INSTANCE = new VerifyCardResponseMapper();

    @Override
    public VerifyCardResponse apply(VerifyCardResponse response) {
        Objects.requireNonNull(response.getStatus(), "verify card response without status");
        return response;
    }
}
