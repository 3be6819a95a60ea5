/*
 * RxJava function with one shared instance; for each input it builds a new
 * InviteFriendConfigResponse and returns it wrapped in a JustSingle.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;

import io.reactivex.functions.Function;

public final class InviteFriendConfigMapper implements Function {
    public static final InviteFriendConfigMapper instance = new InviteFriendConfigMapper();

    // Any error falls back to an empty config
    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // An input that is not a Throwable throws ClassCastException here.
        Throwable error = (Throwable) obj;
        InviteFriendConfigResponse inviteFriendConfigResponse = new InviteFriendConfigResponse();
        return new JustSingle<>(inviteFriendConfigResponse);
    }
}
