/*
 * An ApiError fixed to code 18013 and the language-not-enabled message resource.
 */
package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class LanguageNotEnabledException extends ApiError {
    public LanguageNotEnabledException() {
        super(18013, R.string.mobilisten_article_categories_language_not_enabled);
    }
}
