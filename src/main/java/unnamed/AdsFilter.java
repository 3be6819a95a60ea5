/*
 * Filters an ads response in place as an Rx mapping step. Expired or invalid ads are removed and
 * each remaining ad gets a font family. A separate helper caps a TextView's width.
 */
package unnamed;

import android.widget.TextView;

import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.ads.models.AdsModel;

import io.reactivex.functions.Function;

import java.util.Iterator;

public final class AdsFilter implements Function {

    public static final AdsFilter INSTANCE = new AdsFilter();

    /**
     * The maximum width is the screen width minus totalWidth converted by AppFonts.toPixels. For
     * example, a 1080-pixel screen with a value that converts to 120 pixels gives 960.
     */
    public static void limitWidth(final float totalWidth, final int screenWidth, final TextView textView) {
        textView.setMaxWidth(screenWidth - AppFonts.toPixels(totalWidth));
    }

    @Override
    public Object apply(final Object o) {
        final AdsModel adsModel = (AdsModel) o;
        if (!adsModel.getAds().isEmpty()) {
            // The time is read once, so every ad is checked for expiry against the same instant.
            long now = System.currentTimeMillis();

            final Iterator<AdModel> iterator = adsModel.getAds().iterator();

            while (iterator.hasNext()) {
                final AdModel ad = iterator.next();

                if (ad.isExpired(now) || !ad.validate()) {
                    // Removal goes through the iterator, which changes the model's own ads list,
                    // and the same model instance is returned.
                    iterator.remove();
                } else {
                    ad.setCustomFontFamily("TTNormsPro");
                }
            }
        }
        return adsModel;
    }

}
