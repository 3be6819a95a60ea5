/*
 * Sorts chat items by ascending creation time, and items with the same creation time compare as
 * equal.
 */
package com.obnezo.app.chat;

import java.util.Comparator;

/**
 * Orders chat items by creation time.
 */
class ChatItemComparator implements Comparator<ChatItem> {

  @Override
  public int compare(ChatItem m1, ChatItem m2) {
    long t1 = m1.getCreatedOn();
    long t2 = m2.getCreatedOn();
    // Comparing directly avoids casting a long difference to int, which could overflow.
    if (t1 < t2) {
      return -1;
    } else if (t1 == t2) {
      return 0;
    }
    return 1;
  }
}
