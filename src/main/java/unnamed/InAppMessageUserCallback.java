/*
 * Adapts a Braze user lookup to a Kotlin function. onSuccess casts the value to BrazeUser and
 * passes it with the stored Function1 to the JavaScript interface's companion helper, while
 * onError just hands this callback to BrazeCallbacks.discardValue.
 */
package unnamed;

import com.braze.BrazeUser;
import com.braze.events.IValueCallback;
import com.braze.ui.inappmessage.jsinterface.InAppMessageUserJavascriptInterface;

import kotlin.jvm.functions.Function1;

public final class InAppMessageUserCallback implements IValueCallback {
    public final Function1 callback;

    public InAppMessageUserCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onError() {
        BrazeCallbacks.discardValue(this);
    }

    @Override
    public final void onSuccess(Object object) {
        Function1 function = this.callback;
        InAppMessageUserJavascriptInterface.Companion.a(function, (BrazeUser) object);
    }
}
