/*
 * Holds a context and a storage key as a Component2.Factory; the fields are set only in the
 * constructor.
 */
package unnamed;

import android.content.Context;

public class ContextConfig implements Component2.Factory {
    public final Context context;
    public final String storageKey;
    
    public ContextConfig(Context context, String storageKey) {
        this.context = context;
        this.storageKey = storageKey;
    }
}
