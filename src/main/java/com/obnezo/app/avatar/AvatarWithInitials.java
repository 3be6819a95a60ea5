/*
 * A text view that doubles as a Picasso download target. setAvatar starts a load of a URL that is
 * resized to the small avatar dimensions, center-cropped and made circular. When the bitmap
 * arrives, onBitmapLoaded installs it as the view's background. Until then, or if loading fails,
 * whatever text the view holds stays visible.
 */
package com.obnezo.app.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.util.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class AvatarWithInitials extends TextView implements Target {
    public AvatarWithInitials(Context context) {
        super(context);
    }

    public AvatarWithInitials(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarWithInitials(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Newer API levels use the Resources-aware BitmapDrawable constructor so the bitmap is
        // scaled for the display density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
            // Clearing the text hides any initials that would otherwise be drawn over the loaded
            // image.
            setText(null);
        } else {
            setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Do nothing
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Do nothing
    }

    public void setAvatar(String url) {
        // A null or empty URL starts no load, so the view keeps its current text and background.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url).noPlaceholder().resizeDimen(R.dimen.avatar_small_width, R.dimen.avatar_small_height).centerCrop().transform(new CircleTransform()).into(this);
        }
    }
}
