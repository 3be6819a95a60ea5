/*
 * Click listener that, whatever view was clicked, sets the stored VideoEditModeToolbar to the one
 * mode fixed at construction.
 */
package unnamed;

import android.view.View;

import com.obnezo.app.media.mediaediting.events.VideoEditModeEvent;
import com.obnezo.app.media.mediaediting.toolbar.VideoEditModeToolbar;

public class ModeClickListener implements View.OnClickListener {
    public final VideoEditModeEvent.EnumMode mode;
    public final VideoEditModeToolbar toolbar;

    public ModeClickListener(VideoEditModeToolbar videoEditModeToolbar, VideoEditModeEvent.EnumMode enumMode) {
        this.toolbar = videoEditModeToolbar;
        this.mode = enumMode;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.toolbar.setMode(this.mode);
    }
}
