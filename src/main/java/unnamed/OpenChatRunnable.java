package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import net.synovo.um.android.bossrevapp.R;

public final class OpenChatRunnable implements Runnable {
    public final ChatFragment3.ChatSelectionHandler host;
    public final SalesIQChat chat;

    public OpenChatRunnable(ChatFragment3.ChatSelectionHandler host, SalesIQChat chat) {
        this.host = host;
        this.chat = chat;
    }

    @Override
    public final void run() {
        ChatFragment3.ChatSelectionHandler host = this.host;
        SalesIQChat chat = this.chat;
        // The chat opens offline only when LiveChatUtil allows it for this chat. Otherwise it
        // needs a network connection, and a short toast is shown instead of opening.
        if (!LiveChatUtil.canAllowOpenChatActivityInOfflineState(chat) && !AppFonts.isNetworkAvailable()) {
            Toast.makeText(host.fragment.getContext(), R.string.livechat_common_nointernet, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(host.fragment.getActivity(), ChatActivity.class);
            intent.putExtra("chid", chat.getChid());
            intent.putExtra("convID", chat.getConvID());
            intent.putExtra("unreadCount", chat.getUnreadCount());
            host.fragment.startActivity(intent);
        }
    }
}
