package com.obnezo.app.chat;

import android.text.SpannableString;

import com.obnezo.app.audio.AudioClipItem;
import com.obnezo.sdk.data.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that contains input data for each of chat item. Holds information such as date
 * state (whether to show time/day) and a list of read-up-to data.
 */
public class ChatItem {

  public static final String TAG = "app_ChatItem";

  public static final int DATE_HIDE = 0;
  public static final int DATE_NEW_DAY = 1;
  public static final int DATE_TIME_OFFSET = 2;

  public ChatMessage message;
  public List<ReadUpToItem> readUpToItems;
  public AudioClipItem audioClipItem;
  // Emojis detection.
  public boolean emojiAdded;
  public int chatId;
  public SpannableString spanString;
  /**
   * Holds one of the DATE_ constants; replaceMessage resets it to DATE_HIDE.
   */
  public int dateState;
  // Show banner or not.
  public boolean showBanner;
  public boolean isProcessingMws;
  public boolean mwAdded;

  public ChatItem(int chatId, ChatMessage message) {
    this.chatId = chatId;
    this.message = message;
  }

  /**
   * The list is created lazily and never holds duplicates under ReadUpToItem.equals.
   */
  public void addReadUpToItem(ReadUpToItem readUpToItem) {
    if (readUpToItems == null) {
      readUpToItems = new ArrayList<>();
    }
    if (!readUpToItems.contains(readUpToItem)) {
      readUpToItems.add(readUpToItem);
    }
  }

  public void removeReadUpToItem(ReadUpToItem readUpToItem) {
    if (readUpToItems != null) {
      readUpToItems.remove(readUpToItem);
    }
  }

  public int getReadUpToSize() {
    return readUpToItems != null ? readUpToItems.size() : 0;
  }

  /**
   * Unlike getReadUpToSize, this allocates the list when absent, so callers may add to it
   * directly.
   */
  public List<ReadUpToItem> getReadUpToItems() {
    if (readUpToItems == null) {
      readUpToItems = new ArrayList<>();
    }
    return readUpToItems;
  }

  public void replaceMessage(ChatMessage message) {
    // If message's content is different, then we have to set emoji and meta web
    // re-parse as false.
    if (!this.message.hasSameContent(message)) {
      spanString = null;
      emojiAdded = false;
      mwAdded = false;
    }
    // Reset date state when message is replaced.
    dateState = DATE_HIDE;
    this.message = message;
  }

  @Override
  public boolean equals(Object o) {
    if (o != null && o instanceof ChatItem) {
      ChatItem that = (ChatItem) o;
      // Identity is chat id plus message id, so an item stays equal after replaceMessage.
      return that.chatId == chatId && that.message.id.equals(message.id);
    }
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    return 31 * chatId + message.id.hashCode();
  }

  public long getCreatedOn() {
    return message.createdOn;
  }

  public SpannableString getSpannableString() {
    if (spanString == null) {
      // Cached until replaceMessage sees changed content.
      spanString = new SpannableString(message.body);
    }
    return spanString;
  }
}
