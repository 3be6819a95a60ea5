/*
 * Holds a snapshot of a chat list's position for one conversation, made up of the top message id,
 * the top value, the item count, the list height and the unread banner id. It can be written to a
 * Parcel and rebuilt from one.
 */
package com.obnezo.app.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Helper class used to store list position.
 */
public class ChatListState implements Parcelable {

  public String conversationId;
  public String topMessageId;
  public int top;
  public int size;
  public int listHeight;
  public String unreadBannerId;

  public ChatListState(String convId, String topMsgId, int top, int size,
      int listHeight, String unreadBannerId) {
    this.conversationId = convId;
    this.topMessageId = topMsgId;
    this.top = top;
    this.size = size;
    this.listHeight = listHeight;
    this.unreadBannerId = unreadBannerId;
  }

  /**
   * Builds a readable form for logging; its field order differs from the parcel order, which does
   * not matter here.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ChatListState[");
    builder.append("conversationId=").append(conversationId);
    builder.append(", size=").append(size);
    builder.append(", topMessageId=").append(topMessageId);
    builder.append(", top=").append(top);
    builder.append(", listHeight=").append(listHeight);
    builder.append(", unreadBannerId=").append(unreadBannerId);
    builder.append("]");
    return builder.toString();
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Parcel values are read back by position, so this order must match the Parcel constructor
    // exactly or the restored fields are mixed up.
    dest.writeString(conversationId);
    dest.writeString(topMessageId);
    dest.writeInt(top);
    dest.writeInt(size);
    dest.writeInt(listHeight);
    dest.writeString(unreadBannerId);
  }

  /**
   * Android looks up this static CREATOR field to rebuild instances, and it delegates to the
   * package-private Parcel constructor.
   */
  public final static Creator<ChatListState> CREATOR =
      new Creator<ChatListState>() {
        @Override
        public ChatListState createFromParcel(Parcel in) {
          return new ChatListState(in);
        }

        @Override
        public ChatListState[] newArray(int size) {
          return new ChatListState[size];
        }
      };

  /**
   * Reads the fields in the same order that writeToParcel writes them.
   */
  ChatListState(Parcel in) {
    conversationId = in.readString();
    topMessageId = in.readString();
    top = in.readInt();
    size = in.readInt();
    listHeight = in.readInt();
    unreadBannerId = in.readString();
  }

}
