package unnamed;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.video.ColorInfo;

import io.reactivex.functions.Predicate;

/**
 * One class fills three callback roles. Each constant is meant for one role, but all instances
 * behave identically. (An AppLovin ad-response mapping lambda that the shrinker had merged in here
 * stays with its SDK.)
 */
public final class CallbackSingletons2 implements Bundleable.Creator, Predicate {
    public static final CallbackSingletons2 PREDICATE = new CallbackSingletons2();
    public static final CallbackSingletons2 FUNCTION = new CallbackSingletons2();
    public static final CallbackSingletons2 CREATOR = new CallbackSingletons2();

    @Override
    public boolean test(Object selectApi) {
        // Throws ClassCastException for anything other than a DeepLinkResult; true for funding routes.
        return ((DeepLinkResult) selectApi).isHome();
    }

    /**
     * Example: f=0.0f (bits 0), i=5, i2=31 gives 155. Overflow wraps silently.
     */
    public static int combineHash(float f, int i, int i2) {
        return (Float.floatToIntBits(f) + i) * i2;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return ColorInfo.CREATOR.fromBundle(bundle);
    }
}
