package unnamed;

import android.text.TextUtils;

import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.ads.models.AdsModel;

import io.reactivex.functions.Function;

/**
 * Maps the "warmup" ads answer to the page the home screen warms up (WarmupFragmentCallback): the
 * url of the first ad that has one, or "" when none does (then no warmup page is added).
 */
public final class AdsResponseMapper implements Function<AdsModel, String> {
    public static final AdsResponseMapper INSTANCE = new AdsResponseMapper();

    @Override
    public String apply(AdsModel adsModel) {
        for (AdModel adModel : adsModel.getAds()) {
            if (!TextUtils.isEmpty(adModel.url)) {
                return adModel.url;
            }
        }
        return "";
    }
}
