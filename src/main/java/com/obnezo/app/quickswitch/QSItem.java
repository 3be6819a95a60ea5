/*
 * Holds the display data for one quick switch entry: avatar, initials, id, unread count, title and
 * modification time. Items are built from a Conversation, or as a helper button whose fields are
 * all empty. update copies changed conversation fields into the item and reports whether anything
 * changed. The class is Parcelable, which lets DragEventListener rebuild an item from an Intent
 * extra. Equality depends only on id.
 */
package com.obnezo.app.quickswitch;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.obnezo.sdk.data.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick Switch item.
 */
public class QSItem implements Parcelable {


    public static final String TAG = "app_QSItem";


    public String avatarUrl;

    public String initials;

    public String id;

    public boolean isHelperButton;

    public int unread;

    public String title;

    public long modifiedOn;

    public QSItem(String avatarUrl, String initials, String id, int unread, String title,
            long modifiedOn) {
        this.avatarUrl = avatarUrl;
        this.initials = initials;
        this.id = id;
        this.unread = unread;
        this.title = title;
        this.modifiedOn = modifiedOn;
    }

    /**
     * Only ids are compared, so two helper items (both with null id) are equal, and a non-QSItem
     * falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof QSItem)) {
            return super.equals(o);
        }
        QSItem other = (QSItem) o;
        return TextUtils.equals(other.id, id);
    }

    /**
     * Creates the default helper button.
     * @return The default helper button.
     */
    public static QSItem createHelperItem() {
        // The helper item has null strings and zero counts, so only isHelperButton tells it apart.
        QSItem item = new QSItem(null, null, null, 0, null, 0);
        item.isHelperButton = true;
        return item;
    }

    /**
     * Checks what has changed in the conversation and updates the Quick Switch item with those
     * changes.
     *
     * @param conversation The conversation which update the Quick Switch item.
     *
     * @return If a relevant conversation item changed.
     */
    public boolean update(@NonNull Conversation conversation) {
        // Each of id, avatarUrl, initials, unread, title and modifiedOn that differs sets updated;
        // isHelperButton is never touched. For example, unread going from 2 to 3 with nothing else
        // changed returns true and leaves unread at 3.
        boolean updated = false;

        if (!TextUtils.equals(id, conversation.id)) {
            id = conversation.id;
            updated = true;
        }

        if (!TextUtils.equals(avatarUrl, conversation.getAvatarUrl())) {
            avatarUrl = conversation.getAvatarUrl();
            updated = true;
        }

        String cInitials = conversation.getInitials();
        if (!TextUtils.equals(initials, cInitials)) {
            initials = cInitials;
            updated = true;
        }

        if (unread != conversation.nrUnread) {
            unread = conversation.nrUnread;
            updated = true;
        }

        String cTitle = conversation.getTitle();
        if (!TextUtils.equals(title, cTitle)) {
            title = cTitle;
            updated = true;
        }

        // The change test reads the conversation's modifiedOn field, while the stored value always
        // comes from getModifiedOn().
        if (modifiedOn != conversation.modifiedOn) {
            updated = true;
        }
        modifiedOn = conversation.getModifiedOn();

        return updated;
    }

    @Override
    public String toString() {
        return "QSITEM[" + id + "," + title + "]";
    }

    /**
     * Items built here always have isHelperButton false.
     */
    public static QSItem fromConversation(Conversation c) {
        return new QSItem(c.getAvatarUrl(), c.getInitials(), c.id, c.nrUnread, c.getTitle(), c.getModifiedOn());
    }

    /**
     * One item per conversation in the same order; an empty list gives an empty list.
     */
    public static List<QSItem> fromConversations(List<Conversation> conversations) {
        List<QSItem> items = new ArrayList<QSItem>();
        for (Conversation c : conversations) {
            items.add(fromConversation(c));
        }
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order that QSItem(Parcel) reads them, and both sides must
        // change together; the boolean goes out as one byte, 1 or 0.
        dest.writeString(avatarUrl);
        dest.writeString(initials);
        dest.writeString(id);
        dest.writeByte((byte) (isHelperButton ? 1 : 0));
        dest.writeInt(unread);
        dest.writeString(title);
        dest.writeLong(modifiedOn);
    }

    QSItem(Parcel in) {
        this.avatarUrl = in.readString();
        this.initials = in.readString();
        this.id = in.readString();
        // Any nonzero byte reads back as true.
        this.isHelperButton = in.readByte() != 0;
        this.unread = in.readInt();
        this.title = in.readString();
        this.modifiedOn = in.readLong();
    }

    public static final Parcelable.Creator<QSItem> CREATOR = new Parcelable.Creator<QSItem>() {
        public QSItem createFromParcel(Parcel source) {
            return new QSItem(source);
        }

        public QSItem[] newArray(int size) {
            return new QSItem[size];
        }
    };
}
