/*
 * Toolbar of video edit mode buttons whose selection is driven by sticky VideoEditModeEvent posts
 * on the default EventBus. setMode only posts the event. The subscriber then selects the matching
 * button and deselects the others, and getMode reads the mode back from whichever button is
 * selected.
 */
package com.obnezo.app.media.mediaediting.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.obnezo.app.media.mediaediting.events.VideoEditModeEvent;

import java.util.EnumMap;

import net.synovo.um.android.bossrevapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ModeClickListener;

// The Toolbar that shows the various modes of editing a video

public class VideoEditModeToolbar extends RelativeLayout {

    public EnumMap<VideoEditModeEvent.EnumMode, ImageButton> buttonsByMode =
            new EnumMap<>(VideoEditModeEvent.EnumMode.class);


    public VideoEditModeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Derives the mode from button selection rather than from a field. Returns null when no
     * registered button is selected, for example before the first event arrives.
     */
    public VideoEditModeEvent.EnumMode getMode() {
        for (VideoEditModeEvent.EnumMode mode : VideoEditModeEvent.EnumMode.values()) {
            ImageButton imageButton = buttonsByMode.get(mode);
            if (imageButton != null && imageButton.isSelected()) {
                return mode;
            }
        }
        return null;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        VideoEditModeEvent.EnumMode mode = VideoEditModeEvent.EnumMode.CROP;
        ImageButton button = findViewById(R.id.crop_button);
        buttonsByMode.put(mode, button);

        button.setTag(mode);
        button.setOnClickListener(new ModeClickListener(this, mode));
        // Registering comes after the button is mapped, because EventBus delivers a pending sticky
        // event during register and the handler looks the button up in the map.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Sticky, so a mode posted before this toolbar was attached is still applied when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEditModeEvent videoModel) {
        ImageButton imageButton = buttonsByMode.get(videoModel.mode);
        // Unknown modes and the already-selected mode are ignored, so repeated sticky deliveries
        // change nothing.
        if (imageButton == null || imageButton.isSelected()) {
            return;
        }
        for (VideoEditModeEvent.EnumMode mode : VideoEditModeEvent.EnumMode.values()) {
            ImageButton button = buttonsByMode.get(mode);
            if (button != null) {
                button.setSelected(mode == videoModel.mode);
            }
        }
    }

    public void setMode(@NonNull VideoEditModeEvent.EnumMode mode) {
        // A sticky post replaces the previous sticky event of this type, so EventBus keeps only
        // the latest mode.
        EventBus.getDefault().postSticky(new VideoEditModeEvent(mode));
    }
}
