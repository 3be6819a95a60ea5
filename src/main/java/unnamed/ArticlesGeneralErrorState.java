/*
 * An ApiError preset with code -1 and the general articles error string.
 */
package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class ArticlesGeneralErrorState extends ApiError {
    public ArticlesGeneralErrorState() {
        super(-1, R.string.mobilisten_articles_general_error);
    }
}
