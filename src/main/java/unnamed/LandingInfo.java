package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;
import com.obnezo.app.login.InitialLandingEnum;

/**
 * Where a signed-in user lands after start or login (HomeLandingFragment.loadInitialLanding): the
 * landing screen, the sign-up promo to show for SIGN_UP_PROMO_SCREEN, and whether that promo has
 * been shown already.
 */
public final class LandingInfo {
    @NonNull
    public final InitialLandingEnum screen;
    @Nullable
    public final SignUpPromoModel promoModel;
    public final boolean promoShown;

    public LandingInfo(@NonNull InitialLandingEnum screen, @Nullable SignUpPromoModel promoModel, boolean promoShown) {
        this.screen = screen;
        this.promoModel = promoModel;
        this.promoShown = promoShown;
    }
}
