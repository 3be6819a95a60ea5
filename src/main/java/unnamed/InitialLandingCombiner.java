package unnamed;

import android.text.TextUtils;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;
import com.obnezo.app.login.InitialLandingEnum;

import io.reactivex.functions.Function3;

/**
 * Chooses the first screen after sign-in (HomeLandingFragment.loadInitialLanding) from the
 * sign-up promo, the "first_page" config and whether the full Flutter UI is on: a loaded promo
 * wins, then "hub" (or the Flutter UI, which opens on its hub) lands on the hub, anything else on
 * the dial pad.
 */
public final class InitialLandingCombiner implements Function3<SignUpPromoModel, String, Boolean, LandingInfo> {
    public static final InitialLandingCombiner INSTANCE = new InitialLandingCombiner();

    @Override
    public LandingInfo apply(SignUpPromoModel promo, String firstPage, Boolean flutterUiEnabled) {
        // The promo mappers return an empty model ("", "") when there is nothing to show.
        if (promo != null && (!TextUtils.isEmpty(promo.getTitle()) || !TextUtils.isEmpty(promo.getDesc()))) {
            return new LandingInfo(InitialLandingEnum.SIGN_UP_PROMO_SCREEN, promo, false);
        }
        if (Boolean.TRUE.equals(flutterUiEnabled) || "hub".equalsIgnoreCase(firstPage)) {
            return new LandingInfo(InitialLandingEnum.HOME_HUB_SCREEN, null, false);
        }
        return new LandingInfo(InitialLandingEnum.HOME_DIALPAD_SCREEN, null, false);
    }
}
