/*
 * Shows a video's thumbnail with a play button and, when tapped, prepares a MediaPlayer for the
 * current path and plays it on a SurfaceView, with a VideoControllerView for the controls. setPath
 * swaps the source and loads a square thumbnail once the preview has a size. Global layout passes
 * size the surface buffer so the video fits inside the preview's bounds. The player exists only
 * between onAttachedToWindow and onDetachedFromWindow. The started flag, path and view
 * visibilities are shared state: surface visibility decides whether a click resumes or
 * re-prepares, and a null path makes layout passes do nothing.
 */
package com.obnezo.app.media.video;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ImageLoader3;
import unnamed.ImageRequest2;
import unnamed.ImageUtils2;
import unnamed.Logger;
import com.obnezo.app.util.AnimUtils;

/**
 * Plays a video from a {@link Uri} on a {@link SurfaceView}, showing a preview image
 * and a play button until playback starts.
 */
public class VideoView extends LinearLayout
        implements VideoControllerView.MediaPlayerControl, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Control bar; once the player is prepared it gets this view as its MediaPlayerControl and
     * anchorView as its anchor.
     */
    public VideoControllerView controller;

    public View playButton;

    public ImageView previewImage;

    public SurfaceView surfaceView;

    /**
     * The parent view, captured on attach; it hosts the controller, and its tree observer carries
     * this view's layout listener.
     */
    public ViewGroup anchorView;

    /**
     * True from startPlayback until stopPlayback or completion. It stays true while paused, so
     * losing the surface during a pause still triggers stopPlayback.
     */
    public boolean started;

    /**
     * Created on attach, then released and nulled on detach; every method that touches it assumes
     * the view is attached.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Set once the one-shot thumbnail listener from setPath has fired, so later layout passes
     * don't load the thumbnail again.
     */
    public boolean thumbnailLoaded;

    /**
     * Source of the current video. Null means no video: onGlobalLayout then returns early and the
     * play click does nothing.
     */
    public Uri path;

    /**
     * The preview size the surface buffer was last fitted to, not the video's own size. A value of
     * (0,0) forces the next layout pass to recompute.
     */
    public Point videoSize = new Point(0, 0);

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.video_view, this);
        previewImage = findViewById(R.id.video_preview_image);
        surfaceView = findViewById(R.id.video_surface_view);
        playButton = findViewById(R.id.video_play_button);
        controller = findViewById(R.id.video_controller);
        // Registered before the surface exists so that surfaceCreated is not missed; without it
        // the player would have no display.
        attachSurfaceCallback();
    }

    public boolean isPlaying() {
        // Delegates straight to the player, so it may only be called while attached.
        return mediaPlayer.isPlaying();
    }

    public void pausePlayback() {
        // A pause keeps started true and leaves the surface visible. That is what lets the play
        // click resume through startPlayback instead of preparing again.
        if (started) {
            mediaPlayer.pause();
            controller.stopProgressUpdates();
            controller.setVisibility(INVISIBLE);
            playButton.setVisibility(VISIBLE);
            playButton.bringToFront();
        }
    }

    public synchronized void stopPlayback() {
        if (started) {
            // stop is issued only once playback has begun.
            started = false;
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
            // Resetting returns the player to idle so that the next click can set a new data
            // source.
            mediaPlayer.reset();
        }
        // With path cleared, later layout passes return early and the play click is a no-op until
        // setPath is called again.
        path = null;
        controller.hide();
        previewImage.setVisibility(INVISIBLE);
        controller.setVisibility(INVISIBLE);
        surfaceView.setVisibility(INVISIBLE);
        playButton.setVisibility(INVISIBLE);
    }

    public final void attachCompletionListener() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                started = false;
                controller.hide();
                controller.setVisibility(INVISIBLE);
                // Hiding the surface makes the next click take the prepare path, which replays
                // from the start after a fresh reset.
                surfaceView.setVisibility(INVISIBLE);
                AnimUtils.fadeIn(previewImage, getResources().getInteger(android.R.integer.config_shortAnimTime));
                AnimUtils.fadeIn(playButton, getResources().getInteger(android.R.integer.config_shortAnimTime));
            }
        });
    }

    public final void attachPreparedListener() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                AnimUtils.fadeIn(surfaceView, getResources().getInteger(android.R.integer.config_shortAnimTime));
                AnimUtils.fadeOut(previewImage, getResources().getInteger(android.R.integer.config_shortAnimTime));
                controller.setMediaPlayerControl(VideoView.this);
                controller.setAnchorView(anchorView);
                controller.setVisibility(VISIBLE);
                controller.show(0);
                // While playing, a touch on the surface pauses playback and consumes the event.
                surfaceView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        pausePlayback();
                        return true;
                    }
                });
                startPlayback();
            }
        });
    }

    /**
     * Playback needs the surface, so losing it during playback stops playback.
     */
    public final void attachSurfaceCallback() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The check keeps a surface torn down while idle from resetting the player and
                // clearing path.
                if (started)
                    stopPlayback();
            }
        });
    }

    public void startPlayback() {
        // Called from onPrepared for the first start, and from the click listener to resume after
        // a pause.
        started = true;
        mediaPlayer.start();
        controller.show(0);
        controller.setVisibility(VISIBLE);
        playButton.setVisibility(INVISIBLE);
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getBufferPercentage() {
        // Reports no buffering progress; the value is always 0.
        return 0;
    }

    public final void showPreviewError() {
        // stopPlayback hides the preview and clears path, so the error image and visibility are
        // set after it.
        stopPlayback();
        previewImage.setImageResource(R.drawable.ic_video_preview_error);
        previewImage.setVisibility(VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One new player per attach, paired with the release in onDetachedFromWindow.
        mediaPlayer = new MediaPlayer();
        anchorView = (ViewGroup)getParent();
        ViewTreeObserver observer = anchorView.getViewTreeObserver();
        if (observer.isAlive()) {
            // Removing before adding keeps a repeated attach from registering this listener twice.
            observer.removeOnGlobalLayoutListener(this);
            observer.addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        stopPlayback();
        // After stopPlayback has reset the player, release frees it, and the null marks it gone.
        mediaPlayer.release();
        mediaPlayer = null;
        ViewTreeObserver observer = anchorView.getViewTreeObserver();
        if (observer.isAlive())
            observer.removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        if (path == null || anchorView == null || surfaceView == null)
            return;
        int imageViewWidth = previewImage.getWidth();
        int imageViewHeight = previewImage.getHeight();
        // Metadata is read only when the preview size differs from the size last fitted, because
        // each read opens the video.
        if (videoSize.x != imageViewWidth || videoSize.y != imageViewHeight) {
            Point dimensions = null;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Point result = null;
                try {
                    // A runtime failure is logged and leaves result null; the retriever is
                    // released on every path.
                    retriever.setDataSource(getContext(), path);
                    result = ImageUtils2.getVideoDimensions(retriever);
                } catch (RuntimeException e) {
                    Logger.error(e, "getVideoDimensions failed");
                } finally {
                    retriever.release();
                }
                dimensions = result;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing size shows the error image. Because showPreviewError clears path, later
            // layout passes stop retrying.
            if (dimensions == null) {
                showPreviewError();
            } else {
                videoSize = new Point(imageViewWidth, imageViewHeight);
                // Fits the video inside the preview while keeping its aspect ratio. For example, a
                // 1920x1080 video in a 1080x1080 preview gives scale min(0.5625, 1) = 0.5625 and a
                // 1080x607 buffer.
                float scale = Math.min((float) imageViewWidth / (float) dimensions.x,
                        (float) imageViewHeight / (float) dimensions.y);
                int newW = (int)(dimensions.x * scale);
                int newH = (int)(dimensions.y * scale);
                surfaceView.getHolder().setFixedSize(newW, newH);
            }
        }
    }

    public void setPath(final Uri newPath) {
        // The same path keeps the current playback and thumbnail as they are.
        if (path != null && path.equals(newPath))
            return;
        // Switching from a video to none only stops playback.
        if (path != null && newPath == null) {
            path = null;
            stopPlayback();
            return;
        }
        if (path != null && !path.equals(newPath))
            stopPlayback();
        path = newPath;
        // Resetting videoSize forces onGlobalLayout to refit the surface for the new video.
        videoSize = new Point(0, 0);
        thumbnailLoaded = false;
        previewImage.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        playButton.bringToFront();
        playButton.setOnClickListener(playClickListener);
        final ViewTreeObserver observer = previewImage.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The preview may have no size yet when setPath runs. This listener waits for a
                // layout pass with a non-zero size, loads the thumbnail once, then unregisters
                // itself.
                if (previewImage.getWidth() > 0 && previewImage.getHeight() > 0 && !thumbnailLoaded) {
                    int width = previewImage.getWidth();
                    int height = previewImage.getHeight();
                    if (width > 0 && height > 0) {
                        // load a square thumbnail fitting the preview image
                        ImageLoader3 loader = ImageLoader3.getInstance();
                        // Cancels any request still loading into the preview, such as one for the
                        // previous path.
                        loader.cancelRequest(previewImage);
                        int size = Math.min(width, height);
                        ImageRequest2 request = loader.load(newPath);
                        request.data.resize(size, size);
                        request.centerCrop();
                        request.noFade = true;
                        request.into(previewImage, null);
                    }
                    thumbnailLoaded = true;
                    if (observer.isAlive())
                        observer.removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A visible surface means the video is prepared and paused, so playback just resumes.
            if (surfaceView.getVisibility() == VISIBLE) {
                startPlayback();
            } else {
                if (path != null) {
                    playButton.setVisibility(INVISIBLE);
                    try {
                        // The player is reset first because it only accepts a data source when
                        // idle, for example after an earlier completion.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(getContext(), path);
                        // prepareAsync returns at once; the prepared listener then starts
                        // playback.
                        mediaPlayer.prepareAsync();
                        attachPreparedListener();
                        attachCompletionListener();
                    } catch (IOException | IllegalArgumentException e) {
                        showPreviewError();
                    } catch (SecurityException e) {
                        showPreviewError();
                        stopPlayback();
                    } catch (IllegalStateException e) {
                        showPreviewError();
                    }
                }
            }
        }
    };

}
