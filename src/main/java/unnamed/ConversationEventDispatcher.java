/*
 * Translates numbered result callbacks into calls on every chat listener held by the manager. Each
 * method code picks one listener callback and the params keys it reads; codes without a case are
 * ignored. Dispatch holds the manager's monitor, so code that changes manager.listeners under that
 * same lock cannot interleave with a dispatch.
 */
package unnamed;

import com.obnezo.sdk.data.TypingData;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ConversationEventDispatcher implements MapEventListener {
  public final ConversationManager manager;

  public ConversationEventDispatcher(ConversationManager manager) {
    this.manager = manager;
  }

  @Override
  public void onResult(int method, HashMap<String, Object> params) {
    // Locking the manager keeps the listener list steady for the whole iteration below.
    synchronized (manager) {
      Iterator<ChatEventListener> iter = manager.listeners.iterator();
      switch (method) {
        case 8:
          while (iter.hasNext())
            iter.next().onMessageStatusChanged(
                (String)params.get("conversationid"),
                (String)params.get("messageid"),
                (ChatMessage.ChatMessageStatus)params.get("status"));
          break;
        case 14:
          String conversationId = (String)params.get("conversationid");
          String userId = (String)params.get("userid");
          // Unboxing a missing "readupto" throws NullPointerException before any listener is
          // called; the three values are read once so every listener receives the same ones.
          long readUpTo = (Long)params.get("readupto");
          while (iter.hasNext())
            iter.next().onMessageDelivered(conversationId, userId, readUpTo);
          break;
        case 7:
          // The temporary id is passed with the new message, linking a locally created message to
          // its received form.
          while (iter.hasNext())
            iter.next().onMessageReceived(
                (String)params.get("tmpmessageid"),
                (ChatMessage)params.get("newmessage"));
          break;
        case 5:
          while (iter.hasNext())
            iter.next().onMessagesLoaded(
                (String)params.get("conversationid"),
                (List<ChatMessage>)params.get("messages"));
          break;
        case 6:
          // A single message is wrapped in a one-element list so listeners handle it through the
          // same onMessagesLoaded call as the bulk case 5; the one list instance is shared by all
          // listeners.
          ArrayList<ChatMessage> messages =
              new ArrayList<>(1);
          ChatMessage msg = (ChatMessage)params.get("message");
          messages.add(msg);
          while (iter.hasNext())
            iter.next().onMessagesLoaded(msg.conversationId, messages);
          break;
        case 15:
          while (iter.hasNext())
            iter.next().onConversationsLoaded(
                (List<Conversation>)params.get("conversations"));
          break;
        case 9:
          while (iter.hasNext())
            iter.next().onParticipantsChanged(
                (String)params.get("conversationid"),
                (List<String>)params.get("messageids"));
          break;
        case 10:
          ArrayList<String> messageid =
              new ArrayList<>(1);
          messageid.add((String)params.get("messageid"));
          while (iter.hasNext())
            iter.next().onParticipantsChanged(
                (String)params.get("conversationid"), messageid);
          break;
        case 2:
          while (iter.hasNext())
            iter.next().onConversationRemoved(
                (String)params.get("conversationid"));
          break;
        case 1:
          while (iter.hasNext())
            iter.next().onConversationUpdated(
                (Conversation)params.get("conversation"));
          break;
        case 16:
          while (iter.hasNext())
            iter.next().onTypingChanged(
                (String)params.get("conversationid"),
                (List<TypingData>)params.get("typingdata"));
          break;
      }
    }
  }
}
