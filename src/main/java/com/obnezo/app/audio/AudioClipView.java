/*
 * Compound view for one audio clip that inflates a layout into itself and redraws its progress
 * arc, play, pause and loading children from an AudioClipItem's state and ratio. The layout and
 * avatar resources start as defaults that styled attributes may override, and construction settles
 * them before any setter runs. Callers push each change through setAudioClipItem, because the view
 * keeps no item of its own, and the avatar image is fetched separately by URL.
 */
package com.obnezo.app.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obnezo.app.R;
import com.obnezo.app.util.CircleTransform;
import com.squareup.picasso.Picasso;

public class AudioClipView extends RelativeLayout {
    private static final String TAG = "app_" + AudioClipView.class.getSimpleName();

    private ProgressBar progressBar;
    private ImageView playView;
    private ImageView pauseView;
    private ImageView avatar;
    private AudioClipProgressArch arc;

    private int layoutResId;
    private int avatarError;
    /**
     * Width and height hold dimension resource ids, not pixels; Picasso's resizeDimen resolves
     * them when the avatar loads.
     */
    private int avatarWidth;
    private int avatarHeight;

    public AudioClipView(Context context) {
        super(context);

        init(context, null);
    }

    public AudioClipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Only the avatar receives clicks, not the rest of the layout.
     */
    public void setClickListener(OnClickListener listener) {
        avatar.setOnClickListener(listener);
    }

    /**
     * State is applied before progress, and both are read straight from the item's public fields.
     */
    public void setAudioClipItem(AudioClipItem audioClipItem) {
        setState(audioClipItem.state);

        updateProgress(audioClipItem.ratio);
    }

    /**
     * Loads the image asynchronously, shows the avatarError drawable on failure, and crops the
     * result to a circle of the configured size.
     */
    public void setAvatar(String url) {
        Picasso.with(getContext())
                .load(url)
                .error(avatarError)
                .resizeDimen(avatarWidth, avatarHeight)
                .centerCrop()
                .transform(new CircleTransform())
                .into(avatar);
    }

    private void setState(int state) {
        switch (state) {
            // Preparing keeps the play icon visible and adds the loading spinner over it.
            case AudioClipItem.STATE_PREPARING:
                pauseView.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case AudioClipItem.STATE_PLAYING:
                pauseView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            case AudioClipItem.STATE_PAUSED:
                pauseView.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            // Idle, completed and any unrecognised value share the paused look, with no spinner.
            default:
                pauseView.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    private void updateProgress(float ratio) {
        // A ratio of exactly 1 is kept so a finished clip draws a full ring; any other value
        // wraps, so 1.25 becomes 0.25 while 0.4 stays 0.4.
        if (ratio != 1) {
            ratio %= 1;
        }

        arc.updateProgress(ratio);
    }

    public float getProgressRatio() {
        return arc.getProgress();
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults come first so each attribute read below falls back to them, and so the
        // one-argument constructor, which passes null attrs, still has usable values.
        layoutResId = R.layout.singlechat_audioclip;
        avatarError = R.drawable.singlechat_attachment_audioclip;
        avatarWidth = R.dimen.singlechat_audioclip_avatar_width;
        avatarHeight = R.dimen.singlechat_audioclip_avatar_height;

        if (attrs != null) {
            // Read styled attributes
            TypedArray attributesArray = context.getTheme()
                    .obtainStyledAttributes(
                            attrs,
                            R.styleable.AudioClipView,
                            0,
                            0
                    );

            try {
                layoutResId = attributesArray.getResourceId(
                        R.styleable.AudioClipView_audioclipLayout,
                        layoutResId);

                avatarError = attributesArray.getResourceId(
                        R.styleable.AudioClipView_avatarError,
                        avatarError
                );

                avatarWidth = attributesArray.getResourceId(
                        R.styleable.AudioClipView_avatarWidth,
                        avatarWidth
                );

                avatarHeight = attributesArray.getResourceId(
                        R.styleable.AudioClipView_avatarHeight,
                        avatarHeight
                );
            } finally {
                attributesArray.recycle();
            }
        }

        // Attaching to this view puts the layout's children inside it; the lookups below depend on
        // that and yield null for any id the layout lacks.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);

        // References to children views
        arc = (AudioClipProgressArch) findViewById(R.id.progress_arc);
        avatar = (ImageView) findViewById(R.id.avatar);
        playView = (ImageView) findViewById(R.id.play);
        pauseView = (ImageView) findViewById(R.id.pause);
        progressBar = (ProgressBar) findViewById(R.id.loading);
    }
}
