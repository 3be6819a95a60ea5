// Stand-in for the Zoho SalesIQ Mobilisten SDK's SalesIQChat (the SDK is not served): one live-chat conversation kept on the device.
package com.zoho.livechat.android.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A conversation: its ids (chid = local chat id, convID = conversation id, rchatid = server chat
 * id), state (status: 1 waiting, 2 open, 3 ended-by-user, 4 ended, 5 missed, 6 trigger, 7
 * proactive), the attender, and its queue and timer values.
 */
public class SalesIQChat {
    private String convID;
    private String chid;
    private String visitorid;
    private String visitid;
    private String rchatid;
    private long intime;
    private int status;
    private int unreadCount;
    private String attenderName;
    private String attenderid;
    private String attenderImgkey;
    private String attenderEmail;
    private boolean botAttender;
    private String departmentName;
    private String deptid;
    private long lastmsgtime;
    private String question;
    private int queuePosition = -1;
    private boolean showQueue = true;
    private long queueStartTime;
    private long queueEndTime;
    private long waitingTimerStartTime;
    private long timerStartTime;
    private long timerEndTime;
    private Object lastMessage;
    private boolean showContinueChat;
    private java.util.Map<String, ?> queuePayload;

    public SalesIQChat(String chid, String visitorid, long intime, int status) {
        this(null, chid, visitorid, intime, status);
    }

    public SalesIQChat(String convID, String chid, String visitorid, long intime, int status) {
        this.convID = convID;
        this.chid = chid;
        this.visitorid = visitorid;
        this.intime = intime;
        this.status = status;
        this.lastmsgtime = intime;
    }

    public String getConvID() { return convID; }
    public void setConvID(String convID) { this.convID = convID; }
    public String getChid() { return chid; }
    public void setChid(String chid) { this.chid = chid; }
    public String getVisitorid() { return visitorid; }
    public void setVisitorid(String visitorid) { this.visitorid = visitorid; }
    public String getVisitid() { return visitid; }
    public void setVisitid(String visitid) { this.visitid = visitid; }
    public String getRchatid() { return rchatid; }
    public void setRchatid(String rchatid) { this.rchatid = rchatid; }
    public long getIntime() { return intime; }
    public void setIntime(long intime) { this.intime = intime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public String getAttenderName() { return attenderName; }
    public void setAttenderName(String attenderName) { this.attenderName = attenderName; }
    public String getAttenderid() { return attenderid; }
    public void setAttenderid(String attenderid) { this.attenderid = attenderid; }
    public String getAttenderImgkey() { return attenderImgkey; }
    public void setAttenderImgkey(String attenderImgkey) { this.attenderImgkey = attenderImgkey; }
    public String getAttenderEmail() { return attenderEmail; }
    public void setAttenderEmail(String attenderEmail) { this.attenderEmail = attenderEmail; }
    public boolean isBotAttender() { return botAttender; }
    public void setIsBotAttender(boolean botAttender) { this.botAttender = botAttender; }
    public String getDepartmentName() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
    public String getDeptid() { return deptid; }
    public void setDeptid(String deptid) { this.deptid = deptid; }
    public long getLastmsgtime() { return lastmsgtime; }
    public void setLastmsgtime(long lastmsgtime) { this.lastmsgtime = lastmsgtime; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public int getQueuePosition() { return queuePosition; }
    public void setQueuePosition(int queuePosition) { this.queuePosition = queuePosition; }
    public long getQueueStartTime() { return queueStartTime; }
    public void setQueueStartTime(long queueStartTime) { this.queueStartTime = queueStartTime; }
    public long getQueueEndTime() { return queueEndTime; }
    public void setQueueEndTime(long queueEndTime) { this.queueEndTime = queueEndTime; }
    public long getWaitingTimerStartTime() { return waitingTimerStartTime; }
    public void setWaitingTimerStartTime(long waitingTimerStartTime) { this.waitingTimerStartTime = waitingTimerStartTime; }
    public long getTimerStartTime() { return timerStartTime; }
    public void setTimerStartTime(long timerStartTime) { this.timerStartTime = timerStartTime; }
    public long getTimerEndTime() { return timerEndTime; }
    public void setTimerEndTime(long timerEndTime) { this.timerEndTime = timerEndTime; }
    public Object getLastMessage() { return lastMessage; }
    public void setLastMessage(Object lastMessage) { this.lastMessage = lastMessage; }
    public boolean showContinueChat() { return showContinueChat; }
    public void setShowContinueChat(boolean showContinueChat) { this.showContinueChat = showContinueChat; }

    /** The queue position is shown while the chat waits (status 1) with a known position. */
    public boolean canShowQueue() {
        return showQueue && status == 1 && queuePosition > 0;
    }

    /** Whether the chat's place in the operators' queue is shown (the server dequeued it: false). */
    public void showQueue(boolean show) {
        showQueue = show;
    }

    /** The queue values as JSON: position, start and end time. */
    public JSONObject queueData() {
        JSONObject o = new JSONObject();
        try {
            o.put("position", queuePosition).put("start_time", queueStartTime).put("end_time", queueEndTime);
        } catch (JSONException ignored) {
        }
        return o;
    }

    /** The chat-sync payload the queue values were last taken from (see setQueueData), or null. */
    public java.util.Map<String, ?> getQueueData() {
        return queuePayload;
    }

    /**
     * Takes the queue values from a chat-sync payload of the chat server: its place (current_position) and, when
     * given, the average response time, as ChatUpdater.updateQueuePosition keeps them.
     */
    public void setQueueData(java.util.Map<String, ?> params) {
        queuePayload = params;
        if (params == null) return;
        queuePosition = com.zoho.livechat.android.utils.LiveChatUtil.getInteger(params.get("current_position"));
        if (params.get("average_response_time") != null) {
            queueEndTime = com.zoho.livechat.android.utils.LiveChatUtil.getLong(params.get("average_response_time"));
        }
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("convID", convID).put("chid", chid).put("visitorid", visitorid).put("visitid", visitid)
                .put("rchatid", rchatid).put("intime", intime).put("status", status).put("unread", unreadCount)
                .put("attenderName", attenderName).put("attenderid", attenderid).put("attenderImgkey", attenderImgkey)
                .put("bot", botAttender).put("deptName", departmentName).put("deptid", deptid)
                .put("lastmsgtime", lastmsgtime).put("question", question).put("queuePosition", queuePosition)
                .put("waitingTimerStartTime", waitingTimerStartTime).put("timerStartTime", timerStartTime)
                .put("timerEndTime", timerEndTime);
        return o;
    }

    static SalesIQChat fromJson(JSONObject o) {
        SalesIQChat c = new SalesIQChat(o.optString("convID", null), o.optString("chid", null),
                o.optString("visitorid", null), o.optLong("intime"), o.optInt("status"));
        c.visitid = o.optString("visitid", null);
        c.rchatid = o.optString("rchatid", null);
        c.unreadCount = o.optInt("unread");
        c.attenderName = o.optString("attenderName", null);
        c.attenderid = o.optString("attenderid", null);
        c.attenderImgkey = o.optString("attenderImgkey", null);
        c.botAttender = o.optBoolean("bot");
        c.departmentName = o.optString("deptName", null);
        c.deptid = o.optString("deptid", null);
        c.lastmsgtime = o.optLong("lastmsgtime");
        c.question = o.optString("question", null);
        c.queuePosition = o.optInt("queuePosition", -1);
        c.waitingTimerStartTime = o.optLong("waitingTimerStartTime");
        c.timerStartTime = o.optLong("timerStartTime");
        c.timerEndTime = o.optLong("timerEndTime");
        return c;
    }

    /** Reads and writes chats as JSON for the on-device chat store. */
    public static final class Json {
        private Json() {
        }

        public static JSONObject write(SalesIQChat chat) throws JSONException {
            return chat.toJson();
        }

        public static SalesIQChat read(JSONObject o) {
            return fromJson(o);
        }
    }
}
