package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.mw.MagicWordsGetApi;
import com.obnezo.app.mw.MagicWordsModifyingApi;

/**
 * The session's magic-words binding: the messaging preferences, the magic-words search and query
 * APIs and the magic-words config the session graph hands it. Only the session graph builds it
 * (for ConversationActionsManager); nothing in the tree calls members of its own.
 */
public class MagicWordsActivator {
    public final SharedPreferences preferences;
    public final MagicWordsGetApi getApi;
    public final MagicWordsModifyingApi modifyingApi;
    public final String config;

    public MagicWordsActivator(SharedPreferences preferences, MagicWordsGetApi getApi,
            MagicWordsModifyingApi modifyingApi, String config) {
        this.preferences = preferences;
        this.getApi = getApi;
        this.modifyingApi = modifyingApi;
        this.config = config;
    }
}
