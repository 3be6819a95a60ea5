/*
 * API error with code -1 and the message-sending-failed string resource.
 */
package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class SendingFailedMessage extends ApiError {
   public SendingFailedMessage() {
      super(-1, R.string.mobilisten_message_sending_failed);
   }
}
