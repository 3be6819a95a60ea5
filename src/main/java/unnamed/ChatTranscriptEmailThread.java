/*
 * Background thread that asks the live-chat server to mail a conversation transcript to a list of
 * addresses. run() POSTs the addresses to the conversation's mail endpoint. A 204 reply sends a
 * local refreshchat broadcast for the chat; any other status reads the error body into response,
 * extracts an error code and hands it to the optional callback. The work is blocking network I/O,
 * so the thread must be started with start().
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatTranscriptEmailThread extends Thread {

    public String chatId;
    public String conversationId;
    public ArrayList<String> toAddresses;
    public KeyValueSink callback;
    /**
     * Holds the error body text after a failed request; it stays empty on success or on an
     * exception.
     */
    public String response = "";

    public ChatTranscriptEmailThread(String chatId, String conversationId, ArrayList<String> toAddresses, KeyValueSink callback) {
        this.chatId = chatId;
        this.conversationId = conversationId;
        this.toAddresses = toAddresses;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(ApiEndpoints.getBaseUrl() + String.format("/visitor/v2/%1$s/conversations/%2$s/mail", LiveChatUtil.getScreenName(), conversationId));
            conn = LiveChatUtil.getCommonHeaders((HttpURLConnection) url.openConnection());
            // Both connect and read give up after 30 seconds, landing in the catch block.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            HashMap<String, String> mailParams = new HashMap<>();
            // ArrayList.toString sends the list in bracketed form, e.g. two entries become
            // "[first, second]".
            mailParams.put("to_address", toAddresses.toString());
            mailParams.put("data", "messages");
            StringUtils3.writeParams(conn.getOutputStream(), mailParams);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                Intent intent = new Intent("receivelivechat");
                intent.putExtra("message", "refreshchat");
                intent.putExtra("chid", chatId);
                intent.putExtra("sentmail", true);
                LocalBroadcastManager.getInstance(MobilistenInitProvider.a()).sendBroadcast(intent);
            } else {
                response = StringUtils3.readStream(conn.getErrorStream());
                int errorCode = JsonErrorCodeParser.parseErrorCode(response);
                if (callback != null) {
                    // The error code is stored keyed by this chat's id.
                    callback.saveInt(this.chatId, errorCode);
                }
                LiveChatUtil.log("ChatTranscriptEmailExport | response | " + response);
            }
        } catch (Exception e) {
            // Failures, including malformed URLs and timeouts, are only logged; neither the
            // broadcast nor the callback fires.
            LiveChatUtil.log(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
