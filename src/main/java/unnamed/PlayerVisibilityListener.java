/*
 * On every global layout pass, syncs the owner's player with the visibility of its ExoPlayer
 * frame. Playback is requested while the frame is VISIBLE and stopped when it is INVISIBLE or
 * GONE. Without a player, nothing happens.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Lets the holder's player play only while its card view is visible.
 */
public final class PlayerVisibilityListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    public final HubVideoViewHolder owner;

    @Override
    public final void onGlobalLayout() {
        HubVideoViewHolder owner = this.owner;
        if (owner.player != null) {
            if (owner.binding3.exoPlayerFrameLayout.getVisibility() == View.VISIBLE) {
                owner.player.setPlayWhenReady(true);
            } else {
                owner.player.setPlayWhenReady(false);
            }
        }
    }

    public PlayerVisibilityListener(HubVideoViewHolder owner) {
        this.owner = owner;
    }
}
