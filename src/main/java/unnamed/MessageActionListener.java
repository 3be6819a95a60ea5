/*
 * Callbacks for a refresh, a received message, a delivery status change, an action on a message
 * and a department selection.
 */
package unnamed;

import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public interface MessageActionListener {
     void onRefresh();
     void onMessageReceived(String id, Message.e type, Object msg, String sid);
     void onStatusChanged(String messageId, boolean delivered);
     void onMessageAction(String messageId, Message.e msgType, String actionType, String actionata);
     void onDepartmentSelected(Department department);
}
