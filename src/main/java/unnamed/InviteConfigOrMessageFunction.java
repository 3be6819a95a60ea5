/*
 * Function with two modes picked by an int. Mode 0 maps an error to a Single holding an empty
 * invite-friend config response. Any other mode checks whether a message list holds at least one
 * text message or a non-calling-event attachment. The two shared instances cover both modes.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;

import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public final class InviteConfigOrMessageFunction implements Function {
    public static final InviteConfigOrMessageFunction HAS_NON_CALL_MESSAGES = new InviteConfigOrMessageFunction(1);
    public static final InviteConfigOrMessageFunction INVITE_CONFIG_MAPPER = new InviteConfigOrMessageFunction(0);
    public final int mode;

    public InviteConfigOrMessageFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                // The error is not inspected, so any throwable yields the same default response.
                Throwable th = (Throwable) obj;
                InviteFriendConfigResponse inviteFriendConfigResponse = new InviteFriendConfigResponse();
                return new JustSingle<>(inviteFriendConfigResponse);
            default:
                List<ChatMessage> list = (List) obj;
                List<ChatMessage.MessageType> list2 = ChatController.MESSAGE_TYPES;
                Iterator<ChatMessage> it = list.iterator();
                Boolean boolValueOf = Boolean.FALSE;
                while (true) {
                    if (it.hasNext()) {
                        ChatMessage next = it.next();
                        // A TEXT message returns true at once and ends the scan.
                        if (ChatMessage.MessageType.TEXT.equals(next.type)) {
                            return Boolean.TRUE;
                        }
                        if (ChatMessage.MessageType.ATTACHMENT.equals(next.type)) {
                            MessageAttachment messageAttachment = next.attachment;
                            // An attachment counts only when it and its content type are present
                            // and the content type's type string differs from the calling-event
                            // value. A calling-event attachment is skipped, and any other type
                            // value returns true. Message types other than TEXT and ATTACHMENT are
                            // skipped.
                            if (messageAttachment != null && messageAttachment.contentType != null && !MessageAttachment.AttachmentType.CALLING_EVENT.getValue().equals(next.attachment.contentType.getStringValue("type"))) {
                                return Boolean.TRUE;
                            }
                        }
                    } else {
                        // Reached when the list is used up; an empty list gives false.
                        return boolValueOf;
                    }
                }
        }
    }
}
