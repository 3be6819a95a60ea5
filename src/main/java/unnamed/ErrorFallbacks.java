package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** Replacements for failed loads. */
public final class ErrorFallbacks {
    private ErrorFallbacks() {
    }

    /**
     * A failed invite-friend config becomes one empty config (invites disabled, no texts); the
     * error itself is dropped.
     */
    public static final Function<Throwable, ObservableSource<InviteFriendState>> INVITE_CONFIG =
            error -> Observable.just(new InviteFriendState());
}
