package com.obnezo.app.chat;

import com.obnezo.sdk.data.MessageAttachment;

/**
 * Interface for handling subviews/attachments click
 */
public interface AttachmentClickListener {
    // called when an image attachment is clicked
    public void onImageAttachmentClick(MessageAttachment attachment);

    // called when an audio attachment message is clicked
    public void onAudioAttachmentClick(ChatItem item);

    // called when a Place attachment is clicked
    public void onPlaceAttachmentClick(MessageAttachment attachment);

    // called when video attachment is clicked
    public void onVideoAttachmentClick(MessageAttachment attachment);
}
