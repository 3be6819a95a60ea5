/*
 * Toolbar of four image edit mode buttons that keeps one current mode, marks its button as
 * selected and emits each change on modeSubject. onAttachedToWindow registers the buttons, and
 * clicking a button calls setMode with that button's mode.
 */
package com.obnezo.app.media.mediaediting.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.util.EnumMap;

import net.synovo.um.android.bossrevapp.R;

import unnamed.PublishSubject;

// The Toolbar that shows the various modes of editing an image

public class ImageEditModeToolbar extends RelativeLayout {

    public enum EnumMode {
        NONE, CROP, FILTERS, PAINT, TEXT;
    }

    // Views by mode
    public EnumMap<EnumMode, View> viewsByMode = new EnumMap<>(EnumMode.class);

    public PublishSubject<EnumMode> modeSubject = new PublishSubject<>();
    /**
     * Starts at NONE, which has no button, so no button is selected until another mode is set.
     */
    public EnumMode mode = EnumMode.NONE;


    public ImageEditModeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps the mode to its button and tags the button with the mode. The button is selected only
     * if it matches the current toolbar mode, so buttons added after setMode still show the right
     * state.
     */
    public final void addModeButton(@NonNull int viewResId, @NonNull final EnumMode mode) {
        View modeButton = findViewById(viewResId);
        viewsByMode.put(mode, modeButton);
        modeButton.setTag(mode);

        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(mode);
            }
        });
        modeButton.setSelected(mode == this.mode);
    }


    public EnumMode getMode() {
        return mode;
    }

    public Observable getObservable() {
        return modeSubject;
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        addModeButton(R.id.crop_button, EnumMode.CROP);
        addModeButton(R.id.filters_button, EnumMode.FILTERS);
        addModeButton(R.id.paint_button, EnumMode.PAINT);
        addModeButton(R.id.text_button, EnumMode.TEXT);
    }

    public void setMode(@NonNull EnumMode mode) {
        this.mode = mode;

        // Before any button is registered, only the field is stored and nothing is emitted.
        if (viewsByMode.size() == 0) {
            return;
        }
        View modeView = viewsByMode.get(mode);
        // Setting the already-selected mode again does nothing, so subscribers see each change
        // once. NONE has no button, so once buttons exist, setting it deselects all of them and
        // emits.
        if (modeView != null && modeView.isSelected()) {
            return;
        }
        for (EnumMode otherMode : EnumMode.values()) {
            View otherModeView = viewsByMode.get(otherMode);
            if (otherModeView != null) {
                otherModeView.setSelected(otherMode == mode);
            }
        }
        modeSubject.onNext(mode);
    }

}
