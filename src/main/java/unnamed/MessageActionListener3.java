package unnamed;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.io.File;

/**
 * Callbacks for actions on chat messages. The tap and long-press callbacks are declared to receive
 * non-null messages.
 */
public interface MessageActionListener3 {
    void loadImageInto(ImageView imageView, Message message);

    void onClearRequested();

    void onDownloadRequested(String str, String str2);

    void onFileSaved(File file);

    void onMessageDeleted(Message message);

    void onMessageLongPressed(@NonNull Message message);

    void onMessageOptionsSelected(Message message, int i);

    void onMessageResend(Message message);

    void onMessageTapped(@NonNull Message message);

    void onProgressUpdated(Message message, int i);

    void onRefreshRequested();

    void onUploadRequested(String str, String str2);

    /** A tap on the item at position of a card's image strip counts as a tap on its message. */
    default void onItemClick(Message message, int position) {
        onMessageTapped(message);
    }
}
