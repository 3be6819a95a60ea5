package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Application-level module of the migration steps that MigrationController runs after an update.
 */
public final class ChatSessionModule {

    /**
     * The steps, in the order they run. The list is mutable: MigrationController drops the steps
     * that do not apply.
     */
    public List<ChatSessionActions> provideChatSessionActions(ChatSessionActions mobileNumberVerifier) {
        List<ChatSessionActions> actions = new ArrayList<>();
        actions.add(mobileNumberVerifier);
        return actions;
    }
}
