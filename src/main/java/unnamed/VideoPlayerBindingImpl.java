/*
 * Binds a VideoHubItem to a video layout. The item is observed in slot 0, and its changes set bits
 * in dirtyFlags. executeBindings clears those bits under the object lock and updates only the
 * affected views. Bit 1 (item replaced or wholly changed) and bit 8 (invalidateAll) refresh both
 * views. Bit 2 (property 407) refreshes the player frame's visibility, and bit 4 (property 579)
 * refreshes the thumbnail.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binding for a hub video item: toggles the player frame and loads the video thumbnail.
 */

public class VideoPlayerBindingImpl extends VideoBinding  {

    /**
     * The progress bar at index 2 and the player view at index 3 are found only by id. Index 0 is
     * the frame passed as exoPlayerFrameLayout, and index 1 is the thumbnail.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_progress, 2);
        sViewsWithIds.put(R.id.playerView, 3);
    }

    public long dirtyFlags = -1L;

    public VideoPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View rootView) {
        this(bindingComponent, rootView, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, rootView, 4, null, sViewsWithIds));
    }

    /**
     * Passes 1 as the observed-object count because only the item is watched.
     */
    private VideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (com.google.android.exoplayer2.ui.PlayerView) bindings[3], (android.widget.FrameLayout) bindings[0], (android.widget.ProgressBar) bindings[2], (android.widget.ImageView) bindings[1]);
        this.exoPlayerFrameLayout.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 8 is in both masks of executeBindings, so the next bind refreshes the frame and the
     * thumbnail.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int id, Object changedData, int updateType) {
        switch (id) {
            case 0:
                return onFieldChangeVideoItem((VideoHubItem) changedData, updateType);
        }
        return false;
    }
    /**
     * Field 0 marks the whole item, 407 the lock flag and 579 the thumbnail; other ids return
     * false.
     */
    private boolean onFieldChangeVideoItem(VideoHubItem videoItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 407) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 579) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean applied = true;
        if (618 == variableId) {
            setVideoItem((VideoHubItem) value);
        }
        else {
            applied = false;
        }
        return applied;
    }

    /**
     * Observes the new item in slot 0 and sets bit 1, which both masks include. A null item shows
     * the frame and hides the thumbnail.
     */
    @Override
    public void setVideoItem(@Nullable VideoHubItem videoItem) {
        updateRegistration(0, videoItem);
        this.videoItem = videoItem;
        {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
        }
        notifyPropertyChanged(618);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty = 0;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        VideoHubItem vm = this.videoItem;
        int progressVisibility = 0;
        android.net.Uri uri = null;
        boolean progressLocked = false;

        if ((dirty & 0xfL) != 0) {
            if ((dirty & 0xbL) != 0) {
                if (vm != null) {
                    progressLocked = vm.progressLocked;
                }
                if ((dirty & 0xbL) != 0) {
                    if (progressLocked) {
                        dirty |= 0x20L;
                    }
                    else {
                        dirty |= 0x10L;
                    }
                }
                // A locked item hides the player frame; an unlocked or missing item shows it.
                progressVisibility = ((progressLocked) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirty & 0xdL) != 0) {
                if (vm != null) {
                    uri = vm.getThumbnailUri();
                }
            }
        }
        if ((dirty & 0xbL) != 0) {
            exoPlayerFrameLayout.setVisibility(progressVisibility);
        }
        // Cancels any pending load for this view and clears its image first, so the previous
        // item's picture is removed before the new load starts.
        if ((dirty & 0xdL) != 0) {
            {
                final android.widget.ImageView myView = this.thumbnail;
                ImageLoader3 imageLoader = ImageLoader3.getInstance();
                imageLoader.cancelRequest(myView);
                myView.setImageDrawable(null);
                if (uri == null) {
                    myView.setVisibility(android.view.View.GONE);
                }
                else {
                    // Loads without fade, resized to the hub video dimensions and center-cropped
                    // to fill them.
                    myView.setVisibility(android.view.View.VISIBLE);
                    ImageRequest2 request2 = imageLoader.load(uri);
                    request2.noFade();
                    request2.resizeDimen(R.dimen.koala_hub_media_video_w, R.dimen.koala_hub_media_video_h);
                    request2.centerCrop();
                    request2.into(myView, null);
                }
            }
        }
    }
}
