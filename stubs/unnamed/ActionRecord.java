// Stand-in for the Zoho SalesIQ Mobilisten SDK's record of a chat card's client action (the SDK is not served): which
// action of which message was started, its outcome and its countdown; kept in RequestQueueHolder.pendingRequests
// (one Hashtable per record, keyed by message id) while the app handles the action.
package unnamed;

public class ActionRecord {
    /** The message the action belongs to (the key of its table). */
    public final String message_id;
    /** The message (or card element) id the action was started from. */
    public final String messageId;
    /** The action's name or value. */
    public final String actionName;
    /** The action's label (or type). */
    public final String label;
    /** The client action the app handles. */
    public final String clientActionName;
    /** Whether the action was started by a click and is waiting for the app. */
    public boolean running;
    /** "success", "failure" or "timeout"; null while no outcome is in. */
    public String status;
    /** The outcome's text ("Timeout" after the countdown ran out). */
    public String statusMessage;
    /** When the action started (ms); 0 when no countdown is to be resumed. */
    public long startTime;
    /** The countdown running for the action, if any. */
    public ActionCountdownTimer timer;

    public ActionRecord(String message_id, String messageId, String actionName, String label, String clientActionName,
                        boolean running, String status, String statusMessage, long startTime, ActionCountdownTimer timer) {
        this.message_id = message_id;
        this.messageId = messageId;
        this.actionName = actionName;
        this.label = label;
        this.clientActionName = clientActionName;
        this.running = running;
        this.status = status;
        this.statusMessage = statusMessage;
        this.startTime = startTime;
        this.timer = timer;
    }

    public String getMessage_id() { return message_id; }

    /** The action's name (under the SDK's other names: id). */
    public String getId() { return actionName; }
    public String getName() { return actionName; }

    /** The action's label (view_id). */
    public String getView_id() { return label; }

    /** The client action's name (code). */
    public String getCode() { return clientActionName; }

    public String getState() { return status; }
    public void setState(String state) { this.status = state; }

    public String getMessage() { return statusMessage; }
    public void setMessage(String message) { this.statusMessage = message; }
    public String getStatusText() { return statusMessage; }

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }

    public ActionCountdownTimer getTimer() { return timer; }
}
