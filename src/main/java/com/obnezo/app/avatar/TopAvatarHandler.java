/*
 * Drives a header area with a circular avatar and a blurred banner, both loaded with Picasso from
 * the same URI at the big avatar size. The handler keeps one root view, taken from the activity's
 * top_layout or passed in. It looks up each child by id on every call and skips any id the layout
 * lacks. setBackground chooses group or profile artwork for the back images, setAvatar fills or
 * clears the front images, and showAvatar toggles the avatar block.
 */
package com.obnezo.app.avatar;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.obnezo.app.R;
import com.obnezo.app.util.BlurTransform;
import com.obnezo.app.util.CircleTransform;
import com.squareup.picasso.Picasso;

public class TopAvatarHandler {
    private static final String TAG = "app_TopAvatarHandler";

    private View view;

    public TopAvatarHandler(Activity activity) {
        view = activity.findViewById(R.id.top_layout);
    }

    public TopAvatarHandler(View view) {
        this.view = view;
    }


    /**
     * Only the back images change here; the front images managed by setAvatar and clearAvatar are
     * left as they are.
     */
    public void setBackground(boolean isGroup) {
        ImageView imageView = (ImageView) view.findViewById(R.id.top_banner_back);
        if (imageView != null) {
            imageView.setImageResource(isGroup ? R.drawable.avatar_background_group : R.drawable.avatar_background_profile);
        }
        imageView = (ImageView) view.findViewById(R.id.top_avatar_back);
        if (imageView != null) {
            imageView.setImageResource(isGroup ? R.drawable.avatar_group : R.drawable.avatar_profile);
        }
    }

    /**
     * Each pending load is cancelled before its image is nulled, so a download that finishes late
     * cannot repaint an image that was just cleared. A null context makes the whole call do
     * nothing.
     */
    public void clearAvatar(Context context) {
        if (context != null) {
            Picasso picassoInstance = Picasso.with(context);
            ImageView imageView = (ImageView) view.findViewById(R.id.top_banner_front);
            if (imageView != null) {
                picassoInstance.cancelRequest(imageView);
                imageView.setImageDrawable(null);
            }
            imageView = (ImageView) view.findViewById(R.id.top_avatar_front);
            if (imageView != null) {
                picassoInstance.cancelRequest(imageView);
                imageView.setImageDrawable(null);
            }
        }
    }

    public void showAvatar(boolean isShow) {
        View v = view.findViewById(R.id.top_avatar_layout);
        if (v != null) {
            v.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null uri falls through to clearAvatar. Otherwise each front image gets its own request for
     * the same source, one circular and one blurred, after that view's earlier request is
     * cancelled so a previous avatar cannot land over this one.
     */
    public void setAvatar(Context context, Uri uri) {
        if (context != null) {
            if (uri == null) {
                clearAvatar(context);
            } else {
                Picasso picassoInstance = Picasso.with(context);
                ImageView imageView = (ImageView) view.findViewById(R.id.top_avatar_front);
                if (imageView != null) {
                    picassoInstance.cancelRequest(imageView);
                    picassoInstance
                            .load(uri)
                            .noPlaceholder()
                            .resizeDimen(R.dimen.avatar_big_width, R.dimen.avatar_big_height)
                            .transform(new CircleTransform())
                            .centerCrop()
                            .into(imageView);
                }
                imageView = (ImageView) view.findViewById(R.id.top_banner_front);
                if (imageView != null) {
                    picassoInstance.cancelRequest(imageView);
                    picassoInstance
                            .load(uri)
                            .noPlaceholder()
                            .resizeDimen(R.dimen.avatar_big_width, R.dimen.avatar_big_height)
                            .centerCrop()
                            .transform(new BlurTransform(context))
                            .into(imageView);
                }
            }
        }
    }

    public void setAvatar(Context context, String avatarUri) {
        // A null or empty string becomes a null Uri instead of being parsed, so for example ""
        // ends in clearAvatar.
        setAvatar(context, avatarUri != null && avatarUri.length() > 0 ? Uri.parse(avatarUri) : null);
    }
}
