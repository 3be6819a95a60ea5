/*
 * Dispatcher shared by two Flutter plugin message channels and a view visitor. For onMessage,
 * index 0 routes the message to the local-auth API and any other index to the web-settings host
 * API. For run, target must instead be a Class array. Each instance therefore serves one role, and
 * using it in the other throws ClassCastException.
 */
package unnamed;

import android.view.View;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.localauth.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.util.ViewUtils;

public final class PluginMessageHandler implements BasicMessageChannel.MessageHandler, ViewUtils.ViewVisitor {
    public final int index;
    public final Object target;

    public PluginMessageHandler(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Only 0 selects the local-auth path; every other value goes to web settings.
        switch (this.index) {
            case 0:
                Messages.LocalAuthApi.b((Messages.LocalAuthApi) this.target, obj, reply);
                return;
            default:
                PigeonMessages.handleWebSettingsRequest((GeneratedAndroidWebView.WebSettingsHostApi) this.target, obj, reply);
                return;
        }
    }

    @Override
    public boolean run(View view) {
        // The index is ignored here; target is always cast to a Class array.
        return ViewUtils.b((Class[]) this.target, view);
    }
}
