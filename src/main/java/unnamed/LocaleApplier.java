/*
 * Runnable that applies a language tag as the app's own locale through the platform LocaleManager,
 * without changing the device-wide language.
 */
package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

public class LocaleApplier implements Runnable {

    public final AppContext context;

    public final String languageTag;

    public LocaleApplier(AppContext context, String languageTag) {
        this.context = context;
        this.languageTag = languageTag;
    }

    @Override
    public void run() {
        // forLanguageTags accepts a comma-separated list of BCP 47 tags, so one string can give
        // several locales in order of preference.
        final LocaleList locales = LocaleList.forLanguageTags(languageTag);
        LocaleManager localeManager = context.androidContext.getSystemService(LocaleManager.class);
        localeManager.setApplicationLocales(locales);
    }
}
