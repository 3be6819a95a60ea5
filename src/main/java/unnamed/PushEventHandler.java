/*
 * Runs on a looper as a MessagingHandler and ignores every message while the service is logged
 * out. Message 113 carries a push event as JSON under "int_pusheventjson"; PushEventParser turns
 * it into a PushEvent whose type picks the reaction, either a direct StorageHandler update or a
 * Bundle handed to the MessagingHandlers store for dispatch or posting. Messages 125 and 135 drive
 * a keep-alive loop in which runKeepAlive rechecks registration, refreshes the inbox when
 * lastRefreshMillis is over 30 seconds old and queues its next tick. lastRefreshMillis is shared
 * by both paths.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.PushEvent;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.data.VideoTranscodeData;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A handler for parsing and processing push events.
 */
public final class PushEventHandler extends MessagingHandler {

  /**
   * Time of the last parsed push event, keep-alive inbox refresh or keep-alive start; runKeepAlive
   * compares it with the current time to decide whether to refresh the inbox.
   */
  public long lastRefreshMillis;
  /**
   * Reused for every type 15 message body.
   */
  public MessageParser messageParser;

  public PushEventHandler(MessagingService service, MessagingHandlers store, Looper looper) {
    super(service, store, looper, "idtm_PushHandler");
    messageParser = new MessageParser();
  }

  @Override
  public void onStarted() {
  }

  @Override
  public void processMessage(Message msg) {
    if (!service.isLoggedIn()) {
      return;
    }
    switch (msg.what) {
      case 113:
        Bundle bundle = msg.getData();
        // A missing bundle or string yields null, and null or empty JSON is dropped before
        // parsing.
        String pushEventJson = bundle == null ? null : msg.getData().getString("int_pusheventjson");
        if (TextUtils.isEmpty(pushEventJson)) {
          break;
        }
        PushEvent pushEvent = null;
        if (!TextUtils.isEmpty(pushEventJson)) {
          try {
            // A JSONException leaves pushEvent null, so the event is dropped below without
            // touching lastRefreshMillis.
            pushEvent = new PushEventParser().parseEvent(pushEventJson);
          } catch (JSONException e) {
            e.toString();
          }
        }
        if (pushEvent == null) {
          break;
        }
        switch (pushEvent.type) {
          case 1:
          case 8: {
            String convId = pushEvent.getString("conversationid");
            String messageId = pushEvent.getString("messageid");
            long createdAt = pushEvent.getLong("createdat");
            // Types 1 and 8 share one path: the conversation id, message id and creation time are
            // posted as a conversation message event.
            store.postConvMessageEvent(convId, messageId, createdAt, 0);
            break;
          }
          case 2: {
            Bundle msgData = MessagingHandlers.withStrings(
                "int_convid", pushEvent.getString("conversationid"),
                "int_msgid", pushEvent.getString("messageid"));
            store.dispatchEvent(181, 0, msgData);
            break;
          }
          case 3: {
            Bundle convUpdate = MessagingHandlers.withStrings(
                "int_convid", pushEvent.getString("conversationid"),
                "int_userid", pushEvent.getString("userid"));
            store.dispatchEvent(176, 0, convUpdate);
            break;
          }
          case 4:
          case 7:
            store.postConvEvent(pushEvent.getString("conversationid"), 0);
            break;
          case 5: {
            String convId = pushEvent.getString("conversationid");
            String roomName = pushEvent.getString("conversationtopic");
            Uri avatarUri = pushEvent.getUri("avataruri");
            Bundle convUpdate = MessagingHandlers.withStrings(
                "int_convid", convId,
                "int_convtopic", roomName);
            convUpdate.putParcelable("int_convavataruri", avatarUri);
            store.dispatchEvent(177, 0, convUpdate);
            break;
          }
          case 6: {
            // Type 6 writes the SENT status straight to storage and dispatches nothing.
            AppEventRegistry.getStorage(service).updateMessageStatus(
                pushEvent.getString("conversationid"),
                pushEvent.getString("messageid"),
                ChatMessage.ChatMessageStatus.SENT);
            break;
          }
          case 9:
          case 17:
          case 24:
            // These types are accepted without action, yet still reset lastRefreshMillis after the
            // switch.
            break;
          case 10: {
            Bundle convUpdate = MessagingHandlers.withStrings(
                "int_convid", pushEvent.getString("conversationid"),
                "int_userid", service.sessionStore.getSessionId());
            store.dispatchEvent(176, 0, convUpdate);
            break;
          }
          case 11: {
            AppEventRegistry.getStorage(service).updateMessageStatus(
                pushEvent.getString("conversationid"),
                pushEvent.getString("messageid"),
                (ChatMessage.ChatMessageStatus) pushEvent.data.getSerializable("msgstatus"));
            break;
          }
          case 12: {
            String messageId = pushEvent.getString("messageid");
            String messageBody = pushEvent.getString("messagebody");
            String convId = pushEvent.getString("conversationid");
            boolean isAbbr = pushEvent.getBoolean("ismessagebodyabbr");
            Bundle msgData = MessagingHandlers.withStrings(
                "int_convid", convId,
                "int_msgid", messageId);
            msgData.putString("int_msgbody", messageBody);
            msgData.putBoolean("int_msgisabbr", isAbbr);
            // Attachment fields are added only when the push carries a content type.
            if (pushEvent.data.containsKey("contenttype")) {
              msgData.putString("int_contenttype", pushEvent.getString("contenttype"));
              msgData.putParcelable("int_uri", pushEvent.getUri("uri"));
              msgData.putParcelable("int_thumbnailuri", pushEvent.getUri("thumbnailuri"));
            }
            store.dispatchEvent(180, 0, msgData);
            break;
          }
          case 13: {
            String userId = pushEvent.getString("userid");
            String firstName = pushEvent.getString("firstname");
            String lastName = pushEvent.getString("lastname");
            Uri avatarUri = pushEvent.getUri("avataruri");
            String avatarColor = pushEvent.getString("color");
            // Each optional field is paired with a containsKey flag, so an absent field can be
            // told apart from one sent as null, empty, 0 or false; absent fields default to null,
            // 0 or false.
            boolean hasCapabilities = pushEvent.data.containsKey("capabilities");
            String capabilities = hasCapabilities ? pushEvent.getString("capabilities") : null;
            boolean isMsisdnUpdated = pushEvent.data.containsKey("msisdn");
            String msisdn = isMsisdnUpdated ? pushEvent.getString("msisdn") : null;
            boolean isEmailUpdated = pushEvent.data.containsKey("verified_email");
            String email = isEmailUpdated ? pushEvent.getString("verified_email") : null;
            boolean isDobUpdated = pushEvent.data.containsKey("dob");
            long dob = isDobUpdated ? pushEvent.getLong("dob") : 0;
            boolean isCountryUpdated = pushEvent.data.containsKey("country");
            String country = isCountryUpdated ? pushEvent.getString("country") : null;
            boolean isCallerIdBlockedUpdated = pushEvent.data.containsKey("calleridblocked");
            boolean isCallerIdBlocked = isCallerIdBlockedUpdated && pushEvent.data.getBoolean("calleridblocked", false);
            long modifiedAt = pushEvent.data.containsKey("modifiedat") ? pushEvent.getLong("modifiedat") : 0;
            boolean isB2bAccountIdUpdated = pushEvent.data.containsKey("b2baccountid");
            String b2bAccountId = isB2bAccountIdUpdated ? pushEvent.getString("b2baccountid") : null;
            Contact.Status status = Contact.Status.getStatus(pushEvent.getString("contactstatus"));
            StorageHandler storage = AppEventRegistry.getStorage(service);
            User appUser = storage.getUser();
            // Without a stored app user the event is dropped.
            if (appUser == null) {
              break;
            }
            // The current user's own details are posted as a user update
            if (appUser.id.equals(userId)) {
              Bundle userDetails = new Bundle();
              // First name and color are only sent when non-empty, whereas last name and avatar
              // Uri are always put, even as null.
              if (!TextUtils.isEmpty(firstName)) {
                userDetails.putString("int_firstname", firstName);
              }
              userDetails.putString("int_lastname", lastName);
              userDetails.putParcelable("int_avataruri", avatarUri);
              if (!TextUtils.isEmpty(avatarColor)) {
                userDetails.putString("int_color", avatarColor);
              }
              // For email we overwrite even if it is null
              if (isEmailUpdated) {
                userDetails.putString("int_verified_email", email);
              }
              if (isDobUpdated) {
                userDetails.putLong("int_dob", dob);
              }
              // For country we overwrite even if it is null
              if (isCountryUpdated) {
                userDetails.putString("int_country", country);
              }
              // Unlike email and country, an empty msisdn is never passed on.
              if (isMsisdnUpdated && !TextUtils.isEmpty(msisdn)) {
                userDetails.putString("int_msisdn", msisdn);
              }
              // For caller id we overwrite even if it is false
              if (isCallerIdBlockedUpdated) {
                userDetails.putBoolean("int_calleridblocked", isCallerIdBlocked);
              }
              // modifiedAt is always sent, as 0 when the push lacks it.
              userDetails.putLong("int_modifiedat", modifiedAt);
              if (isB2bAccountIdUpdated) {
                userDetails.putString("int_b2baccountid", b2bAccountId);
              }
              if (hasCapabilities) {
                userDetails.putString("int_capabilities", capabilities);
              }
              store.postUserEvent(162, 0, userDetails);
              break;
            }
            // It is another user
            Contact contact = storage.findContact(userId);
            // Pushes about users who are not stored contacts are ignored.
            if (contact == null) {
              break;
            }
            // The number from before the update is kept to detect and report a phone change.
            String oldPhone = contact.mobileNumber;
            // Keep the existing capabilities when the push carries none
            Set<Capability> capabilityList = new HashSet<>(contact.capabilities);
            // When the push has no capabilities, update receives a copy of the stored set rather
            // than the contact's own set.
            contact.update(firstName, lastName, avatarUri, avatarColor,
                hasCapabilities ? Capability.parseCapabilities(capabilities, true) : capabilityList);
            // The status is only set when the push carries a known one
            boolean isPhoneChanged = false;
            if (status != Contact.Status.UNKNOWN) {
              // A status change alone flags a phone change, so the stored number is reported even
              // if unchanged; for example CONFIRMED to DELETED with old number 111 reports [111].
              isPhoneChanged = status != contact.status;
              contact.status = status;
            }
            // A contact whose status, new or kept, is other than CONFIRMED loses the capabilities
            // that update just set.
            if (contact.status != Contact.Status.CONFIRMED) {
              contact.capabilities.clear();
            }
            // A deleted contact loses its phone number
            if (status == Contact.Status.DELETED) {
              // A deleted contact's number is cleared even when the push also carries an msisdn.
              contact.mobileNumber = null;
            } else if (isMsisdnUpdated) {
              contact.mobileNumber = msisdn;
              // An empty msisdn still replaces the stored number but does not by itself flag a
              // change.
              if (!TextUtils.isEmpty(msisdn) && !msisdn.equals(oldPhone)) {
                isPhoneChanged = true;
              }
            }
            storage.saveContact(contact, true);
            // Dispatch the old and new phone numbers, without duplicates, as a contacts update
            if (isPhoneChanged) {
              // Example: old 111 and new 222 give [111, 222]; no old number and new 222 give
              // [222]; an unchanged number is listed once.
              ArrayList<String> phones = new ArrayList<>();
              if (!TextUtils.isEmpty(oldPhone)) {
                phones.add(oldPhone);
              }
              if (!TextUtils.isEmpty(msisdn) && !msisdn.equals(oldPhone)) {
                phones.add(msisdn);
              }
              // The list is empty when only the status changed and neither number is set; then
              // nothing is posted.
              if (!phones.isEmpty()) {
                Bundle contactData = new Bundle();
                contactData.putStringArrayList("mobilenumberlist", phones);
                store.postContactEvent(153, 0, contactData);
              }
            }
            // A deleted contact also refreshes its conversation
            if (status == Contact.Status.DELETED) {
              Conversation conv = storage.findConversationOrEmpty(contact.userId);
              // A null conversation or one with an empty id leaves nothing to refresh.
              if (conv != null && !TextUtils.isEmpty(conv.id)) {
                store.postConvEvent(conv.id, 0);
              }
            }
            break;
          }
          case 14: {
            // The Bundle needs VideoTranscodeData's class loader to unmarshal the Parcelable read
            // next.
            pushEvent.data.setClassLoader(VideoTranscodeData.class.getClassLoader());
            VideoTranscodeData transcodeData = (VideoTranscodeData) pushEvent.data.getParcelable("videotranscodedata");
            StorageHandler storage = AppEventRegistry.getStorage(service);
            // The message is found by the transcode task id; an unknown task is ignored.
            ChatMessage chatMessage = storage.getMessageByTaskId(transcodeData.taskId);
            if (chatMessage == null) {
              break;
            }
            switch (transcodeData.status) {
              // On COMPLETED the message becomes SENT, loses its task id, takes the transcoded
              // attachment and thumbnail Uris and is saved whole; any other status only marks it
              // FAILED.
              case COMPLETED: {
                chatMessage.status = ChatMessage.ChatMessageStatus.SENT;
                chatMessage.taskId = null;
                MessageAttachment attachment = chatMessage.attachment;
                attachment.uri = transcodeData.uri;
                attachment.thumbnailUri = transcodeData.thumbnailUri;
                storage.saveMessage(chatMessage);
                break;
              }
              default: {
                storage.updateMessageStatus(chatMessage.conversationId, chatMessage.id,
                    ChatMessage.ChatMessageStatus.FAILED);
                break;
              }
            }
            break;
          }
          case 15: {
            String convId = pushEvent.getString("conversationid");
            String messageBody = pushEvent.getString("messagebody");
            ChatMessage chatMessage = null;
            if (!TextUtils.isEmpty(messageBody)) {
              try {
                // A malformed body leaves chatMessage null, which falls back to a conversation
                // refresh.
                chatMessage = messageParser.parseMessage(new JSONObject(messageBody));
              } catch (JSONException e) {
              }
            }
            StorageHandler storage = AppEventRegistry.getStorage(service);
            // Without a parsable message the conversation is refreshed instead
            if (chatMessage == null) {
              store.postConvEvent(convId, 0);
              break;
            }
            // A message already stored under the same id is left as it is, so a repeated push does
            // not overwrite it.
            if (storage.getMessage(chatMessage.id) == null) {
              storage.saveMessage(chatMessage);
            }
            break;
          }
          case 18: {
            String convId = pushEvent.getString("conversationid");
            int unreadCount = pushEvent.getInt("unreadcount");
            int missedCallsCount = pushEvent.getInt("missedcallscount");
            Bundle msgData = new Bundle();
            msgData.putString("int_convid", convId);
            msgData.putInt("int_convunreadmsgs", unreadCount);
            msgData.putInt("int_convmissedcalls", missedCallsCount);
            // Type 18 reports the unread message and missed call counts for one conversation.
            store.dispatchEvent(178, 0, msgData);
            break;
          }
          case 19: {
            String convId = pushEvent.getString("conversationid");
            long readUpto = pushEvent.getLong("readupto");
            String userId = pushEvent.getString("userid");
            Bundle readUptoData = new Bundle();
            readUptoData.putString("int_convid", convId);
            readUptoData.putLong("int_convreadupto", readUpto);
            readUptoData.putString("int_userid", userId);
            store.dispatchEvent(179, 0, readUptoData);
            break;
          }
          case 20: {
            // This is forwarded to the typing handler as event 145 only while keep-alive is
            // enabled.
            if (service.keepAliveEnabled) {
              String convId = pushEvent.getString("conversationid");
              String userId = pushEvent.getString("userid");
              Bundle eventData = new Bundle();
              eventData.putString("int_convid", convId);
              eventData.putString("int_userid", userId);
              store.postDelayed(store.typingHandler, 145, 0, eventData);
            }
            break;
          }
          case 21: {
            // Type 21 marks registration as pending only when the service says one is needed; a
            // later runKeepAlive call clears the flag.
            if (service.needsRegistration()) {
              service.setRegistrationPending(true);
            }
            break;
          }
          case 22: {
            // We can directly dispatch the inbox refresh
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("int_inboxrefreshflag", true);
            store.dispatchEvent(114, 0, bundle1);
            break;
          }
          case 23: {
            store.postContactEvent(150, 0, null);
            break;
          }
          default:
            // Unknown types are ignored but still count as a refresh below.
            pushEvent.toString();
            break;
        }
        // Any parsed event, handled or not, counts as recent activity and postpones the keep-alive
        // inbox refresh.
        lastRefreshMillis = System.currentTimeMillis();
        break;

      case 125:
        // Message 125 starts the loop when keep-alive is enabled and otherwise removes any queued
        // tick, which stops it.
        if (service.keepAliveEnabled) {
          runKeepAlive();
        } else {
          removeMessages(135);
        }
        break;

      case 135:
        // Message 135 is the tick that runKeepAlive queues for itself.
        runKeepAlive();
        break;

      default:
        break;
    }
  }

  public final void runKeepAlive() {
    // Being logged out or having keep-alive off ends the loop, because no next tick is queued.
    if (!service.isLoggedIn() || !service.keepAliveEnabled) {
      return;
    }
    // The pending-registration flag is cleared before the registered check, so it is cleared even
    // when the loop stops there.
    service.setRegistrationPending(false);
    // Nothing to keep alive unless registered
    if (!service.registered) {
      return;
    }
    long now = System.currentTimeMillis();
    service.checkRegistration();
    // Refresh the inbox when nothing was refreshed for 30 seconds
    if (now - lastRefreshMillis > 30000L) {
      lastRefreshMillis = now;
      // This refresh dispatches 114 with no data, unlike type 22, which sets the inbox refresh
      // flag.
      store.dispatchEvent(114, 0, null);
    }
    // Each tick queues the next with a 15000 ms delay, so the loop runs until an early return or
    // removeMessages(135).
    store.postPushEvent(135, 15000L, null);
  }

  public void startKeepAlive() {
    // Resetting the time first puts the first keep-alive refresh at least 30 seconds away; without
    // registration no tick is queued and the loop does not start.
    lastRefreshMillis = System.currentTimeMillis();
    if (service.registered) {
      store.postPushEvent(135, 15000L, null);
    }
  }
}
