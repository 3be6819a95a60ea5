package unnamed;

import io.reactivex.functions.Consumer;

/**
 * A failed landing lookup after sign-in: the error is logged and the user lands on the dialpad,
 * the landing used whenever no configured one is available.
 */
public final class LandingErrorHandler implements Consumer<Throwable> {
    public final PhoneVerificationViewModel owner;

    public LandingErrorHandler(PhoneVerificationViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Throwable error) {
        Logger.error(error, "landing lookup failed");
        owner.handleLanding(new LandingInfo(com.obnezo.app.login.InitialLandingEnum.HOME_DIALPAD_SCREEN, null, false));
    }
}
