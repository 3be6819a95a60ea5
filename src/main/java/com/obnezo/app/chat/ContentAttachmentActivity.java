package com.obnezo.app.chat;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obnezo.app.youtube.YoutubeEntry;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.data.MessageAttachment;

/**
 * Picks content to attach to a chat (ChatFragment.handleAddAttachment, extras "conversationid" and
 * "type"): type 5 a YouTube music video, 6 a YouTube video, 7 a nearby place. The picked item is
 * sent to the conversation and the screen closes.
 */
public class ContentAttachmentActivity extends AppCompatActivity implements ContentAttachmentParent {
    static final int TYPE_YOUTUBE_MUSIC = 5;
    static final int TYPE_YOUTUBE_VIDEO = 6;
    static final int TYPE_PLACE = 7;

    /** Mime type sent with a YouTube link (a web page). */
    private static final String MIMETYPE_YOUTUBE = "text/html";

    private String conversationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getIntent().getStringExtra("conversationid");
        int type = getIntent().getIntExtra("type", 0);
        if (TextUtils.isEmpty(conversationId)) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Fragment fragment;
            if (type == TYPE_PLACE) {
                fragment = new PlacesFragment();
            } else {
                fragment = new YoutubeFragment();
                Bundle args = new Bundle();
                args.putSerializable(YoutubeFragment.KEY_VIDEO_TYPE, type == TYPE_YOUTUBE_MUSIC
                        ? YoutubeFragment.VideoType.MUSIC : YoutubeFragment.VideoType.VIDEO);
                fragment.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public void sendPlaceAttachment(String placeReference) {
        AppManager.getConversationManager().sendPlaceAttachment(conversationId, placeReference, null);
        finish();
    }

    @Override
    public void sendYoutubeAttachment(YoutubeEntry entry) {
        String thumbnail = !TextUtils.isEmpty(entry.hQThumbnailUrl) ? entry.hQThumbnailUrl
                : !TextUtils.isEmpty(entry.mQThumbnailUrl) ? entry.mQThumbnailUrl : entry.defaultThumbnailUrl;
        AppManager.getConversationManager().sendReferenceAttachment(conversationId, MIMETYPE_YOUTUBE,
                entry.url, thumbnail, MessageAttachment.ReferenceSource.YOUTUBE, null);
        finish();
    }
}
