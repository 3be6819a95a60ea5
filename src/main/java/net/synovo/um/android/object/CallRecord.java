package net.synovo.um.android.object;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnezo.sdk.data.Conversation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the older app's recent lists as the adapters hand it to their listeners: a call of
 * the call-attempt table (its columns kept as strings in {@link #extra}, as ListItem does) or a
 * conversation. Built from a {@link ListItem} or from the current row of a call-attempt cursor.
 */
public final class CallRecord {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public String displayName;
    public boolean isCall;
    public long timeStamp;
    public Bundle extra;
    public Conversation conversation;
    public int unreadCount;
    public boolean brHero;

    public CallRecord() {
        this.extra = new Bundle();
    }

    public CallRecord(ListItem item) {
        this();
        if (item != null) {
            displayName = item.displayName;
            isCall = item.isCall;
            timeStamp = item.timeStamp;
            conversation = item.conversation;
            if (item.extra != null) {
                extra = item.extra;
            }
        }
    }

    /** The call at the cursor's current row: every column as a string. */
    public static CallRecord fromCursor(Cursor cursor) {
        CallRecord record = new CallRecord();
        record.isCall = true;
        if (cursor != null && !cursor.isClosed()) {
            for (String column : cursor.getColumnNames()) {
                int index = cursor.getColumnIndex(column);
                String value = null;
                if (index != -1 && cursor.getType(index) != Cursor.FIELD_TYPE_BLOB) {
                    value = cursor.getString(index);
                }
                record.extra.putString(column, value == null ? "" : value);
            }
            record.displayName = record.get("DisplayName");
            Date start = record.getStartDate();
            if (start != null) {
                record.timeStamp = start.getTime();
            }
        }
        return record;
    }

    private String get(String column) {
        return extra != null ? extra.getString(column) : null;
    }

    private boolean flag(String column) {
        String value = get(column);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public boolean isRecent() {
        return isCall;
    }

    public boolean isChat() {
        return !isCall && conversation != null;
    }

    public boolean isGroup() {
        return conversation != null && conversation.isGroup();
    }

    public String getConversationId() {
        return conversation != null ? conversation.id : null;
    }

    public String getDisplayName() {
        return !TextUtils.isEmpty(displayName) ? displayName : get("DisplayName");
    }

    public String getContactId() {
        return get("ContactId");
    }

    public String getLookUpKey() {
        return get("LookUpKey");
    }

    public String getLookupKey() {
        return getLookUpKey();
    }

    public String getDialedNumber() {
        return get("DialedNumber");
    }

    /** The stored number: the normalized one, else the dialed one. */
    public String getPhoneNumber() {
        String number = get("PhoneNumberNormalized");
        return !TextUtils.isEmpty(number) ? number : getDialedNumber();
    }

    public String getPhoneNumberType() {
        return get("PhoneNumberType");
    }

    public String getCallAttemptType() {
        return get("CallAttemptType");
    }

    /** StartTime of the call (yyyy-MM-dd HH:mm:ss), else the row's time stamp; null when neither. */
    public Date getStartDate() {
        String start = get("StartTime");
        if (TextUtils.isEmpty(start)) {
            start = get("StartDate");
        }
        if (!TextUtils.isEmpty(start)) {
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(start.trim());
            } catch (ParseException e) {
                // falls through to the time stamp
            }
        }
        return timeStamp > 0 ? new Date(timeStamp) : null;
    }

    public Date getCallDate() {
        return getStartDate();
    }

    public boolean isP2P() {
        return flag("IsP2P") || flag("is_p2p");
    }

    public boolean isBrHero() {
        return brHero || flag("IsBRHero");
    }

    public boolean isHero() {
        return isBrHero();
    }

    public int getUnreadCount() {
        if (unreadCount == 0 && conversation != null) {
            return conversation.nrUnread;
        }
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
