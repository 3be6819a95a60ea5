/*
 * Binds a conversation's title, initials and avatar into header views and passes taps on to the
 * ChatFragment. set stores the title and conversation for later clicks. The listener installed by
 * the constructor calls handleInfoClicked, which reports only when a conversation is stored.
 * Picasso loads the avatar asynchronously and crops it to a circle with CircleTransform.
 */
package com.obnezo.app.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.tracking.TrackingHandler;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;

public class ChatInfoHeader {
    private View layout;
    private TextView titleView;
    private ImageView avatarView;
    private TextView initialsView;
    private ChatFragment fragment;
    private Conversation conversation;
    private String title;

    /**
     * With a null layout no click listener is installed, so taps never reach handleInfoClicked.
     */
    public ChatInfoHeader(final ChatFragment fragment, View layout, TextView titleView, ImageView avatarView, TextView initialsView) {
        this.fragment = fragment;
        this.layout = layout;
        this.titleView = titleView;
        this.avatarView = avatarView;
        this.initialsView = initialsView;

        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleInfoClicked();
                }
            });
        }
    }

    /**
     * Nothing happens unless all three views exist. A null conversation clears the texts and
     * image, which also turns header clicks into no-ops. Otherwise initials must be non-null. The
     * image is cleared before the load so the previous avatar doesn't show while the new one
     * loads. The URL is built by SdkUtils.createImageURL with argument 2.
     */
    public void set(String title, String initials, String content, Conversation conversation) {
        if (titleView != null && initialsView != null && avatarView != null) {
            this.title = title;
            this.conversation = conversation;
            if (conversation == null) {
                titleView.setText(null);
                titleView.setSelected(true);
                initialsView.setText(null);
                avatarView.setImageBitmap(null);
            } else {
                titleView.setText(title);
                initialsView.setText(initials.toUpperCase());
                avatarView.setImageBitmap(null);
                if (!TextUtils.isEmpty(conversation.getAvatarUrl())) {
                    Picasso.with(fragment.getActivity()).load(SdkUtils.createImageURL(conversation.getAvatarUrl(), 2))
                            .noPlaceholder().transform(new CircleTransform()).into(avatarView);
                }
            }
        }
    }

    /**
     * The tap is forwarded before the "Chat Profile Action" event is logged.
     */
    final void handleInfoClicked() {
        if (null != conversation) {
            fragment.infoHeaderClicked(title, conversation);
            TrackingHandler.log("Chat Profile Action");
        }
    }
}
