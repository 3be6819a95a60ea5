package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The name table shared by {@link OptimizedJsonReader} and {@link OptimizedJsonWriter}: the
 * generated adapters write and read JSON names and enum values by their index in it. Each entry is
 * the serialized name of a field or enum constant of the poppers data classes.
 */
final class OptimizedJsonNames {

    static final String[] NAMES = {
            "small",                 // 0  PoppersSize.SMALL
            "hidden",                // 1  PoppersTarget.HIDDEN
            "modifiedAt",            // 2  PoppersInstanceInfo.modifiedAt
            "creatorId",             // 3  PoppersInstanceInfo.creatorId
            "hub_search",            // 4  PoppersTarget.HUB_SEARCH
            "created_at",            // 5  PoppersAppDescriptor.createdAt
            "run",                   // 6  PoppersRunState.RUN
            "none",                  // 7  PoppersSize.NONE
            "full_screen_landscape", // 8  PoppersSize.FULLSCREEN_LANDSCAPE
            "createdAt",             // 9  PoppersInstanceInfo.createdAt
            "expired",               // 10 PoppersRunState.EXPIRED
            "tab",                   // 11 PoppersTarget.VISTA_TAB
            null,                    // 12 unused
            "id",                    // 13 id fields
            "state",                 // 14 PoppersInstanceInfo.state
            "conversation",          // 15 PoppersTarget.CONVERSATION
            "init",                  // 16 PoppersRunState.INIT
            "large",                 // 17 PoppersSize.LARGE
            "conversationId",        // 18 PoppersInstanceInfo.conversationId
            "drawer",                // 19 PoppersTarget.DRAWER
            "completed",             // 20 PoppersRunState.COMPLETED
            "url",                   // 21 PoppersAppDescriptor.url
            "init_size",             // 22 PoppersAppDescriptor.initSize
            "local_created_at",      // 23 PoppersAppDescriptor.localCreatedAt
            "name",                  // 24 PoppersAppDescriptor.name
            "window",                // 25 PoppersTarget.WINDOW
            "applicationId",         // 26 PoppersInstanceInfo.applicationId
            "full_screen",           // 27 PoppersSize.FULLSCREEN
    };

    static final Map<String, Integer> IDS = new HashMap<>();

    static {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i] != null) {
                IDS.put(NAMES[i], i);
            }
        }
    }

    private OptimizedJsonNames() {
    }

    /** The index of a name, or -1 for a name not in the table. */
    static int idOf(String name) {
        Integer id = IDS.get(name);
        return id != null ? id : -1;
    }
}
