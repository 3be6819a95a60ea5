/*
 * Shows and clears the loading placeholder of a message image. showLoading picks what to show: a
 * stored bitmap if there is one, otherwise a blurred image loaded with Picasso from the stored URL
 * over a white background, or plain white when neither is set. Without a bitmap it also shows the
 * progress bar. hideLoading undoes this by cancelling any pending load, making the image
 * transparent and hiding the progress bar. The two setters only store the values that showLoading
 * reads later.
 */
package com.obnezo.app.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obnezo.app.util.BlurTransform;
import com.squareup.picasso.Picasso;

/**
 * Helper that shows and hides the loading placeholder of a Poppers message.
 */
final class PoppersMessageView {
    private static final String TAG = "app_" + PoppersMessageView.class.getSimpleName();

    private ImageView imageView;
    private ProgressBar progressBar;
    private Bitmap placeholderBitmap;
    private String placeholderImageUrl;


    final void setPlaceholderImageUrl(@Nullable String placeholderImageUrl) {
        this.placeholderImageUrl = placeholderImageUrl;
    }

    final void setPlaceholderImageBitmap(@Nullable Bitmap placeholderBitmap) {
        this.placeholderBitmap = placeholderBitmap;
    }


    @UiThread
    /* POPPERS UTILITY */
    private void showLoading() {
        if (imageView != null) {
            Context ctx = imageView.getContext();
            final Picasso picasso = Picasso.with(ctx);
            Resources res = ctx.getResources();
            // Cancelling first stops an earlier load into this view from landing on top of the new
            // placeholder.
            picasso.cancelRequest(imageView);

            String placeholderUrl = placeholderImageUrl;
            Drawable placeholder;

            if (placeholderBitmap != null) {
                BitmapDrawable placeholderDrawable = new BitmapDrawable(res, placeholderBitmap);
                placeholder = placeholderDrawable;
                // A bitmap takes precedence, so clearing the local URL sends the code to the
                // direct drawable branch below.
                placeholderUrl = null;
            } else {
                //white background while there is no bitmap
                placeholder = new ColorDrawable(Color.WHITE);
                // The progress bar is only shown when there is no bitmap; when a bitmap is set,
                // its visibility is left as it was.
                setProgressBarVisibility(View.VISIBLE);
            }

            // Reached with a null URL when a bitmap was set or no URL was given, so the view shows
            // either the bitmap or plain white.
            if (placeholderUrl == null) {
                imageView.setImageDrawable(placeholder);
            } else {
                int w = imageView.getMeasuredWidth();
                int h = imageView.getMeasuredHeight();

                // Picasso's resize needs positive sizes, and before layout both are 0. In that
                // case nothing is loaded or set, and the view keeps its earlier image while the
                // progress bar stays visible.
                if (w > 0 && h > 0) {
                    // Loads at the view's size with a centre crop and blurs the result. The white
                    // placeholder shows while loading, and a failed load shows transparent.
                    picasso
                            .load(placeholderUrl).resize(w, h).centerCrop().placeholder(placeholder)
                            .noFade().error(new ColorDrawable(Color.TRANSPARENT))
                            .transform(new BlurTransform(ctx))
                            .into(imageView);
                }
            }
        }
    }

    @UiThread
    /* POPPERS UTILITY */
    private void hideLoading() {
        if (imageView != null) {
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            // A transparent drawable keeps the image view in place while showing nothing.
            imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
            setProgressBarVisibility(View.INVISIBLE);
        }
    }

    private void setProgressBarVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }
}
