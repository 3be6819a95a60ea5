package net.synovo.um.android.ui.adapter.sort;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A contacts-table cursor without the rows of people who already are members of a conversation
 * (members are messaging user ids; a row is a member's when its number is the member's MSISDN),
 * narrowed by {@link #runQuery} to the rows whose name or number holds the text.
 */
public final class MembersFilterCursor extends CursorWrapper {
    private final Cursor source;
    private final List<String> hiddenMembers;
    private int[] rows = new int[0];
    private int position = -1;

    public MembersFilterCursor(Cursor source, List<String> hiddenMembers) {
        super(source);
        this.source = source;
        this.hiddenMembers = hiddenMembers;
    }

    /** Keeps the rows of non-members matching constraint ("" or null keeps every non-member). */
    public Cursor runQuery(CharSequence constraint) {
        if (source == null) {
            return null;
        }
        String text = constraint != null ? constraint.toString().trim().toLowerCase(Locale.getDefault()) : "";
        List<String> hiddenNumbers = new ArrayList<String>();
        ContactManager contacts = AppManager.getContactManager();
        if (hiddenMembers != null && contacts != null) {
            for (String member : hiddenMembers) {
                Contact contact = member != null ? contacts.getContact(member) : null;
                if (contact != null && !TextUtils.isEmpty(contact.mobileNumber)) {
                    hiddenNumbers.add(contact.mobileNumber);
                }
            }
        }
        int nameIndex = source.getColumnIndex("DisplayName");
        int numberIndex = source.getColumnIndex("PhoneNumber");
        int msisdnIndex = source.getColumnIndex("PhoneNumberNormalized");
        List<Integer> kept = new ArrayList<Integer>();
        if (source.moveToFirst()) {
            do {
                String msisdn = msisdnIndex >= 0 ? source.getString(msisdnIndex) : null;
                if (msisdn != null && hiddenNumbers.contains(msisdn)) {
                    continue;
                }
                if (!text.isEmpty()) {
                    String name = nameIndex >= 0 ? source.getString(nameIndex) : null;
                    String number = numberIndex >= 0 ? source.getString(numberIndex) : null;
                    boolean match = (name != null && name.toLowerCase(Locale.getDefault()).contains(text))
                            || (number != null && number.contains(text));
                    if (!match) {
                        continue;
                    }
                }
                kept.add(source.getPosition());
            } while (source.moveToNext());
        }
        rows = new int[kept.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = kept.get(i);
        }
        moveToPosition(-1);
        return this;
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        if (newPosition < 0) {
            position = -1;
            source.moveToPosition(-1);
            return false;
        }
        if (newPosition >= rows.length) {
            position = rows.length;
            source.moveToPosition(source.getCount());
            return false;
        }
        position = newPosition;
        return source.moveToPosition(rows[newPosition]);
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(rows.length - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return rows.length > 0 && position == 0;
    }

    @Override
    public boolean isLast() {
        return rows.length > 0 && position == rows.length - 1;
    }

    @Override
    public boolean isBeforeFirst() {
        return rows.length == 0 || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return rows.length == 0 || position == rows.length;
    }
}
