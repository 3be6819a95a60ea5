package prirovan.chat;

import android.view.View;

import com.obnezo.app.chat.ChatInputHandler;
import com.obnezo.sdk.data.Contact;

/**
 * The activity that hosts a MessagingFragment: it binds the chat toolbar found in the fragment's
 * view (title, subtitle, call and info buttons, topic), names the conversation's contacts (from the
 * messaging SDK or from the phone's contacts), hands over the loaded contact data, keeps the
 * fragment's input handler (to close its keyboard), shows alerts and the vCard contact picker, and
 * writes the fragment's log lines.
 */
public interface ChatHost {
    void setupToolBar(View view);

    boolean getChatMessageIsP2P(String messageId);

    boolean getChatMessageIsBR(String messageId);

    Contact getChatInfofromNative(Contact contact);

    String getChatInitialfromNative(Contact contact);

    String getChatDisplayName(Contact contact);

    void addAdapterListener(ChatAdapterListener listener);

    void setChatInputHandler(ChatInputHandler chatInputHandler);

    void requestAlert(int type);

    void requestVCardContactSelect();

    void log(String message, int level);

    void logThrowable(Throwable throwable);

    void logException(Exception exception);
}
