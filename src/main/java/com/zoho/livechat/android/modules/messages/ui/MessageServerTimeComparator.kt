/*
 * Sorts messages newest first by serverTime, and null messages or null times sort after all
 * others.
 */
package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal class MessageServerTimeComparator : Comparator<Message?> {
    override fun compare(o1: Message?, o2: Message?) =
        compareValues(o2?.serverTime, o1?.serverTime)
}
