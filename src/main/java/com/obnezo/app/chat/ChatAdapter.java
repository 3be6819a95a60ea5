package com.obnezo.app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.audio.AudioClipManager;
import com.obnezo.app.magicwords.MWBrowserActivity;
import com.obnezo.app.media.MediaHandler;
import com.obnezo.app.media.MimeTypeHandler;
import com.obnezo.app.util.LocationManagerListener;
import com.obnezo.sdk.data.MessageAttachment;

/*
 * Adapter used to populate and handle the chat conversation views
 */
public class ChatAdapter extends ArrayAdapter<ChatItem> implements AttachmentClickListener, LocationManagerListener {
    // tag used for logging
    public static final String TAG = "app_ChatAdapter";

    // chat id
    public int chatId;

    // link color used for other's messages
    protected int internalLinkColor;

    // view type count (depends on the inheriting adapter)
    protected int viewTypeCount;

    // emoji size used by converters
    protected float emojiSize;

    // chat fragment
    public ChatFragment fragment;

    // handler for MIME types
    protected MimeTypeHandler mtHandler;

    // conversation handler, used to update data based on conversation state
    public ChatConvHandler convHandler;

    public ChatAdapter(int chatId, Context context, ChatFragment fragment, MimeTypeHandler mtHandler, ChatConvHandler convHandler,
                       int viewTypeCount) {
        // The handler's own item list backs the adapter, so changes to it show after
        // notifyDataSetChanged. Resource 0 gives ArrayAdapter no row layout to inflate, so row
        // views must come from an overriding getView.
        super(context, 0, convHandler.getChatItems());
        this.chatId = chatId;
        this.fragment = fragment;
        this.mtHandler = mtHandler;
        this.convHandler = convHandler;
        this.viewTypeCount = viewTypeCount;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs this to be at least 1, and every non-negative type returned for a row
        // must be below it.
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem chatItem = getItem(position);
        return getItemType(chatItem);
    }

    @Override
    public void notifyLocationManagerConnected() {
        // The redraw is skipped while the fragment is not active.
        if (fragment.isActive()) {
            notifyDataSetChanged();
        }
    }

    protected int getItemType(ChatItem item) {
        // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so rows of this base type are never recycled
        // until a subclass returns real types.
        return -1;
    }

    @Override
    public void onImageAttachmentClick(MessageAttachment attachment) {
        // close the keyboard
        fragment.getChatInputHandler().closeKeyboard();
        openImageAttachment(attachment.getUrl());
    }

    @Override
    public void onAudioAttachmentClick(ChatItem item) {
        AudioClipManager.getInstance().onAudioClipClicked(item);
    }

    @Override
    public void onPlaceAttachmentClick(MessageAttachment attachment) {
        openPlaceAttachment(attachment.getStringData(2));
    }

    @Override
    public void onVideoAttachmentClick(MessageAttachment attachment) {
        // Switching on a null enum throws NullPointerException, hence this check. A null reference
        // is played in the app, like every non YOUTUBE reference.
        if (attachment.reference != null) {
            switch (attachment.reference) {
                case YOUTUBE:
                    openExternalViewer(attachment.getUrl(), null);
                    break;
                default:
                    openVideoAttachment(attachment.getUrl());
                    break;
            }
        } else {
            openVideoAttachment(attachment.getUrl());
        }
    }

    public void updateView(View resolvedView, ChatItem chatItem, int position) {
    }

    public void notifyReadUpToRemoved(View view, ReadUpToItem readUpToItem, ChatItem chatItem, int pos) {
    }

    public void notifyReadUpToInserted(View view, ReadUpToItem readUpToItem, ChatItem chatItem, int pos) {
    }

    public void destroy() {
        // After this, clicks and location callbacks would dereference a null fragment, so nothing
        // may call them once the adapter is destroyed.
        fragment = null;
    }

    protected void loadMWContent(ChatItem chatItem) {
    }

    // opens the in app browser (MWBrowserActivity)
    protected void openWebAttachment(String url) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, MWBrowserActivity.class);
        intent.putExtra("title", convHandler.getConversationTitle());
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // opens the in app video viewer (VideoActivity)
    protected void openVideoAttachment(String url) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("title", convHandler.getConversationTitle());
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // opens the in app image viewer (ImageActivity)
    protected void openImageAttachment(String url) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("title", convHandler.getConversationTitle());
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // opens the Place details page
    protected void openPlaceAttachment(String referenceIdStr) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, PlaceDetailActivity.class);
        intent.putExtra("reference_id", referenceIdStr);
        intent.putExtra("title", activity.getString(R.string.app_title_place_detail_page));
        activity.startActivity(intent);
    }

    // some URL spans contain valid urls, mailto or phone spans that we still want to handle internally
    protected boolean isInternalSpan(URLSpan span) {
        String url = span.getURL();
        // Only tel and mailto links count as internal. A span without a URL is not internal.
        if (url != null && (url.startsWith("tel:") || url.startsWith("mailto:"))) {
            return true;
        }
        return false;
    }

    // replaces the internal (tel/mailto) URL spans of the text with ChatURLSpan spans
    protected void setInternalSpans(TextView textView, int textColor) {
        // The cast needs the text to be stored as a Spannable; plain text throws
        // ClassCastException here.
        Spannable buffer = (Spannable) textView.getText();
        URLSpan[] spans = buffer.getSpans(0, buffer.length(), URLSpan.class);
        for (URLSpan span : spans) {
            // Bounds are read before removeSpan, because a removed span reports -1 for its start
            // and end.
            int start = buffer.getSpanStart(span);
            int end = buffer.getSpanEnd(span);
            if (isInternalSpan(span)) {
                buffer.removeSpan(span);
                buffer.setSpan(new ChatURLSpan(span.getURL(), textColor), start, end, 0);
            }
        }
        // Setting the buffer again makes the view show the replaced spans.
        textView.setText(buffer);
    }

    // replaces the current URL spans for the text with ChatURLSpan urls for external links
    protected void setURLSpans(TextView textView, int textColor) {
        Spannable buffer = (Spannable) textView.getText();
        URLSpan[] spans = buffer.getSpans(0, buffer.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = buffer.getSpanStart(span);
            int end = buffer.getSpanEnd(span);
            buffer.removeSpan(span);
            buffer.setSpan(new ChatURLSpan(span.getURL(), textColor), start, end, 0);
        }
        textView.setText(buffer);
    }

    // Validates a match start, end in the source
    private boolean validateMatch(int start, int end, int size) {
        // Accepts only non-empty ranges inside the source. With size 10, start must be 0 to 9 and
        // end from start+1 to 10.
        if (start < 0 || start >= size)
            return false;
        if (start >= end || end > size)
            return false;
        return true;
    }

    // constant to use as a tag for long click listeners
    protected static final String LONG_CLICK_TAG = "idt_long_click_tag";

    /*
     * Opens an external viewer for the url, falling back to the in app browser.
     */
    protected void openExternalViewer(String url, String mimeType) {
        // setData alone would clear any type, so a known MIME type is set together with the data.
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimeType != null) {
            intent.setDataAndType(uri, mimeType);
        } else {
            intent.setData(uri);
        }
        Activity activity = fragment.getActivity();
        // With no app able to handle the intent, startActivity would throw
        // ActivityNotFoundException, so the in-app browser opens the URL instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            openWebAttachment(url);
        }
    }

    /*
     * Returns the real file path for the given uri, or null on failure
     */
    protected String getRealPath(String uri) {
        String retVal = null;
        try {
            // Any failure, including a malformed uri, returns null rather than throwing.
            retVal = MediaHandler.getRealPath(getContext(), Uri.parse(uri));
        } catch (Exception ex) {
            Log.i(getClass().getSimpleName(), String.valueOf(ex.getMessage()));
        }
        return retVal;
    }
}
