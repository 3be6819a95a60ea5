/*
 * Loads time-zone rules for ThreeTenBP from a named app asset and registers them as a zone rules
 * provider.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AssetZoneRulesInitializer extends ZoneRulesInitializer {

    public final Context context;
    public final String assetName;

    public AssetZoneRulesInitializer(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    public void initializeProviders() {
        InputStream is = null;
        TzdbZoneRulesProvider tzdbProvider;
        try {
            is = context.getAssets().open(assetName);
            tzdbProvider = new TzdbZoneRulesProvider(is);
        } catch (IOException e) {
            // A missing or unreadable asset is fatal: the IOException is rethrown unchecked, so
            // zone setup cannot go on without rules.
            throw new IllegalStateException(assetName + " missing from assets", e);
        } finally {
            // The stream is closed on both paths. A close failure is ignored, because by then the
            // provider is built or an error is already being thrown.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // don't care
                }
            }
        }
        ZoneRulesProvider.registerProvider(tzdbProvider);
    }
}
