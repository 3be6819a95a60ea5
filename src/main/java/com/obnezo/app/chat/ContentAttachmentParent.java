package com.obnezo.app.chat;

import com.obnezo.app.youtube.YoutubeEntry;

/**
 * The activity hosting the content attachment pickers (places, YouTube): it sends the picked item
 * to the conversation.
 */
public interface ContentAttachmentParent {
    void sendPlaceAttachment(String placeReference);

    void sendYoutubeAttachment(YoutubeEntry entry);
}
