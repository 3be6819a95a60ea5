/*
 * Adapts a Kotlin two-argument callback of an Integer code and a String message to the listener's
 * onFailure, returning Unit as Kotlin's Function2 expects.
 */
package unnamed;

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OpenResourceCallback implements Function2 {

    public final OpenResourceListener listener;

    public OpenResourceCallback(OpenResourceListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The arguments must be an Integer and then a String, or these casts throw.
        Integer code = (Integer) p1;
        String message = (String) p2;
        listener.onFailure(code, message);
        return Unit.INSTANCE;
    }

}
