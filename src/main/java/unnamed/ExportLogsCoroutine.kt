/*
 * Joins log lines into one text file and sends it as an app-logs file message to the given chat;
 * any failure is logged and swallowed.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.ChatViewModel
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

suspend fun ChatViewModel.exportLogs(logLines : ArrayList<String>, id : String, visitorId : String?, threadId : String?) {
    try {
        // One timestamp serves both the file name and the message's time string, so the two match.
        val time = TimeUtil.now()
        // Lines are appended with no separator, so any line breaks must already be in the lines.
        StringBuilder().apply { logLines.forEach {
            append(it)
        }}.let { logs ->
            val fileName = MobilistenInitProvider.a.a()?.getString(R.string.app_logs_txt_file_name) ?: "app_logs.txt"
            // The name above falls back to app_logs.txt when the string resource can't be read.
            val file = ChatViewModel.e(this, logs, FileCache.getFileName(fileName, time))
            // Nothing is sent when there are no lines, no file, or an empty file.
            if (logs.isNotEmpty() && ValueChecks.isNotNull(file) && file.length() > 0) {
                file.length().let { fileSize ->
                    n.value.sendMessage(id, visitorId.orEmpty(), threadId.orEmpty(), time.toString(), type = Message.e.File,
                        attachment = Message.Attachment(extension = "text/plain", size = fileSize, name = fileName, mime = "text/plain"),
                        extras = Message.Extras(file.absolutePath, file.name, fileSize, type = MessageType.AppLogs), attachments = listOf(file))
                }
            }
        }
    } catch (e : Throwable) {
        LiveChatUtil.log(e)
    }
}
