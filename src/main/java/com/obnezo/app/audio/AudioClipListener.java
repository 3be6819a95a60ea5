/*
 * Callbacks reporting a chat item's audio clip changes or playback errors with codes.
 */
package com.obnezo.app.audio;

import com.obnezo.app.chat.ChatItem;

public interface AudioClipListener {
    public void onAudioClipModified(ChatItem item);

    public void onAudioClipError(ChatItem item, int what, int extra,
        Exception exception);
}
