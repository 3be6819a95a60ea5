/*
 * Error-handling function that ignores the Throwable it receives and returns a Single emitting a
 * new default InviteFriendConfigResponse. A single shared instance is exposed as INSTANCE.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class InviteFriendConfigFallback implements Function {
    public static final InviteFriendConfigFallback INSTANCE = new InviteFriendConfigFallback();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        Throwable error = (Throwable) obj;
        InviteFriendConfigResponse response = new InviteFriendConfigResponse();
        return Single.just(response);
    }
}
