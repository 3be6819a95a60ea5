/*
 * Forwards each Flutter channel message and its reply to one of two static handlers chosen by a
 * type code. Type 0 treats the stored api as a Messages.LocalAuthApi. Any other value treats it as
 * a GeneratedAndroidWebView.WebSettingsHostApi passed to PigeonMessages.handleWebSettingsRequest.
 * A mismatched api fails the cast.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.localauth.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class PigeonMessageHandler3 implements BasicMessageChannel.MessageHandler {
   public final int type;
   public final Object api;

   public PigeonMessageHandler3(Object api, int type) {
      this.type = type;
      this.api = api;
   }

   @Override
   public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
      switch(this.type) {
         case 0:
            Messages.LocalAuthApi.c((Messages.LocalAuthApi)this.api, message, reply);
            return;
         default:
            PigeonMessages.handleWebSettingsRequest((GeneratedAndroidWebView.WebSettingsHostApi)this.api, message, reply);
            return;
      }
   }
}
